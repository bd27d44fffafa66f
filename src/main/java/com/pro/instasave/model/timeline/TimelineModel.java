package com.pro.instasave.model.timeline;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A page of media items (the home timeline, a user's feed or IGTV channel).
 */
public class TimelineModel implements Serializable {
    @SerializedName("items")
    private List<TimelineItemModel> items;

    @SerializedName("more_available")
    private boolean more_available;

    @SerializedName("next_max_id")
    private String next_max_id;

    public List<TimelineItemModel> getItems() {
        return items;
    }

    public boolean isMore_available() {
        return more_available;
    }

    public String getNext_max_id() {
        return next_max_id;
    }

}
