/*
 * Fetches a share page with a blocking Jsoup request and reads the JSON assigned to
 * "window.__INIT_PROPS__". From it, it collects the video id as the title plus the list of video
 * addresses. The first address goes to setVideoURI with the "mp4" and "TikTok" labels. With no
 * address, fetchingFailed is called instead, and hideLoader follows either way.
 */
package com.jalrazo.allvideodownloader.download;

import android.net.Uri;

import com.jalrazo.allvideodownloader.model.TikTokVideo;
import com.jalrazo.allvideodownloader.utils.Json;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public final class DownloadPresenterTikTokRunnable implements Runnable {

    public final DownloadPresenter presenter;
    public final String url;

    public DownloadPresenterTikTokRunnable(DownloadPresenter presenter, String url) {
        this.presenter = presenter;
        this.url = url;
    }

    @Override
    public void run() {
        TikTokVideo video = null;
        try {
            Connection connect = Jsoup.connect(this.url);
            Element page = connect.get();
            Elements script = page.select("script");

            video = new TikTokVideo();
            Iterator it = script.iterator();

            while (it.hasNext()) {
                Element elements = (Element) it.next();
                if (elements.data().contains("window.__INIT_PROPS__")) {

                    String data = elements.data();
                    if (data != null) {
                        // The prefix and ';</script>' are removed before all remaining semicolons,
                        // so the longer patterns still match.
                        data = data.replace("window.__INIT_PROPS__ = ", "");
                        data = data.replace(";</script>", "");
                        data = data.replace(";", "");

                        try {

                            JSONObject json = new JSONObject(data);

                            // Only the object under the "/share/video/:id" key is read. A page
                            // without it leaves the video empty.
                            if (json.has("/share/video/:id")) {
                                JSONObject propsObject = Json.getJsonObject_FromJsonObject(json, "/share/video/:id");
                                JSONObject videoDataObject = Json.getJsonObject_FromJsonObject(propsObject, "videoData");
                                JSONObject itemInfoObject = Json.getJsonObject_FromJsonObject(videoDataObject, "itemInfos");
                                // The title is the item id, not a caption.
                                video.title = Json.getString_FromJsonObject(itemInfoObject, "id");

                                JSONObject videoObject = Json.getJsonObject_FromJsonObject(itemInfoObject, "video");

                                List<String> videoUrls = null;
                                JSONArray urlsArray = Json.getJsonArray_FromJsonObject(videoObject, "urls");

                                // With no "urls" array, videoUrls stays unset. An empty array
                                // gives an empty list, which still counts as failure below.
                                if (urlsArray != null) {
                                    videoUrls = new ArrayList<>();
                                    for (int i = 0; i < urlsArray.length(); i++) {
                                        // optString turns a non-string entry into text and gives
                                        // an empty string for a missing one.
                                        videoUrls.add(urlsArray.optString(i));
                                    }

                                    video.videoUrls = videoUrls;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        } catch (IOException e) {
            // Only IOException is caught here; JSON errors are handled per script above.
            e.printStackTrace();
        }

        if (video != null && (video.videoUrls != null && !video.videoUrls.isEmpty())) {
            // Only the first address is used.
            presenter.view.setVideoURI(Uri.parse(video.videoUrls.get(0)), video.title, "mp4", "TikTok");
        } else {
            presenter.view.fetchingFailed("YouTube", url, true);
        }
        presenter.view.hideLoader();
    }

}
