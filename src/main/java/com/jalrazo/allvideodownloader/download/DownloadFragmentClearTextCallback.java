package com.jalrazo.allvideodownloader.download;

import com.jalrazo.allvideodownloader.customview.ClearableEditText;

/**
 * Hands a change of the url field to the fragment.
 */
public final class DownloadFragmentClearTextCallback implements ClearableEditText.ClearTextCallBack {

    public final DownloadFragment fragment;

    public DownloadFragmentClearTextCallback(DownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged() {
        fragment.afterUrlFieldTextChanged();
    }
}
