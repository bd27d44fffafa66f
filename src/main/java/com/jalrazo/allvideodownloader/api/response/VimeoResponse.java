package com.jalrazo.allvideodownloader.api.response;

import java.util.List;

/**
 * The player config answer: its progressive (single-file) entries and the video's title.
 */
public class VimeoResponse {
    public Request request;
    public Video video;

    public static class Request {
        public Files files;
    }

    public static class Files {
        public List<Progressive> progressive;
    }

    public static class Progressive {
        public String url;
        public int height;
    }

    public static class Video {
        public String title;
    }
}
