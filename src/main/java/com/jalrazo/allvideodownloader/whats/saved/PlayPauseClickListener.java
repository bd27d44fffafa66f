/*
 * Toggles playback of the preview's video view on click and swaps the button icon to match.
 */
package com.jalrazo.allvideodownloader.whats.saved;

import android.view.View;

import com.jalrazo.videodownloader.R;

public final class PlayPauseClickListener implements View.OnClickListener {
    public final SavedPreviewFragment fragment;

    public PlayPauseClickListener(SavedPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The check reads the player's live state, so the icon ends up showing the action the next
        // click will perform: play while paused, pause while playing.
        if (this.fragment.playZone.isPlaying()) {
            this.fragment.playZone.pause();
            this.fragment.play.setImageDrawable(fragment.getResources().getDrawable(R.drawable.ic_baseline_play_circle_filled_36));
        } else {
            this.fragment.playZone.start();
            this.fragment.play.setImageDrawable(fragment.getResources().getDrawable(R.drawable.ic_baseline_pause_circle_filled_36));
        }
    }
}
