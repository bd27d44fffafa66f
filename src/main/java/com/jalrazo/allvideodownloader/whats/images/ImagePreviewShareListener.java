/*
 * Click handler that shares the preview fragment's current picture, taken from allPics at the
 * fragment's currentPosition on each click.
 */
package com.jalrazo.allvideodownloader.whats.images;

import android.view.View;

public final class ImagePreviewShareListener implements View.OnClickListener {

    public final ImagePreviewFragment fragment;

    public ImagePreviewShareListener(ImagePreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.shareStatus(this.fragment.allPics.get(this.fragment.currentPosition).picturePath);
    }
}
