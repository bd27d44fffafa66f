package com.jalrazo.allvideodownloader.videos;

import java.util.ArrayList;

/**
 * Media list screen callbacks; each fragment leaves the other media kind's methods empty.
 */
public interface VideosView {
    void deleteVideo(MediaModel mediaModel);

    void playAudio(String str);

    void playVideo(String str);

    void setAudios(ArrayList<MediaModel> arrayList);

    void setVideos(ArrayList<MediaModel> arrayList);

    void shareVideo(MediaModel mediaModel);
}
