package com.jalrazo.allvideodownloader.download;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.jalrazo.allvideodownloader.browse.BrowseWebViewFragment;
import com.jalrazo.videodownloader.R;

/**
 * Opens the in-app browser at the given URL, but only while the fragment's activity exists and is
 * not finishing.
 */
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
        String url = this.url;

        if (f.getActivity() != null && !f.getActivity().isFinishing()) {
            Fragment webViewFragment = new BrowseWebViewFragment();
            Bundle extras = new Bundle();
            extras.putString("urlExtra", url);
            webViewFragment.setArguments(extras);
            // The destination receives the address under "urlExtra" in the same extras bundle.
            f.navController.navigate(R.id.browseWebViewFragment, extras);
        }

    }
}
