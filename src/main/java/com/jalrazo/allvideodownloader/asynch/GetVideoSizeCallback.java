package com.jalrazo.allvideodownloader.asynch;

public interface GetVideoSizeCallback {
    void onPreExecute();

    /**
     * @param sizeMb the readable size, or null when it is unknown
     */
    void onPostExecute(String sizeMb);
}
