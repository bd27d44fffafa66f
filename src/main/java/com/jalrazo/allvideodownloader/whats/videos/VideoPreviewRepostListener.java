/*
 * Click handler that reposts the video at the preview fragment's current position by passing its
 * path to rePostStatus, the same action as the toolbar's repost item.
 */
package com.jalrazo.allvideodownloader.whats.videos;

import android.view.View;

public final class VideoPreviewRepostListener implements View.OnClickListener {
    public final VideoPreviewFragment fragment;

    public VideoPreviewRepostListener(VideoPreviewFragment videoPreviewFragment) {
        this.fragment = videoPreviewFragment;
    }

    @Override
    public final void onClick(View view) {
        VideoPreviewFragment videoPreviewFragment = this.fragment;
        videoPreviewFragment.rePostStatus(videoPreviewFragment.videos.get(videoPreviewFragment.position).path);
    }
}
