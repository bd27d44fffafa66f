/*
 * Filled by Gson from a reel object; StoryFragment adds its items to the shared list, because each
 * story item reuses the timeline item type.
 */
package com.pro.instasave.model.story;

import com.google.gson.annotations.SerializedName;
import com.pro.instasave.model.timeline.TimelineItemModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One user's story reel: the user and the story items.
 */
public class TrayItem implements Serializable {
    @SerializedName("user")
    private UserModel user;

    @SerializedName("items")
    private ArrayList<TimelineItemModel> items;

    public UserModel getUser() {
        return user;
    }

    public ArrayList<TimelineItemModel> getItems() {
        return items;
    }

}
