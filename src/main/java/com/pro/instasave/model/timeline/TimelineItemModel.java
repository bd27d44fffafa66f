/*
 * Gson fills one item's ids, shortcode, owner, image sizes, video sizes and carousel children; the
 * children are the same type, so a child is read just like its parent.
 */
package com.pro.instasave.model.timeline;

import com.google.gson.annotations.SerializedName;
import com.pro.instasave.model.story.UserModel;

import java.io.Serializable;
import java.util.List;

/**
 * A post, story item, IGTV video or carousel child.
 */
public class TimelineItemModel implements Serializable {
    /**
     * Read as a long, while id stays a String; both come straight from the JSON.
     */
    @SerializedName("pk")
    private long pk;

    @SerializedName("id")
    private String id;

    @SerializedName("code")
    private String code;

    @SerializedName("user")
    private UserModel user;

    @SerializedName("image_versions2")
    private ImageVersionModel image_versions2;

    /**
     * Null when the JSON lacks video_versions.
     */
    @SerializedName("video_versions")
    private List<CandidateModel> video_versions;

    /**
     * Null unless the JSON has carousel_media; each child nests the same fields, including its own
     * carousel_media.
     */
    @SerializedName("carousel_media")
    private List<TimelineItemModel> carousel_media;

    public long getPk() {
        return pk;
    }

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public UserModel getUser() {
        return user;
    }

    public ImageVersionModel getImage_versions2() {
        return image_versions2;
    }

    public List<CandidateModel> getVideo_versions() {
        return video_versions;
    }

    public List<TimelineItemModel> getCarousel_media() {
        return carousel_media;
    }

}
