/*
 * Routes toolbar menu clicks in the image preview to the fragment's repost, save or share action.
 * Each action is applied to the picture path found at the fragment's currentPosition in allPics
 * when the item is tapped.
 */
package com.jalrazo.allvideodownloader.whats.images;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.jalrazo.videodownloader.R;

public final class ImagePreviewMenuListener implements Toolbar.OnMenuItemClickListener {

    public final ImagePreviewFragment fragment;

    public ImagePreviewMenuListener(ImagePreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.repost) {
            // An index outside allPics throws here, so currentPosition must point at an existing
            // picture.
            this.fragment.rePostStatus(this.fragment.allPics.get(this.fragment.currentPosition).picturePath);
        } else if (itemId == R.id.save) {
            this.fragment.saveStatus(this.fragment.allPics.get(this.fragment.currentPosition).picturePath);
        } else if (itemId == R.id.share) {
            this.fragment.shareStatus(this.fragment.allPics.get(this.fragment.currentPosition).picturePath);
        }
        // False is returned for every item, handled or not, so no click is reported as consumed.
        return false;
    }
}
