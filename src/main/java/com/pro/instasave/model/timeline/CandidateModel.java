package com.pro.instasave.model.timeline;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One size of an image or video.
 */
public class CandidateModel implements Serializable {
    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }

}
