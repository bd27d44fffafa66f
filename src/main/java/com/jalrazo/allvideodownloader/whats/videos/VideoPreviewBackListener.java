/*
 * Click handler that forwards a tap to the hosting activity's back handling, reaching that
 * activity through the held preview fragment.
 */
package com.jalrazo.allvideodownloader.whats.videos;

import android.view.View;

public final class VideoPreviewBackListener implements View.OnClickListener {
    public final VideoPreviewFragment fragment;

    public VideoPreviewBackListener(VideoPreviewFragment videoPreviewFragment) {
        this.fragment = videoPreviewFragment;
    }

    @Override
    public final void onClick(View view) {
        VideoPreviewFragment videoPreviewFragment = this.fragment;
        // A detached fragment has no activity, so a late click is ignored.
        if (videoPreviewFragment.getActivity() != null) {
            videoPreviewFragment.getActivity().onBackPressed();
        }
    }
}
