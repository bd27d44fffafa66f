/*
 * When a video finishes, stops the view's playback, removes the seek-bar update task from the
 * fragment's handler, and advances to the next video through playNext.
 */
package com.jalrazo.allvideodownloader.whats.videos;

import android.media.MediaPlayer;

public final class VideoPreviewCompletionListener implements MediaPlayer.OnCompletionListener {
    public final VideoPreviewFragment fragment;

    public VideoPreviewCompletionListener(VideoPreviewFragment videoPreviewFragment) {
        this.fragment = videoPreviewFragment;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        VideoPreviewFragment videoPreviewFragment = this.fragment;
        videoPreviewFragment.playZone.stopPlayback();
        // The handler and task are set to null after removal, and the seek bar is reset to 0 only
        // when a handler was set.
        if (videoPreviewFragment.mHandler != null) {
            videoPreviewFragment.mHandler.removeCallbacks(videoPreviewFragment.mSeekbarPositionUpdateTask);
            videoPreviewFragment.mHandler = null;
            videoPreviewFragment.mSeekbarPositionUpdateTask = null;
            videoPreviewFragment.seeker.setProgress(0);
        }
        videoPreviewFragment.playNext();
    }
}
