/*
 * Gson model for the root of the page config, which keeps only its "metadata" object.
 */
package com.jalrazo.allvideodownloader.model.daily;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DailyVideoResponse implements Serializable {
    @SerializedName("metadata")
    private DailyVideoMetadata metadata;

    public DailyVideoMetadata getMetadata() {
        return metadata;
    }

}
