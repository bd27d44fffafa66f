/*
 * Turns a click in the saved preview into a back press on the fragment's host activity.
 */
package com.jalrazo.allvideodownloader.whats.saved;

import android.view.View;

public final class BackClickListener implements View.OnClickListener {
    public final SavedPreviewFragment fragment;

    public BackClickListener(SavedPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // A detached fragment has no activity, so the click is then ignored.
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().onBackPressed();
        }
    }
}
