package com.jalrazo.allvideodownloader.download;

import io.github.ponnamkarthik.richlinkpreview.RichLinkListener;

/**
 * Keeps the fragment and the link; it declares no listener methods itself.
 */
public final class DownloadFragmentRichLinkListener implements RichLinkListener {

    public final DownloadFragment fragment;
    public final String link;

    public DownloadFragmentRichLinkListener(DownloadFragment fragment, String link) {
        this.fragment = fragment;
        this.link = link;
    }
}
