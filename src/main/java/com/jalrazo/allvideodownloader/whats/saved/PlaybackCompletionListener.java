/*
 * When a video finishes, stops the player, tears down the seek-bar updates and moves on through
 * playNext.
 */
package com.jalrazo.allvideodownloader.whats.saved;

import android.media.MediaPlayer;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final SavedPreviewFragment fragment;

    public PlaybackCompletionListener(SavedPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        this.fragment.playZone.stopPlayback();
        // Removing the pending task stops it from moving the seek bar after playback ends; the
        // progress reset to 0 only happens when a handler was present.
        if (this.fragment.mHandler != null) {
            this.fragment.mHandler.removeCallbacks(this.fragment.mSeekbarPositionUpdateTask);
            this.fragment.mHandler = null;
            this.fragment.mSeekbarPositionUpdateTask = null;
            this.fragment.seeker.setProgress(0);
        }
        this.fragment.playNext();
    }
}
