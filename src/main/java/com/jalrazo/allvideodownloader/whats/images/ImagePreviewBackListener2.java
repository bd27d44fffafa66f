/*
 * Works like the first back listener: a click makes the preview fragment's host activity handle
 * back, and the click is skipped while getActivity() returns null.
 */
package com.jalrazo.allvideodownloader.whats.images;

import android.view.View;

public final class ImagePreviewBackListener2 implements View.OnClickListener {

    public final ImagePreviewFragment fragment;

    public ImagePreviewBackListener2(ImagePreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().onBackPressed();
        }
    }
}
