/*
 * Sends a click on its view to the profile picture activity's back handling, so the button acts
 * like the system back key.
 */
package com.pro.instasave.activity;

import android.view.View;

public final class ProfilePicBackClickListener implements View.OnClickListener {
    public final ProfilePicActivity activity;

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }

    public ProfilePicBackClickListener(ProfilePicActivity profilePicActivity) {
        this.activity = profilePicActivity;
    }
}
