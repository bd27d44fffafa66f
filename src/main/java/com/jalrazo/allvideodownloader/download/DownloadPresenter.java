/*
 * Holds the view and Context that the fetch tasks here and the callback classes in this package
 * report through, and runs two background lookups that turn a post URL into playable video links.
 * The Twitter task cuts a tweet id out of the URL, fetches the tweet through TwitterUtil, and
 * keeps each variant whose content type mentions video; on the UI thread it previews the first
 * link and opens the quality dialog, or reports failure. The Facebook task downloads the page with
 * Jsoup and hands its og:video link to the view, falling back to loading the page in a web view.
 */
package com.jalrazo.allvideodownloader.download;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.jalrazo.allvideodownloader.model.VideoQuality;
import com.jalrazo.allvideodownloader.utils.TwitterUtil;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.twitter.sdk.android.core.TwitterException;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import twitter4j.ExtendedMediaEntity;

public class DownloadPresenter {
    public DownloadFragmentViewInterAction view;
    public Context context;
    /**
     * Passed as is to fetchingFailed by the Twitter task; nothing in this class assigns it.
     */
    public String videoType;

    public DownloadPresenter(DownloadFragmentViewInterAction downloadFragment, Context context) {
        this.view = downloadFragment;
        this.context = context;
    }

    /**
     * Takes the last segment of the URL's path, which excludes the query, so a link with path
     * /a/clip.mp4 and query x=1 gives clip.mp4; a malformed URL gives the current time in
     * milliseconds as text with no extension.
     */
    public String getFilenameFromURL(String url)
    {
        try {
            return new File(new URL(url).getPath()).getName();
        }catch (MalformedURLException e)
        {
            e.printStackTrace();

            return System.currentTimeMillis()+"";
        }
    }
    /**
     * Same path rule as getFilenameFromURL, but the malformed-URL fallback adds ".mp4"; a
     * well-formed link whose last segment has no extension still gets none.
     */
    public String getVideoFilenameFromURL(String url)
    {
        try {
            return new File(new URL(url).getPath()).getName();
        }catch (MalformedURLException e)
        {
            e.printStackTrace();

            return System.currentTimeMillis()+".mp4";
        }
    }


    public class GetTwitterVideo extends AsyncTask<Void, Void, List<VideoQuality>> {

        public String url, title;
        public GetTwitterVideo(String url) {
            this.url = url;

        }

        protected List<VideoQuality> doInBackground(Void... params) {
            // Narrows the URL to a numeric id: keep what follows the last slash, then cut before
            // any '?', 's' or '=' in turn. A link ending in /status/123?s=20 gives "123?s=20",
            // then "123"; later cuts apply only if their character is still there.
            String id;
            if (url.contains("/")) {
                id = url.substring(url.lastIndexOf("/") + 1);
            } else {
                id = url;
            }
            if (id.contains("?")) {
                id = id.substring(0, id.indexOf("?"));
            }
            if (id.contains("s")) {
                id = id.substring(0, id.indexOf("s"));
            }
            if (id.contains("=")) {
                id = id.substring(0, id.indexOf("="));
            }
            List<VideoQuality> videoQualities = new ArrayList<>();
            try {

                // A non-numeric id makes parseLong throw; the outer catch prints it, records it to
                // Crashlytics, and the empty list is returned.
                long tweetId = Long.parseLong(id);
                try {
                    // The shared TwitterUtil is created lazily on first use and reused by later
                    // tasks.
                    if (TwitterUtil.instance == null) {
                        TwitterUtil.instance = new TwitterUtil();
                    }
                    // Qualified to avoid clashing with AsyncTask.Status
                    twitter4j.Status status = TwitterUtil.instance.twitter.showStatus(tweetId);
                    title = status.getText();
                    // Every media entity's variants are scanned; only those whose content type
                    // contains "video" become qualities, kept in the API's order.
                    for (ExtendedMediaEntity extendedMediaEntity : status.getExtendedMediaEntities()) {
                        for (int z = 0; z < extendedMediaEntity.getVideoVariants().length; z++) {
                            VideoQuality iVidQual = new VideoQuality();
                            if (extendedMediaEntity.getVideoVariants()[z].getContentType().contains("video")) {
                                iVidQual.url = extendedMediaEntity.getVideoVariants()[z].getUrl();
                                iVidQual.mime = extendedMediaEntity.getVideoVariants()[z].getContentType();
                                iVidQual.bitrate = extendedMediaEntity.getVideoVariants()[z].getBitrate();
                                videoQualities.add(iVidQual);
                            }
                        }
                    }

                } catch (TwitterException e) {
                    // A TwitterException from showStatus is only printed, not sent to Crashlytics,
                    // and leaves the list empty so onPostExecute reports failure.
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            return videoQualities;
        }


        /**
         * Runs on the UI thread after doInBackground, which also set title. The preview uses the
         * first variant in list order, not the highest bitrate; an empty list goes to
         * fetchingFailed with videoType and the tweet URL.
         */
        @Override
        protected void onPostExecute(List<VideoQuality> result) {
            super.onPostExecute(result);
            view.hideLoader();
            if (title == null || title.isEmpty()) {
                title = System.currentTimeMillis() + "";
            }
            if (result.size() == 0) {
                view.fetchingFailed(videoType, url, true);
            } else {
                view.showVideo(Uri.parse(result.get(0).url));

                view.showCustomizedQualityDialog(result, title);

            }
        }

    }

    public class GetFacebookVideo extends AsyncTask<String, Void, Document> {

        public String url;
        public Document doc;

        public GetFacebookVideo(String url) {
            this.url = url;

        }

        @Override
        protected Document doInBackground(String... params) {
            // An IOException leaves doc null, and that null is handed to onPostExecute.
            try {
                doc = Jsoup.connect(url).get();
            } catch (IOException e) {
                e.printStackTrace();

            }
            return doc;
        }


        /**
         * Every dead end lands on loadUrlWebView with the page URL: a null document or a page
         * without an og:video tag throws NullPointerException below, an empty content link takes
         * the else branch, and a failing setVideoURI is caught. With several og:video tags the
         * last is used; the local url is the video link while this.url stays the page URL.
         */
        @Override
        protected void onPostExecute(Document result) {
            view.hideLoader();
            try {
                Elements ele = result.select("meta[property=\"og:video\"]");
                Element downloadVideoURL = !ele.isEmpty() ? ele.get(ele.size() - 1) : null;
                String url = downloadVideoURL.attr("content");
                if (!url.equals("")) {

                    try {
                        view.setVideoURI(Uri.parse(url), getFilenameFromURL(url), "mp4", "Facebook");

                    } catch (Exception e) {
                        e.printStackTrace();
                        view.loadUrlWebView(this.url);

                    }
                } else {
                    view.loadUrlWebView(this.url);
                }

            } catch (NullPointerException e) {

                e.printStackTrace();
                view.loadUrlWebView(this.url);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }

}
