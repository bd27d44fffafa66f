/*
 * Gson model for one stream of a quality: its media type string and its URL.
 */
package com.jalrazo.allvideodownloader.model.daily;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DailyVideoQuality implements Serializable {
    @SerializedName("type")
    private String type;

    @SerializedName("url")
    private String url;

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

}
