package com.jalrazo.allvideodownloader.download;

import com.jalrazo.allvideodownloader.api.response.VimeoResponse;
import com.jalrazo.videodownloader.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the Vimeo API reply. Only the error branch shows a message, and both branches hide the
 * loader.
 */
public class VimeoResponseCallback implements Callback<VimeoResponse> {
    private final DownloadPresenter downloadPresenter;
    private final String url;

    public VimeoResponseCallback(DownloadPresenter downloadPresenter, String url) {
        this.downloadPresenter = downloadPresenter;
        this.url = url;
    }

    @Override
    public void onResponse(Call<VimeoResponse> call, Response<VimeoResponse> response) {
        if (response.isSuccessful()) {
            VimeoResponse im = response.body();
        } else {
            downloadPresenter.view.showMessage(downloadPresenter.context.getString(R.string.fetching_video_failure));
        }
        downloadPresenter.view.hideLoader();
    }

    @Override
    public void onFailure(Call<VimeoResponse> call, Throwable t) {
        // Failures are reported with the "YouTube" type label and the original URL.
        downloadPresenter.view.fetchingFailed("YouTube", url, true);
    }
}
