/*
 * Serializable holder for one media item: its id, image URL, video URL and video flag.
 */
package com.pro.instasave.model;

import java.io.Serializable;

public class FullViewModel implements Serializable {
    public String id;
    public String ImageUrl;
    public String VideoUrl;
    public boolean isVideo;

}
