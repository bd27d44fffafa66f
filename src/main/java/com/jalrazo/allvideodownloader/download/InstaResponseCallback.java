/*
 * Turns Instagram's JSON reply for a post into one video link for the view. A single post that is
 * a video is passed on directly, while a single image shows a not-a-video toast; a carousel passes
 * its first video child. A reply without graphql or shortcode_media data, and any call failure,
 * hand the work to DownloadPresenterInstagramRunnable on a new thread. An unsuccessful reply, a
 * null body or a carousel without any video ends in the login prompt, which opens
 * InstaLoginActivity.
 */
package com.jalrazo.allvideodownloader.download;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.jalrazo.allvideodownloader.BaseFragment;
import com.pro.instasave.model.graph.Edge;
import com.pro.instasave.model.graph.EdgeSidecarToChildren;
import com.pro.instasave.model.graph.ResponseModel;
import com.jalrazo.videodownloader.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InstaResponseCallback implements Callback<JsonObject> {
    private final DownloadPresenter downloadPresenter;
    /**
     * Post URL handed to DownloadPresenterInstagramRunnable on the fallback paths.
     */
    private final String instaUrl;

    public InstaResponseCallback(DownloadPresenter downloadPresenter, String instaUrl) {
        this.downloadPresenter = downloadPresenter;
        this.instaUrl = instaUrl;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (response.isSuccessful() && response.body() != null) {

            Type type = new TypeToken<ResponseModel>() {
            }.getType();
            // The JSON body is turned back into text and parsed into ResponseModel.
            ResponseModel im = new Gson().fromJson(response.body().toString(), type);
            if (im != null && im.getGraphql() != null && im.getGraphql().getShortcode_media() != null) {
                EdgeSidecarToChildren models = im.getGraphql().getShortcode_media().getEdge_sidecar_to_children();
                List<Edge> sidecarToChildren;
                // No sidecar edges means a single-media post, which returns before the carousel
                // loop in both of its branches.
                if (models == null) {
                    String url;
                    if (im.getGraphql().getShortcode_media().isIs_video()) {
                        url = im.getGraphql().getShortcode_media().getVideo_url();
                        String filename = downloadPresenter.getVideoFilenameFromURL(url);
                        downloadPresenter.view.setVideoURI(Uri.parse(url), filename, "mp4", "Instagram");

                    } else {
                        String msg = downloadPresenter.context.getString(R.string.not_video);
                        // The view must be a BaseFragment here; the toast is skipped when its
                        // activity is gone or finishing, but the loader is hidden either way.
                        Fragment fragment = (BaseFragment) downloadPresenter.view;
                        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                            Toast.makeText(fragment.getActivity(), msg, Toast.LENGTH_LONG).show();
                        }
                        downloadPresenter.view.hideLoader();
                    }
                    return;
                } else {
                    sidecarToChildren = models.getEdges();
                }

                // The first child that is a video wins: for children [image, video, video] the
                // second is passed. If none is a video the loop ends and control falls through to
                // the login prompt.
                for (int k = 0; k < sidecarToChildren.size(); k++) {
                    String videoUrl = "";
                    if (sidecarToChildren.get(k).getNode().isIs_video()) {
                        videoUrl = sidecarToChildren.get(k).getNode().getVideo_url();
                        String filename = downloadPresenter.getVideoFilenameFromURL(videoUrl);
                        downloadPresenter.view.setVideoURI(Uri.parse(videoUrl), filename, "mp4", "Instagram");
                        return;
                    }
                }
            } else {
                // Missing graphql or shortcode_media data switches to the post page's shared data
                // on a new thread, as a network failure does.
                new Thread(
                        new DownloadPresenterInstagramRunnable(downloadPresenter, instaUrl)).start();
                return;
            }
        }
        // No usable video found: ask the user to log in to Instagram
        DownloadFragment fragment = (DownloadFragment) downloadPresenter.view;
        fragment.hideLoader();
        // A failure to show the toast is only printed, so the login screen is still started.
        try {
            Toast.makeText(fragment.getActivity(), R.string.login_insta_msg, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Request code 100 tags the result InstaLoginActivity returns.
        fragment.startActivityForResult(new Intent(fragment.getActivity(), InstaLoginActivity.class), 100);
    }

    /**
     * Network or conversion failures skip the login prompt and go straight to the runnable on a
     * separate thread.
     */
    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {

        new Thread(new DownloadPresenterInstagramRunnable(downloadPresenter,instaUrl)).start();
    }
}
