/*
 * Shares the item currently shown in the saved preview by passing the path at the fragment's
 * position to shareStatus.
 */
package com.jalrazo.allvideodownloader.whats.saved;

import android.view.View;

public final class ShareClickListener implements View.OnClickListener {
    public final SavedPreviewFragment fragment;

    public ShareClickListener(SavedPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.shareStatus(this.fragment.saved.get(this.fragment.position).path);
    }
}
