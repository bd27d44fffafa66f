/*
 * Click handler that passes the path of the video at the fragment's current position to
 * shareStatus, matching the toolbar's share item.
 */
package com.jalrazo.allvideodownloader.whats.videos;

import android.view.View;

public final class VideoPreviewShareListener implements View.OnClickListener {
    public final VideoPreviewFragment fragment;

    public VideoPreviewShareListener(VideoPreviewFragment videoPreviewFragment) {
        this.fragment = videoPreviewFragment;
    }

    @Override
    public final void onClick(View view) {
        VideoPreviewFragment videoPreviewFragment = this.fragment;
        videoPreviewFragment.shareStatus(videoPreviewFragment.videos.get(videoPreviewFragment.position).path);
    }
}
