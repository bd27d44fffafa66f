/*
 * UI calls for previewing one video link and offering a titled list of its qualities.
 */
package com.jalrazo.allvideodownloader.download;

import android.net.Uri;

import com.jalrazo.allvideodownloader.model.VideoQuality;

import java.util.List;

public interface DownloadView {


    void showVideo(Uri url);
    void showCustomizedQualityDialog(List<VideoQuality> videoQualities, String title);
}
