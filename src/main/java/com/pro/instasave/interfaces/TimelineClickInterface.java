package com.pro.instasave.interfaces;

/**
 * A timeline post's Download, Share or Repost control; shareRepostDownload is "Download", "Share"
 * or "Repost".
 */
public interface TimelineClickInterface {
    void TimelineDownloadClick(String shortCode, String shareRepostDownload);
}
