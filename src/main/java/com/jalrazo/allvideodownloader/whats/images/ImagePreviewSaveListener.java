/*
 * Click handler that saves the preview fragment's current picture, using whatever index
 * currentPosition holds when the click arrives.
 */
package com.jalrazo.allvideodownloader.whats.images;

import android.view.View;

public final class ImagePreviewSaveListener implements View.OnClickListener {

    public final ImagePreviewFragment fragment;

    public ImagePreviewSaveListener(ImagePreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.saveStatus(this.fragment.allPics.get(this.fragment.currentPosition).picturePath);
    }
}
