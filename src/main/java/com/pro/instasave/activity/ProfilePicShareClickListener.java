/*
 * Marks the profile picture activity's pending action as "Share", then asks it to check
 * permissions with request code 100 or to download directly.
 */
package com.pro.instasave.activity;

import android.os.Build;
import android.view.View;

public final class ProfilePicShareClickListener implements View.OnClickListener {
    public final ProfilePicActivity activity;

    @Override
    public final void onClick(View view) {
        activity.ShareRepostDownload = "Share";
        // Runtime permissions exist only from API 23, so older devices skip the check and download
        // straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.checkPermissions(100);
        } else {
            activity.download();
        }
    }

    public ProfilePicShareClickListener(ProfilePicActivity profilePicActivity) {
        this.activity = profilePicActivity;
    }
}
