/*
 * Reopens the quality chooser, with the flag true, only for the "YouTube" and "Twitter" sources.
 */
package com.jalrazo.allvideodownloader.download;

import android.view.View;

public final class NamePathSheetFragmentQualityClickListener implements View.OnClickListener {

    public final NamePathSheetFragment fragment;

    public NamePathSheetFragmentQualityClickListener(NamePathSheetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NamePathSheetFragment f = fragment;

        // videoSource must not be null, since equals is called on it. With no callback, the sheet
        // stays open.
        if (f.videoSource.equals("YouTube") || f.videoSource.equals("Twitter")) {
            if (f.sheetsCallback != null) {
                f.sheetsCallback.openVideoQuality(true);
                f.dismiss();
            }

        }

    }
}
