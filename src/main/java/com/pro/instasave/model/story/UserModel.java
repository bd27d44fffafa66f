/*
 * Holds a user's pk, user name, full name and profile picture address as Gson reads them; search
 * results, reels and timeline items all use it.
 */
package com.pro.instasave.model.story;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserModel implements Serializable {
    /**
     * Kept as a String, while TimelineItemModel reads its own pk as a long.
     */
    @SerializedName("pk")
    private String pk;

    @SerializedName("username")
    private String username;

    @SerializedName("full_name")
    private String full_name;

    @SerializedName("profile_pic_url")
    private String profile_pic_url;

    public String getPk() {
        return pk;
    }

    public String getUsername() {
        return username;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getProfile_pic_url() {
        return profile_pic_url;
    }

}
