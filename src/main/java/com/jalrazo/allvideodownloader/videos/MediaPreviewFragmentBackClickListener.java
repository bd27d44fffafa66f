/*
 * Click handler for a back control in MediaPreviewFragment that hands the click to the hosting
 * activity's own back handling.
 */
package com.jalrazo.allvideodownloader.videos;

import android.view.View;

import androidx.fragment.app.Fragment;

public final class MediaPreviewFragmentBackClickListener implements View.OnClickListener {
    public final MediaPreviewFragment owner;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Fragment fragment = this.owner;
        // getActivity returns null once the fragment is detached, so a click that arrives late is
        // dropped instead of throwing.
        if (fragment.getActivity() != null) {
            fragment.getActivity().onBackPressed();
        }
    }

    public MediaPreviewFragmentBackClickListener(MediaPreviewFragment owner) {
        this.owner = owner;
    }
}
