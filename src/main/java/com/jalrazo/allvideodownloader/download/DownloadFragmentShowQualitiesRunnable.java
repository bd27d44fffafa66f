/*
 * Hands a fetched list of qualities and its title to the fragment, then opens the quality chooser
 * with the flag false.
 */
package com.jalrazo.allvideodownloader.download;

import java.util.List;

public final class DownloadFragmentShowQualitiesRunnable implements Runnable {

    public final DownloadFragment fragment;
    public final List qualities;
    public final String title;

    public DownloadFragmentShowQualitiesRunnable(DownloadFragment fragment,
                                          List qualities, String title) {
        this.fragment = fragment;
        this.qualities = qualities;
        this.title = title;
    }

    @Override
    public void run() {
        DownloadFragment f = fragment;

        // Both fields are assigned before the call, so anything openVideoQuality reads from them
        // is already the new list and title.
        f.videoQualities = qualities;
        f.videoTitle = title;
        f.openVideoQuality(false);

    }
}
