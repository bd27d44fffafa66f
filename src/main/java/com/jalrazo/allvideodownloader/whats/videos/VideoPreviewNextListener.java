package com.jalrazo.allvideodownloader.whats.videos;

import android.view.View;

/**
 * Delegates to playNext, the same step the completion listener takes when a video ends.
 */
public final class VideoPreviewNextListener implements View.OnClickListener {
    public final VideoPreviewFragment fragment;

    public VideoPreviewNextListener(VideoPreviewFragment videoPreviewFragment) {
        this.fragment = videoPreviewFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.playNext();
    }
}
