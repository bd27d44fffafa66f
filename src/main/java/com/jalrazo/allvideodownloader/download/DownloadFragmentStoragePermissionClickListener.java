package com.jalrazo.allvideodownloader.download;

import android.Manifest;
import android.view.View;

import androidx.transition.ViewGroupUtilsApi14;

public final class DownloadFragmentStoragePermissionClickListener implements View.OnClickListener {

    public final DownloadFragment fragment;

    public DownloadFragmentStoragePermissionClickListener(DownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        DownloadFragment f = fragment;

        // A grant hides the permission banner and saves the grant in preferences. A denial leaves
        // both unchanged.
        CheckPermissionInterface permissionInterface = new CheckPermissionInterface() {
            @Override
            public void permissionGranted(boolean isGranted) {
                if (isGranted) {
                    f.binding.storagePermissionNeeded.setVisibility(View.GONE);
                    PreferenceUtils.updateStoragePermissionPref(true, f.preferences);
                }
            }
        };
        // Asks for WRITE_EXTERNAL_STORAGE through the fragment's context; the callback above
        // receives the outcome.
        ViewGroupUtilsApi14.checkPermission(f.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE, permissionInterface);
    }
}
