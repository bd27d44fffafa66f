/*
 * Sends a click on its view to the full-view activity's back handling, so the button acts like the
 * system back key.
 */
package com.pro.instasave.activity;

import android.view.View;

public final class FullViewBackClickListener implements View.OnClickListener {
    public final FullViewActivity activity;

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }

    public FullViewBackClickListener(FullViewActivity fullViewActivity) {
        this.activity = fullViewActivity;
    }
}
