/*
 * Opens the in-app web view destination at the address given at construction. As a Runnable, it
 * can be posted to run later.
 */
package com.jalrazo.allvideodownloader.download;

import android.os.Bundle;

import com.jalrazo.videodownloader.R;

public final class DownloadFragmentOpenBrowserRunnable implements Runnable {

    public final DownloadFragment fragment;
    public final String url;

    public DownloadFragmentOpenBrowserRunnable(DownloadFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void run() {
        DownloadFragment f = fragment;

        // The activity is checked when run, not when built, because it may have finished in
        // between. In that case nothing happens.
        if (f.getActivity() != null && !f.getActivity().isFinishing()) {
            Bundle extras = new Bundle();
            extras.putString("urlExtra", url);
            f.navController.navigate(R.id.browseWebViewFragment, extras);
        }

    }
}
