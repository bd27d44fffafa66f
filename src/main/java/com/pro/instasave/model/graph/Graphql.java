/*
 * Middle layer of a parsed response: Gson fills shortcode_media from the matching JSON key, and
 * the getter returns it, or null if the key is missing.
 */
package com.pro.instasave.model.graph;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Graphql implements Serializable {
    @SerializedName("shortcode_media")
    private ShortcodeMedia shortcode_media;

    public ShortcodeMedia getShortcode_media() {
        return shortcode_media;
    }

}
