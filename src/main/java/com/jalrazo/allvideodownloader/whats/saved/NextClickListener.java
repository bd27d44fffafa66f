/*
 * Advances the saved preview to another item on click by delegating to the fragment's playNext.
 */
package com.jalrazo.allvideodownloader.whats.saved;

import android.view.View;

public final class NextClickListener implements View.OnClickListener {
    public final SavedPreviewFragment fragment;

    public NextClickListener(SavedPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.playNext();
    }
}
