package com.pro.instasave.model.graph;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DisplayResource implements Serializable {
    /**
     * Address of the image at one size.
     */
    @SerializedName("src")
    private String src;

    public String getSrc() {
        return src;
    }

}
