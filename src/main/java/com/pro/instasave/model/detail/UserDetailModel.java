/*
 * Gson fills the user field from the JSON "user" key, and getUser returns it, or null when the key
 * is absent.
 */
package com.pro.instasave.model.detail;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserDetailModel implements Serializable {

    @SerializedName("user")
    private User user;

    public User getUser() {
        return user;
    }
}
