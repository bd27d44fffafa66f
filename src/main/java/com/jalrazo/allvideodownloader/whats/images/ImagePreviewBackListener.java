/*
 * Handles a click by calling onBackPressed on the activity that hosts the given
 * ImagePreviewFragment, and does nothing once the fragment has no activity attached.
 */
package com.jalrazo.allvideodownloader.whats.images;

import android.view.View;

public final class ImagePreviewBackListener implements View.OnClickListener {

    public final ImagePreviewFragment fragment;

    public ImagePreviewBackListener(ImagePreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().onBackPressed();
        }
    }
}
