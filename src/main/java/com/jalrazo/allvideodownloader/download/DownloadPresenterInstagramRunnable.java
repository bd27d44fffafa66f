/*
 * Fetches a post page with a blocking Jsoup request and pulls the video address, dash manifest and
 * caption out of the JSON assigned to "window._sharedData". When an address is found, the view
 * plays it with the "mp4" and "Instagram" labels. Otherwise the page is loaded in the view's web
 * view, and hideLoader runs after either branch.
 */
package com.jalrazo.allvideodownloader.download;

import android.net.Uri;

import com.jalrazo.allvideodownloader.model.InstagramVideo;
import com.jalrazo.allvideodownloader.utils.Json;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public final class DownloadPresenterInstagramRunnable implements Runnable {

    public final DownloadPresenter presenter;
    public final String url;

    public DownloadPresenterInstagramRunnable(DownloadPresenter presenter, String url) {
        this.presenter = presenter;
        this.url = url;
    }

    @Override
    public void run() {
        InstagramVideo video = null;
        try {
            Connection connect = Jsoup.connect(this.url);
            Element page = connect.get();
            Elements elements = page.select("script");
            // Created once the page has loaded, so it is null only when the fetch itself failed.
            // Every PostPage writes into this same object, so the last video post wins.
            video = new InstagramVideo();
            Iterator<Element> iterator = elements.iterator();
            while (iterator.hasNext()) {

                Element element = iterator.next();
                if (element.data().contains("window._sharedData")) {
                    String data = element.data();
                    if (data != null) {
                        // skip past the "window._sharedData = " prefix
                        int length = "window._sharedData = ".length() + data.lastIndexOf("window._sharedData");
                        // If that offset runs past the end, substring would throw, so only the
                        // marker text is removed instead.
                        if (data.length() - length < 0) {
                            data = data.replace("window._sharedData", "");
                        } else {
                            data = data.substring(length);
                        }
                        // ';</script>' is removed before every other ';' so that it still matches.
                        data = data.replace(";</script>", "");
                        data = data.replace(";", "");

                        try {
                            JSONObject json = new JSONObject(data);
                            if (json.has("entry_data")) {
                                JSONArray postPages = Json.getJsonArray_FromJsonObject(Json.getJsonObject_FromJsonObject(json, "entry_data"), "PostPage");
                                JSONObject shortcodeMedia;
                                if (postPages != null) {
                                    for (int i = 0; i < postPages.length(); i++) {
                                        JSONObject postPage = postPages.optJSONObject(i);
                                        if (postPage != null) {
                                            shortcodeMedia = Json.getJsonObject_FromJsonObject(Json.getJsonObject_FromJsonObject(postPage, "graphql"), "shortcode_media");

                                            // Posts that are not videos leave the object
                                            // unchanged.
                                            if (Json.getBoolean_FromJsonObject(shortcodeMedia, "is_video")) {
                                                String videoUrl = Json.getString_FromJsonObject(shortcodeMedia, "video_url");
                                                String dashManifest = Json.getString_FromJsonObject(Json.getJsonObject_FromJsonObject(shortcodeMedia, "dash_info"), "video_dash_manifest");

                                                video.videoUrl = videoUrl;
                                                video.setVideo_dash_manifest(dashManifest);
                                                JSONArray captionEdges = Json.getJsonArray_FromJsonObject(Json.getJsonObject_FromJsonObject(shortcodeMedia, "edge_media_to_caption"), "edges");
                                                // Only the first caption edge becomes the title.
                                                if (captionEdges.length() > 0) {
                                                    video.title = Json.getString_FromJsonObject(Json.getJsonObject_FromJsonObject(captionEdges.optJSONObject(0), "node"), "text");
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }


        // An empty address counts as not found.
        if (video != null && (video.videoUrl != null && !video.videoUrl.isEmpty())) {
            presenter.view.setVideoURI(Uri.parse(video.videoUrl), video.title, "mp4", "Instagram");
        } else {
            presenter.view.loadUrlWebView(url);
        }
        presenter.view.hideLoader();
    }
}
