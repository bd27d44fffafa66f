package com.pro.instasave.model.story;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A user's stories; the reel is null when the user has none.
 */
public class UserStoryModel implements Serializable {
    @SerializedName("reel")
    private TrayItem reel;

    public TrayItem getReel() {
        return reel;
    }

}
