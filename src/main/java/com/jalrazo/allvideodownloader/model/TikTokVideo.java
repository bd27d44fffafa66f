package com.jalrazo.allvideodownloader.model;

import java.util.List;

/**
 * What is read from a TikTok share page.
 */
public class TikTokVideo {
    public String title;
    public List<String> videoUrls;
}
