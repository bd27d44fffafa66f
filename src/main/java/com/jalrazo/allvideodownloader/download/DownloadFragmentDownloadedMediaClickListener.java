/*
 * Navigates the fragment's controller to the downloaded-media destination with no arguments when
 * clicked.
 */
package com.jalrazo.allvideodownloader.download;

import android.view.View;

import com.jalrazo.videodownloader.R;

public final class DownloadFragmentDownloadedMediaClickListener implements View.OnClickListener {

    public final DownloadFragment fragment;

    public DownloadFragmentDownloadedMediaClickListener(DownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is never read, so one instance can serve several views.
        DownloadFragment f = fragment;
        f.navController.navigate(R.id.downloadedMediaFragment, null);

    }
}
