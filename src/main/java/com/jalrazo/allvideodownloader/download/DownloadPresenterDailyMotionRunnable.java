/*
 * Scrapes a video page for its downloadable qualities and reports the result to the presenter's
 * view. The page is fetched with a blocking Jsoup request, so run must execute off the main
 * thread. The title comes from the first title tag, and the qualities from the JSON in the script
 * containing "var config =". A non-empty list goes to showCustomizedQualityDialog. Anything else,
 * including a failed fetch, goes to fetchingFailed, and hideLoader follows in both cases.
 */
package com.jalrazo.allvideodownloader.download;

import com.jalrazo.allvideodownloader.model.VideoQuality;
import com.jalrazo.allvideodownloader.model.daily.DailyVideoQuality;
import com.jalrazo.allvideodownloader.model.daily.DailyVideoResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public final class DownloadPresenterDailyMotionRunnable implements Runnable {

    public final DownloadPresenter presenter;
    public final String url;


    public DownloadPresenterDailyMotionRunnable(DownloadPresenter presenter, String url) {
        this.presenter = presenter;
        this.url = url;
    }


    @Override
    public void run() {
        // Stays null unless a script yields a non-empty qualities map. A map holding only "auto"
        // leaves an empty list, which the final check also treats as failure.
        List<VideoQuality> qualities = null;
        String videoTitle = null;
        try {

            Connection connect = Jsoup.connect(this.url);
            Element doc = connect.get();
            Elements titleTags = doc.select("title");

            if (titleTags.size() > 0) {
                videoTitle = titleTags.get(0).text();
            }

            Elements elements = doc.select("script");
            // Every script containing the marker is parsed. A later one that yields qualities
            // replaces the list built from an earlier one.
            for (Element element : elements) {
                if (element.data().contains("var config =")) {
                    String data = element.data();

                    if (data != null) {
                        // The longer patterns are removed before the bare ';', because once every
                        // semicolon is gone ';</script>' could no longer match.
                        data = data.replace("try {", "");
                        data = data.replace("var config = ", "");
                        data = data.replace(";</script>", "");
                        data = data.replace(";", "");
                        data = data.replace("\n", "");

                        // The JSON is taken to end where "window.playerV5" begins, and the text
                        // from there on is dropped. Without that marker the whole text is kept.
                        int playerPosition = data.indexOf("window.playerV5");
                        if (playerPosition != -1) {
                            data = data.substring(0, playerPosition);
                        }
                        data = data.trim();

                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            if (jsonObject.has("metadata")) {
                                // The text is parsed twice: org.json only tests for "metadata",
                                // then Gson maps it onto DailyVideoResponse.
                                DailyVideoResponse response = new Gson().fromJson(data, new TypeToken<DailyVideoResponse>() {
                                }.getType());
                                if (response != null && response.getMetadata() != null &&

                                        response.getMetadata().getQualities() != null && response.getMetadata().getQualities().size() > 0) {

                                    HashMap<String, List<DailyVideoQuality>> videoQualities = response.getMetadata().getQualities();
                                    qualities = new ArrayList<>();

                                    // Entries arrive in HashMap order, which is not sorted by
                                    // height.
                                    for (Map.Entry<String, List<DailyVideoQuality>> entry : videoQualities.entrySet()) {
                                        // The "auto" key is skipped. Every other key becomes one
                                        // quality, labelled with that key; a numeric key is its height.
                                        if (!entry.getKey().equals("auto")) {
                                            VideoQuality quality = new VideoQuality();
                                            // The title may be null here, because the timestamp
                                            // fallback below applies only to the dialog title.
                                            quality.title = videoTitle;
                                            quality.quality = entry.getKey();
                                            // For key "720" the height becomes 720. A key such as
                                            // "hd" leaves height unset.
                                            if (entry.getKey().matches("\\d+")) quality.height = Integer.parseInt(entry.getKey());

                                            List<DailyVideoQuality> mediaQualities = entry.getValue();

                                            // If several media are mp4, the last one wins, since
                                            // each match overwrites url and mime. If none is mp4,
                                            // neither field is set.
                                            for (DailyVideoQuality mediaQuality : mediaQualities) {
                                                if (mediaQuality.getType().contains("mp4")) {
                                                    quality.url = mediaQuality.getUrl();
                                                    quality.mime = mediaQuality.getType();
                                                }
                                            }

                                            qualities.add(quality);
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

        } catch (IOException e) {
            e.printStackTrace();
        }


        if (qualities != null && qualities.size() > 0) {
            // An empty or missing title falls back to the current time in milliseconds, e.g.
            // "1234567890123".
            if (videoTitle == null || videoTitle.isEmpty()) {
                videoTitle = "" + System.currentTimeMillis();
            }
            presenter.view.showCustomizedQualityDialog(qualities, videoTitle);
        } else {
            presenter.view.fetchingFailed("YouTube", url, true);
        }
        presenter.view.hideLoader();
    }
}
