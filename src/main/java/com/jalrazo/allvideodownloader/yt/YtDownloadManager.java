package com.jalrazo.allvideodownloader.yt;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.jalrazo.allvideodownloader.download.DownloadFragmentViewInterAction;
import com.jalrazo.allvideodownloader.model.VideoQuality;
import com.jalrazo.videodownloader.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Reads the streams of a YouTube watch page from its ytInitialPlayerResponse script and offers
 * them in the quality dialog: mp4 videos with audio, mp4 videos without audio (each paired with
 * the best audio stream), then the audio-only streams.
 */
public class YtDownloadManager {
    public final Context context;
    public final String url;
    public final DownloadFragmentViewInterAction view;

    public YtDownloadManager(Context context, String url, DownloadFragmentViewInterAction view) {
        this.context = context;
        this.url = url;
        this.view = view;
    }

    public void fetchYt() {
        new GetYtVideo().execute();
    }

    public class GetYtVideo extends AsyncTask<Void, Void, List<VideoQuality>> {

        public String title;

        @Override
        protected List<VideoQuality> doInBackground(Void... params) {
            List<VideoQuality> videoQualities = new ArrayList<>();
            // A short link carries the video id as its path, e.g. "https://youtu.be/abc?t=5"
            // reads the page "https://www.youtube.com/watch?v=abc".
            String pageUrl = url;
            if (url.contains("://youtu.be/")) {
                String id = url.substring(url.indexOf("://youtu.be/") + "://youtu.be/".length());
                pageUrl = "https://www.youtube.com/watch?v=" + id.split("[?&#/]")[0];
            }
            try {
                Document doc = Jsoup.connect(pageUrl).maxBodySize(0).get();
                for (Element script : doc.select("script")) {
                    String data = script.data();
                    int start = data.indexOf("ytInitialPlayerResponse = {");
                    if (start < 0) {
                        continue;
                    }
                    // The tokener reads the one object and leaves the rest of the script.
                    JSONObject player = (JSONObject) new JSONTokener(data.substring(data.indexOf('{', start))).nextValue();
                    JSONObject details = player.optJSONObject("videoDetails");
                    if (details != null) {
                        title = details.optString("title");
                    }
                    JSONObject streamingData = player.optJSONObject("streamingData");
                    if (streamingData == null) {
                        break;
                    }
                    List<VideoQuality> audioQualities = new ArrayList<>();
                    VideoQuality bestAudio = null;
                    JSONArray adaptiveFormats = streamingData.optJSONArray("adaptiveFormats");
                    for (int i = 0; adaptiveFormats != null && i < adaptiveFormats.length(); i++) {
                        JSONObject format = adaptiveFormats.getJSONObject(i);
                        if (format.has("url") && format.optString("mimeType").startsWith("audio/")) {
                            VideoQuality audio = getQuality(format);
                            // mp4 audio is saved as m4a, so it is not listed with the videos.
                            audio.mime = audio.mime.equals("audio/mp4") ? "audio/m4a" : audio.mime;
                            audio.audioBitrate = (int) (audio.bitrate / 1000);
                            audio.quality = audio.audioBitrate + "K";
                            audio.dialogTitle = audio.quality;
                            audioQualities.add(audio);
                            // The pair of a silent video is the m4a stream of the highest bitrate,
                            // or, without m4a streams, any stream of the highest bitrate.
                            if (bestAudio == null
                                    || (audio.getMime().equals("m4a") && !bestAudio.getMime().equals("m4a"))
                                    || (audio.getMime().equals(bestAudio.getMime()) && audio.bitrate > bestAudio.bitrate)) {
                                bestAudio = audio;
                            }
                        }
                    }
                    JSONArray formats = streamingData.optJSONArray("formats");
                    for (int i = 0; formats != null && i < formats.length(); i++) {
                        JSONObject format = formats.getJSONObject(i);
                        if (format.has("url") && format.optString("mimeType").contains("mp4")) {
                            VideoQuality video = getQuality(format);
                            video.dialogTitle = video.quality + " " + context.getString(R.string.dg_with_audio);
                            videoQualities.add(video);
                        }
                    }
                    for (int i = 0; adaptiveFormats != null && i < adaptiveFormats.length(); i++) {
                        JSONObject format = adaptiveFormats.getJSONObject(i);
                        if (format.has("url") && format.optString("mimeType").startsWith("video/")
                                && format.optString("mimeType").contains("mp4")) {
                            VideoQuality video = getQuality(format);
                            video.dialogTitle = video.quality;
                            if (bestAudio != null) {
                                video.audioUrl = bestAudio.url;
                                video.audioExt = bestAudio.getMime();
                            }
                            videoQualities.add(video);
                        }
                    }
                    videoQualities.addAll(audioQualities);
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return videoQualities;
        }

        /**
         * url, mime without its codecs ("video/mp4; codecs=..." gives "video/mp4"), height (-1 for
         * audio), bitrate and the quality label ("720p", or the height).
         */
        private VideoQuality getQuality(JSONObject format) {
            VideoQuality quality = new VideoQuality();
            quality.url = format.optString("url");
            quality.mime = format.optString("mimeType").split(";")[0].trim();
            quality.height = format.optInt("height", -1);
            quality.bitrate = format.optLong("bitrate");
            quality.quality = format.optString("qualityLabel", quality.height + "p");
            quality.title = title;
            return quality;
        }

        @Override
        protected void onPostExecute(List<VideoQuality> result) {
            view.hideLoader();
            if (title == null || title.isEmpty()) {
                title = System.currentTimeMillis() + "";
            }
            if (result.size() == 0) {
                view.fetchingFailed("YouTube", url, true);
            } else {
                // The first stream, a video with audio when the page has one, is previewed.
                view.showVideo(Uri.parse(result.get(0).url));
                view.showCustomizedQualityDialog(result, title);
            }
        }
    }
}
