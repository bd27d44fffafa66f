/*
 * Click handler that passes the path of the video at the fragment's current position to
 * saveStatus, matching the toolbar's save item.
 */
package com.jalrazo.allvideodownloader.whats.videos;

import android.view.View;

public final class VideoPreviewSaveListener implements View.OnClickListener {
    public final VideoPreviewFragment fragment;

    public VideoPreviewSaveListener(VideoPreviewFragment videoPreviewFragment) {
        this.fragment = videoPreviewFragment;
    }

    @Override
    public final void onClick(View view) {
        VideoPreviewFragment videoPreviewFragment = this.fragment;
        videoPreviewFragment.saveStatus(videoPreviewFragment.videos.get(videoPreviewFragment.position).path);
    }
}
