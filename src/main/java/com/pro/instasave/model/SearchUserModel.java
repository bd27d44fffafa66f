/*
 * Holds the users list that Gson reads from a search response's users field; it is null when the
 * response has none.
 */
package com.pro.instasave.model;

import com.google.gson.annotations.SerializedName;
import com.pro.instasave.model.story.UserModel;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchUserModel implements Serializable {
    @SerializedName("users")
    private ArrayList<UserModel> users;

    public ArrayList<UserModel> getUserList() {
        return users;
    }

}
