/*
 * On click, opens the in-app web view destination at a fixed start address, passed in the
 * "urlExtra" argument.
 */
package com.jalrazo.allvideodownloader.download;

import android.os.Bundle;
import android.view.View;

import com.jalrazo.allvideodownloader.BaseFragment;
import com.jalrazo.videodownloader.R;

public final class DownloadFragmentFacebookClickListener implements View.OnClickListener {

    public final DownloadFragment fragment;

    public DownloadFragmentFacebookClickListener(DownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        BaseFragment f = fragment;
        Bundle extras = new Bundle();
        // The key must match the one the web view destination reads. The open-browser runnable and
        // the other site buttons use the same key.
        extras.putString("urlExtra", "https://www.facebook.com/");
        f.navController.navigate(R.id.browseWebViewFragment, extras);

    }
}
