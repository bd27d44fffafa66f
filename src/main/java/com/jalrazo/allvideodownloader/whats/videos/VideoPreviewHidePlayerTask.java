/*
 * Runnable that collapses the preview fragment's control container when run.
 */
package com.jalrazo.allvideodownloader.whats.videos;

import android.view.View;

/**
 * Hides the player controls by setting playerParent to GONE.
 */
public final class VideoPreviewHidePlayerTask implements Runnable {
    public final VideoPreviewFragment fragment;

    public VideoPreviewHidePlayerTask(VideoPreviewFragment videoPreviewFragment) {
        this.fragment = videoPreviewFragment;
    }

    @Override
    public final void run() {
        // The tap toggle treats GONE as hidden, so the next tap after this runs shows the controls
        // again.
        this.fragment.playerParent.setVisibility(View.GONE);
    }
}
