/*
 * Starts a download of the selected quality. It derives the file extensions, addresses and output
 * name, hands them to a storage-permission check, closes the sheet, and records a "start_download"
 * event describing the media.
 */
package com.jalrazo.allvideodownloader.download;

import android.Manifest;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.jalrazo.allvideodownloader.utils.AppUtils;

public final class NamePathSheetFragmentDownloadClickListener implements View.OnClickListener {

    public final NamePathSheetFragment fragment;

    public NamePathSheetFragmentDownloadClickListener(NamePathSheetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NamePathSheetFragment f = fragment;
        // Extensions get a leading dot, so mime "mp4" becomes ".mp4". audioExt is prefixed the
        // same way even when there is no audio address.
        String videoExt = "." + f.selectedQuality.getMime();
        String audioExt = "." + f.selectedQuality.audioExt;
        Uri vidUri = Uri.parse(f.selectedQuality.url);
        // With no audio address, the audio Uri is null.
        Uri audUri = f.selectedQuality.audioUrl != null ? Uri.parse(f.selectedQuality.audioUrl) : null;
        String outputName = "";
        // An empty name falls back to the current time in milliseconds, e.g. "1234567890123",
        // which is also written back into the field.
        if (f.file_name_input.getText() != null && f.file_name_input.getText().length() > 0) {
            outputName = f.file_name_input.getText().toString();
        } else {
            outputName = outputName + System.currentTimeMillis();
            f.file_name_input.setText(outputName);
        }
        String finalOutputName = outputName;
        // Every download value travels in the handler. After this call, the sheet is read only for
        // the event fields below.
        AppUtils.checkPermission(f.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE, new DownloadPermissionHandler(f, vidUri, finalOutputName, videoExt, audUri, audioExt));
        f.dismiss();

        Bundle extra = new Bundle();
        extra.putString("media_title", finalOutputName);
        extra.putString("media_source", f.videoSource);
        extra.putString("media_type", f.media_type.getText().toString());
        extra.putString("media_size", f.file_size.getText().toString());
        extra.putString("media_quality", f.media_quality.getText().toString());

        // Origin and network type are added only when a callback or a context exists.
        if (f.sheetsCallback != null) {
            extra.putString("download_origin", f.sheetsCallback.getScreenName());
        }
        if (f.getContext() != null) {
            extra.putString("network_type", AppUtils.getNetworkClass(f.getContext()));
        }
        AppUtils.sendEvent(f.getContext(), "start_download", extra);
    }
}
