/*
 * Handles the downloader API's Twitter reply: each returned video becomes a quality with a fixed
 * mp4 mime and a size text from AppUtils.getMemoryUnit, the first is previewed and all are offered
 * in the quality dialog. A failed call, an unsuccessful reply, a null body, a null list or an
 * empty one each fall back to GetTwitterVideo, which asks the Twitter API instead.
 */
package com.jalrazo.allvideodownloader.download;

import android.net.Uri;

import com.jalrazo.allvideodownloader.utils.AppUtils;

import com.jalrazo.allvideodownloader.model.VideoQuality;
import com.jalrazo.allvideodownloader.model.tw.secondmethod.TwitterDownloaderResponse;
import com.jalrazo.allvideodownloader.model.tw.secondmethod.Video;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TwitterDownloaderCallback implements Callback<TwitterDownloaderResponse> {
    private final DownloadPresenter downloadPresenter;
    private final String tweetUrl;

    public TwitterDownloaderCallback(DownloadPresenter downloadPresenter, String tweetUrl) {
        this.downloadPresenter = downloadPresenter;
        this.tweetUrl = tweetUrl;
    }


    @Override
    public void onResponse(Call<TwitterDownloaderResponse> call, Response<TwitterDownloaderResponse> response) {
        // The loader is hidden before any branch, fallbacks included; GetTwitterVideo hides it
        // again when it finishes.
        downloadPresenter.view.hideLoader();

        if (response.isSuccessful() && response.body() != null) {
            List<Video> videos = response.body().getVideos();


            String title = null;

            List<VideoQuality> videoQualityList = new ArrayList<>();
            if (videos != null) {
                for (Video m : videos) {

                    // title is overwritten on each pass, so the dialog shows the last video's
                    // text: texts "A" then "B" give "B".
                    title = m.getText();
                    VideoQuality videoQuality = new VideoQuality();
                    videoQuality.url = m.getUrl();
                    videoQuality.mime = "mp4";
                    videoQuality.bitrate = m.getBitrate();
                    videoQuality.sizeOfVideo = AppUtils.getMemoryUnit(m.getSize());
                    videoQuality.title = m.getText();
                    videoQualityList.add(videoQuality);
                }
                if (videoQualityList.size() > 0) {

                    if (title == null || title.isEmpty()) {
                        title = System.currentTimeMillis() + "";
                    }
                    downloadPresenter.view.showVideo(Uri.parse(videoQualityList.get(0).url));
                    downloadPresenter.view.showCustomizedQualityDialog(videoQualityList, title);

                } else {
                    // downloadPresenter.new is required because GetTwitterVideo is an inner class
                    // that reports through that presenter's view.
                    downloadPresenter.new GetTwitterVideo(tweetUrl).execute();
                }

            } else {
                downloadPresenter.new GetTwitterVideo(tweetUrl).execute();

            }
        } else {
            downloadPresenter.new GetTwitterVideo(tweetUrl).execute();

        }
    }

    @Override
    public void onFailure(Call<TwitterDownloaderResponse> call, Throwable t) {
        downloadPresenter.new GetTwitterVideo(tweetUrl).execute();
    }
}
