package com.jalrazo.allvideodownloader.download;

import com.jalrazo.allvideodownloader.customview.ClearableEditText;

/**
 * Declares no methods of its own; it only keeps a reference to the fragment.
 */
public final class DownloadFragmentClearTextCallback implements ClearableEditText.ClearTextCallBack {

    public final DownloadFragment fragment;

    public DownloadFragmentClearTextCallback(DownloadFragment fragment) {
        this.fragment = fragment;
    }
}
