/*
 * Click listener used through INSTANCE whose onClick only reads MediaPreviewFragment.initFlag into
 * a local, so a click changes no view or state here.
 */
package com.jalrazo.allvideodownloader.videos;

import android.view.View;

public final class MediaPreviewFragmentNoopClickListener implements View.OnClickListener {
    public static final MediaPreviewFragmentNoopClickListener INSTANCE = new MediaPreviewFragmentNoopClickListener();

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = MediaPreviewFragment.initFlag;
    }
}
