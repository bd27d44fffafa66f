/*
 * Gson model for one video variant in that answer: its label text, link, bitrate and size in
 * bytes. Numeric fields stay 0 when absent.
 */
package com.jalrazo.allvideodownloader.model.tw.secondmethod;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Video implements Serializable {
    @SerializedName("text")
    private String text;

    @SerializedName("url")
    private String url;

    @SerializedName("bitrate")
    private long bitrate;

    /**
     * Size in bytes.
     */
    @SerializedName("size")
    private long size;

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public long getBitrate() {
        return bitrate;
    }

    public long getSize() {
        return size;
    }

}
