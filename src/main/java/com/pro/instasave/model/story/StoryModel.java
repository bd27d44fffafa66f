/*
 * Holds the tray of story reels, one TrayItem per user, as Gson reads the JSON tray field.
 */
package com.pro.instasave.model.story;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class StoryModel implements Serializable {
    @SerializedName("tray")
    private ArrayList<TrayItem> tray;

    public ArrayList<TrayItem> getTray() {
        return tray;
    }

}
