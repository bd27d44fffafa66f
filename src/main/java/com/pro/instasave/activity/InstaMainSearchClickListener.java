/*
 * Opens the user search screen on click, using the main activity's own activity field as the
 * intent's context.
 */
package com.pro.instasave.activity;

import android.content.Intent;
import android.view.View;

public final class InstaMainSearchClickListener implements View.OnClickListener {
    public final InstaMainActivity activity;

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity.activity, SearchUserActivity.class));
    }

    public InstaMainSearchClickListener(InstaMainActivity instaMainActivity) {
        this.activity = instaMainActivity;
    }
}
