/*
 * Routes a tap to the Instagram saver screens. It prepares the saver's shared static state, then
 * starts the main screen if a stored login flag is set and the login screen otherwise. Nothing
 * happens when the hosting activity is gone or finishing.
 */
package com.jalrazo.allvideodownloader.download;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.pro.instasave.InstaSaverPro;
import com.pro.instasave.R;
import com.pro.instasave.Utils.SharePrefs;
import com.pro.instasave.Utils.Utils;
import com.pro.instasave.activity.InstaMainActivity;

import java.io.File;

public final class DownloadFragmentInstagramClickListener implements View.OnClickListener {

    public final DownloadFragment fragment;

    public DownloadFragmentInstagramClickListener(DownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        DownloadFragment f = fragment;

        if (f.getActivity() != null && !f.getActivity().isFinishing()) {
            // The singleton is created on the first tap and reused on later ones.
            if (InstaSaverPro.instance == null) {
                InstaSaverPro.instance = new InstaSaverPro();
            }
            // The folder name, and the folder under the public Download directory built from it,
            // are reassigned on every tap before either screen starts.
            InstaSaverPro.RootDirectoryInsta = "Video Downloader";
            InstaSaverPro.RootDirectoryInstaShow = new File(Environment.getExternalStorageDirectory() + "/Download/" + InstaSaverPro.RootDirectoryInsta);
            Context activity = f.getActivity();
            if (SharePrefs.getInstance(activity).sharedPreferences.getBoolean("IsInstaLogin", false)) {
                try {
                    // A missing network only raises a toast, and the main screen is still started.
                    // Any exception from the check is printed and otherwise ignored.
                    if (!new Utils(activity).isNetworkAvailable()) {
                        Utils.setToast(activity, activity.getString(R.string.no_internet_connection));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                activity.startActivity(new Intent(activity, InstaMainActivity.class));
            } else {
                activity.startActivity(new Intent(activity, InstaLoginActivity.class));
            }
        }

    }
}
