/*
 * Play/pause toggle that checks whether the fragment's video view is playing, pauses or starts it,
 * and swaps the button icon to show the action the next tap will take.
 */
package com.jalrazo.allvideodownloader.whats.videos;

import android.view.View;

import com.jalrazo.videodownloader.R;

public final class VideoPreviewPlayPauseListener implements View.OnClickListener {
    public final VideoPreviewFragment fragment;

    public VideoPreviewPlayPauseListener(VideoPreviewFragment videoPreviewFragment) {
        this.fragment = videoPreviewFragment;
    }

    @Override
    public final void onClick(View view) {
        VideoPreviewFragment videoPreviewFragment = this.fragment;
        if (videoPreviewFragment.playZone.isPlaying()) {
            videoPreviewFragment.playZone.pause();
            // While paused, the icon shows play, and the early return keeps the start branch from
            // running right after the pause.
            videoPreviewFragment.play.setImageDrawable(videoPreviewFragment.getResources().getDrawable(R.drawable.ic_baseline_play_circle_filled_36));
            return;
        }
        videoPreviewFragment.playZone.start();
        videoPreviewFragment.play.setImageDrawable(videoPreviewFragment.getResources().getDrawable(R.drawable.ic_baseline_pause_circle_filled_36));
    }
}
