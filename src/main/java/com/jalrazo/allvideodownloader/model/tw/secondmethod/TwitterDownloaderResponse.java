/*
 * Gson model for the downloader service answer, which holds the list under "videos" and is null
 * when that key is missing.
 */
package com.jalrazo.allvideodownloader.model.tw.secondmethod;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TwitterDownloaderResponse implements Serializable {
    @SerializedName("videos")
    private List<Video> videos;

    public List<Video> getVideos() {
        return videos;
    }

}
