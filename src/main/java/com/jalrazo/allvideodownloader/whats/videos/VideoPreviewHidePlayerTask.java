package com.jalrazo.allvideodownloader.whats.videos;

/**
 * Hides the player controls by setting playerParent to GONE (8).
 */
public final class VideoPreviewHidePlayerTask implements Runnable {
    public final VideoPreviewFragment fragment;

    public VideoPreviewHidePlayerTask(VideoPreviewFragment videoPreviewFragment) {
        this.fragment = videoPreviewFragment;
    }

    @Override
    public final void run() {
        this.fragment.playerParent.setVisibility(8);
    }
}
