/*
 * Holds one media item's fields as Gson maps them: video flag, video address, id and image sizes;
 * ShortcodeMedia extends it with a carousel's children.
 */
package com.pro.instasave.model.graph;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Node implements Serializable {
    @SerializedName("is_video")
    private boolean is_video;

    @SerializedName("video_url")
    private String video_url;

    @SerializedName("id")
    private String id;

    /**
     * One entry per image size, each with its own src address.
     */
    @SerializedName("display_resources")
    private List<DisplayResource> display_resources;

    public boolean isIs_video() {
        return is_video;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getId() {
        return id;
    }

    public List<DisplayResource> getDisplay_resources() {
        return display_resources;
    }

}
