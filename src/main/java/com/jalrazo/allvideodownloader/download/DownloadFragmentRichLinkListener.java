/*
 * Wires a preview card's tap to an ACTION_VIEW intent for the link captured when the listener was
 * built.
 */
package com.jalrazo.allvideodownloader.download;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import io.github.ponnamkarthik.richlinkpreview.MetaData;
import io.github.ponnamkarthik.richlinkpreview.RichLinkListener;

/**
 * Opens the link of the tapped preview card.
 */
public final class DownloadFragmentRichLinkListener implements RichLinkListener {

    public final DownloadFragment fragment;
    public final String link;

    public DownloadFragmentRichLinkListener(DownloadFragment fragment, String link) {
        this.fragment = fragment;
        this.link = link;
    }

    @Override
    public void onClicked(View view, MetaData meta) {
        // The tapped view and the loaded metadata are ignored, and no activity check is made. The
        // card opens the link it was created with.
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }
}
