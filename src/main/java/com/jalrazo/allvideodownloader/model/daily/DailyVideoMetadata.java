/*
 * Gson model for the metadata object of the page config, which holds only the map from quality
 * name to its streams.
 */
package com.jalrazo.allvideodownloader.model.daily;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class DailyVideoMetadata implements Serializable {
    /**
     * Quality name ("auto", "380", "720" ...) to its streams.
     */
    @SerializedName("qualities")
    private HashMap<String, List<DailyVideoQuality>> qualities;

    /**
     * This is null when the JSON has no "qualities" key.
     */
    public HashMap<String, List<DailyVideoQuality>> getQualities() {
        return qualities;
    }

}
