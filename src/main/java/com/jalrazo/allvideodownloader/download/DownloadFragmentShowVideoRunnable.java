/*
 * Shows a fetched video in the fragment, then offers the name-and-path sheet for it. The sheet is
 * given a single quality built from the address and the mime type.
 */
package com.jalrazo.allvideodownloader.download;

import android.net.Uri;
import android.os.Bundle;

import com.jalrazo.allvideodownloader.model.VideoQuality;

public final class DownloadFragmentShowVideoRunnable implements Runnable {

    public final DownloadFragment fragment;
    public final Uri uri;
    public final String mime;
    public final String videoType;


    public DownloadFragmentShowVideoRunnable(DownloadFragment fragment, Uri uri, String mime, String videoType) {
        this.fragment = fragment;
        this.uri = uri;
        this.mime = mime;
        this.videoType = videoType;
    }

    @Override
    public void run() {
        DownloadFragment f = fragment;

        f.showVideo(uri);

        // The quality carries only the address and the mime type. The sheet's title comes from the
        // fragment's videoTitle field, not from a parameter.
        VideoQuality videoQuality = new VideoQuality();
        videoQuality.url = uri.toString();
        videoQuality.mime = mime;

        Bundle extras = new Bundle();
        extras.putString("titleExtra", f.videoTitle);
        extras.putString("videoTypeExtra", videoType);
        extras.putParcelable("videoQualityExtra", videoQuality);

        NamePathSheetFragment sheet = new NamePathSheetFragment();
        sheet.setArguments(extras);
        // The fragment becomes the sheet's callback, so its type must be assignable to that field.
        sheet.sheetsCallback = f;
        try {
            // The sheet is not shown if the activity is gone or finishing or no fragment manager
            // is attached. An exception from show is printed and ignored.
            if (f.getActivity() != null && !f.getActivity().isFinishing()) {
                if (f.getFragmentManager() != null) {
                    sheet.show(f.getFragmentManager(), sheet.getTag());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
