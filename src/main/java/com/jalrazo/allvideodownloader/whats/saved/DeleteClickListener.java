/*
 * Starts deleting the item shown in the saved preview by passing the path at the fragment's
 * current position to deleteStatus.
 */
package com.jalrazo.allvideodownloader.whats.saved;

import android.view.View;

public final class DeleteClickListener implements View.OnClickListener {
    public final SavedPreviewFragment fragment;

    public DeleteClickListener(SavedPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.deleteStatus(this.fragment.saved.get(this.fragment.position).path);
    }
}
