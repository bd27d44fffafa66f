package com.jalrazo.allvideodownloader.whats.videos;

import android.view.View;

/**
 * Each tap flips playerParent between GONE (8) and VISIBLE (0); any state other than GONE,
 * including INVISIBLE, becomes GONE.
 */
public final class VideoPreviewPlayerVisibilityListener implements View.OnClickListener {
    public final VideoPreviewFragment fragment;

    public VideoPreviewPlayerVisibilityListener(VideoPreviewFragment videoPreviewFragment) {
        this.fragment = videoPreviewFragment;
    }

    @Override
    public final void onClick(View view) {
        VideoPreviewFragment videoPreviewFragment = this.fragment;
        if (videoPreviewFragment.playerParent.getVisibility() == 8) {
            videoPreviewFragment.playerParent.setVisibility(0);
        } else {
            videoPreviewFragment.playerParent.setVisibility(8);
        }
    }
}
