/*
 * Hides the preview's player controls when run, by setting playerParent to GONE so it also takes
 * no layout space.
 */
package com.jalrazo.allvideodownloader.whats.saved;

import android.view.View;

public final class HidePlayerRunnable implements Runnable {
    public final SavedPreviewFragment fragment;

    public HidePlayerRunnable(SavedPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.playerParent.setVisibility(View.GONE);
    }
}
