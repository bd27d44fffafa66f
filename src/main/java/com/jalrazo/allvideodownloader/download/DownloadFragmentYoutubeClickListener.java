/*
 * Opens the in-app web view destination at a fixed start address, passed under "urlExtra", when
 * clicked.
 */
package com.jalrazo.allvideodownloader.download;

import android.os.Bundle;
import android.view.View;

import com.jalrazo.videodownloader.R;

public final class DownloadFragmentYoutubeClickListener implements View.OnClickListener {

    public final DownloadFragment fragment;

    public DownloadFragmentYoutubeClickListener(DownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        DownloadFragment f = fragment;

        // A click that arrives once the activity is gone or finishing does nothing.
        if (f.getActivity() != null && !f.getActivity().isFinishing()) {

            Bundle extras = new Bundle();
            extras.putString("urlExtra", "https://www.youtube.com/");
            f.navController.navigate(R.id.browseWebViewFragment, extras);
        }

    }
}
