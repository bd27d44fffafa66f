/*
 * Toolbar menu handler that maps the repost, save and share items to the fragment's matching
 * actions, each applied to the path of the video at the fragment's current position.
 */
package com.jalrazo.allvideodownloader.whats.videos;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.jalrazo.videodownloader.R;

public final class VideoPreviewMenuListener implements Toolbar.OnMenuItemClickListener {
    public final VideoPreviewFragment fragment;

    public VideoPreviewMenuListener(VideoPreviewFragment videoPreviewFragment) {
        this.fragment = videoPreviewFragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        VideoPreviewFragment videoPreviewFragment = this.fragment;
        int itemId = menuItem.getItemId();
        // Any other item id falls through with no action.
        if (itemId != R.id.repost) {
            if (itemId != R.id.save) {
                if (itemId == R.id.share) {
                    // videos.get(position) throws if position is outside the list's range.
                    videoPreviewFragment.shareStatus(videoPreviewFragment.videos.get(videoPreviewFragment.position).path);
                }
            } else {
                videoPreviewFragment.saveStatus(videoPreviewFragment.videos.get(videoPreviewFragment.position).path);
            }
        } else {
            videoPreviewFragment.rePostStatus(videoPreviewFragment.videos.get(videoPreviewFragment.position).path);
        }
        // Returning false reports the item as not handled, even when an action ran.
        return false;
    }
}
