package com.jalrazo.allvideodownloader.whats.videos;

import android.view.View;

/**
 * Each tap flips playerParent between GONE and VISIBLE; any state other than GONE,
 * including INVISIBLE, becomes GONE.
 */
public final class VideoPreviewPlayerVisibilityListener implements View.OnClickListener {
    public final VideoPreviewFragment fragment;

    public VideoPreviewPlayerVisibilityListener(VideoPreviewFragment videoPreviewFragment) {
        this.fragment = videoPreviewFragment;
    }

    @Override
    public final void onClick(View view) {
        if (fragment.playerParent.getVisibility() == View.GONE) {
            fragment.playerParent.setVisibility(View.VISIBLE);
        } else {
            fragment.playerParent.setVisibility(View.GONE);
        }
    }
}
