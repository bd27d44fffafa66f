/*
 * Click handler that reposts the picture the preview fragment is showing, looked up by its
 * currentPosition in allPics at click time.
 */
package com.jalrazo.allvideodownloader.whats.images;

import android.view.View;

public final class ImagePreviewRepostListener implements View.OnClickListener {

    public final ImagePreviewFragment fragment;

    public ImagePreviewRepostListener(ImagePreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.rePostStatus(this.fragment.allPics.get(this.fragment.currentPosition).picturePath);
    }
}
