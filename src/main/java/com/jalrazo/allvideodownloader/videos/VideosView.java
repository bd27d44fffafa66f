/*
 * Callbacks the list fragments implement: receive scanned audio or video lists, and play, share or
 * delete one item.
 */
package com.jalrazo.allvideodownloader.videos;

import java.util.ArrayList;

public interface VideosView {
    void deleteVideo(MediaModel mediaModel);

    void playAudio(String path);

    void playVideo(String path);

    void setAudios(ArrayList<MediaModel> audios);

    void setVideos(ArrayList<MediaModel> videos);

    void shareVideo(MediaModel mediaModel);
}
