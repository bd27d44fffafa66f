/*
 * Toggles the preview's player controls between shown and hidden on each click.
 */
package com.jalrazo.allvideodownloader.whats.saved;

import android.view.View;

public final class PlayerVisibilityClickListener implements View.OnClickListener {
    public final SavedPreviewFragment fragment;

    public PlayerVisibilityClickListener(SavedPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Only GONE counts as hidden; a parent that is INVISIBLE is treated as shown and is set to
        // GONE.
        if (this.fragment.playerParent.getVisibility() == View.GONE) {
            this.fragment.playerParent.setVisibility(View.VISIBLE);
        } else {
            this.fragment.playerParent.setVisibility(View.GONE);
        }
    }
}
