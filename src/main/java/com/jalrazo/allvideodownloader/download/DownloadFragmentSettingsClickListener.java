/*
 * Sends the fragment's navigation controller to the settings destination, without arguments,
 * whenever the view is clicked. The view itself is not read.
 */
package com.jalrazo.allvideodownloader.download;

import android.view.View;

import com.jalrazo.videodownloader.R;

public final class DownloadFragmentSettingsClickListener implements View.OnClickListener {

    public final DownloadFragment fragment;

    public DownloadFragmentSettingsClickListener(DownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        DownloadFragment f = fragment;
        f.navController.navigate(R.id.settingsFragment, null);

    }

}
