/*
 * Closes the main activity when its view is clicked, by calling finish on the activity passed to
 * the constructor.
 */
package com.pro.instasave.activity;

import android.view.View;

public final class InstaMainFinishClickListener implements View.OnClickListener {
    public final InstaMainActivity activity;

    @Override
    public final void onClick(View view) {
        activity.finish();
    }

    public InstaMainFinishClickListener(InstaMainActivity instaMainActivity) {
        this.activity = instaMainActivity;
    }
}
