package com.jalrazo.allvideodownloader.model;

/**
 * What is read from an Instagram post page.
 */
public class InstagramVideo {
    public String videoUrl;
    public String title;
    private String video_dash_manifest;

    public void setVideo_dash_manifest(String video_dash_manifest) {
        this.video_dash_manifest = video_dash_manifest;
    }
}
