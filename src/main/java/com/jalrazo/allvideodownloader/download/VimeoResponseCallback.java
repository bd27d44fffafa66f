/*
 * Builds one quality per progressive entry with its URL and height, all sharing one title from the
 * video or the current time in milliseconds; the first entry is previewed and the list offered. A
 * failed call goes to fetchingFailed instead of the message path.
 */
package com.jalrazo.allvideodownloader.download;

import android.net.Uri;

import com.jalrazo.allvideodownloader.api.response.VimeoResponse;
import com.jalrazo.allvideodownloader.model.VideoQuality;
import com.jalrazo.videodownloader.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the Vimeo API reply. Each progressive entry becomes a quality for the quality dialog; an
 * error or an answer with no entry shows a message. Both branches hide the loader.
 */
public class VimeoResponseCallback implements Callback<VimeoResponse> {
    private final DownloadPresenter downloadPresenter;
    /**
     * Requested URL, passed to fetchingFailed when the call fails.
     */
    private final String url;

    public VimeoResponseCallback(DownloadPresenter downloadPresenter, String url) {
        this.downloadPresenter = downloadPresenter;
        this.url = url;
    }

    @Override
    public void onResponse(Call<VimeoResponse> call, Response<VimeoResponse> response) {
        List<VideoQuality> videoQualityList = new ArrayList<>();
        if (response.isSuccessful()) {
            VimeoResponse config = response.body();
            // Any missing level leaves the list empty, which ends in the failure message below.
            if (config != null && config.request != null && config.request.files != null && config.request.files.progressive != null) {
                String title = config.video != null && config.video.title != null && !config.video.title.isEmpty()
                        ? config.video.title : System.currentTimeMillis() + "";
                // Entries keep the response order, so the preview is the first entry, not
                // necessarily the tallest.
                for (VimeoResponse.Progressive progressive : config.request.files.progressive) {
                    VideoQuality videoQuality = new VideoQuality();
                    videoQuality.url = progressive.url;
                    videoQuality.mime = "mp4";
                    videoQuality.height = progressive.height;
                    videoQuality.title = title;
                    videoQualityList.add(videoQuality);
                }
                if (videoQualityList.size() > 0) {
                    downloadPresenter.view.showVideo(Uri.parse(videoQualityList.get(0).url));
                    downloadPresenter.view.showCustomizedQualityDialog(videoQualityList, title);
                }
            }
        }
        // Also reached for an unsuccessful reply and an empty progressive array; the message shows
        // before the loader is hidden.
        if (videoQualityList.isEmpty()) {
            downloadPresenter.view.showMessage(downloadPresenter.context.getString(R.string.fetching_video_failure));
        }
        downloadPresenter.view.hideLoader();
    }

    /**
     * Network or conversion failures pass the label "YouTube", the url and true to fetchingFailed;
     * hideLoader is not called here.
     */
    @Override
    public void onFailure(Call<VimeoResponse> call, Throwable t) {
        downloadPresenter.view.fetchingFailed("YouTube", url, true);
    }
}
