/*
 * Navigates to the status destination when clicked, but only while the fragment's activity exists
 * and is not finishing. Otherwise the click is ignored.
 */
package com.jalrazo.allvideodownloader.download;

import android.view.View;

import com.jalrazo.videodownloader.R;

public final class DownloadFragmentWaStatusClickListener implements View.OnClickListener {

    public final DownloadFragment fragment;

    public DownloadFragmentWaStatusClickListener(DownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        DownloadFragment f = fragment;

        if (f.getActivity() != null && !f.getActivity().isFinishing()) {
            f.navController.navigate(R.id.WAStatusFragment, null);
        }
    }

}
