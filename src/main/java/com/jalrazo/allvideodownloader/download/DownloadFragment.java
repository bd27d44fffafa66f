/*
 * Drives the download screen: it builds the toolbar, a rectangle ad, the source shortcut buttons,
 * a URL field and an inline video preview, and turns a typed, pasted or shared link into a fetch.
 * afterUrlFieldTextChanged is the hub: pasteUrlIntoField, onResume's shared link and an activity
 * result all end there. It classifies the link with getVideoType and hands it to a background
 * thread, a Retrofit callback or the presenter. Results come back through the
 * DownloadFragmentViewInterAction methods, which store videoQualities and videoTitle and open
 * either the quality sheet or the name/path sheet. The presenter holds the shared videoType that
 * both sheets receive.
 */
package com.jalrazo.allvideodownloader.download;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentTransaction;

import com.jalrazo.allvideodownloader.BaseFragment;
import com.jalrazo.allvideodownloader.MainActivity;
import com.jalrazo.allvideodownloader.MyAppController;
import com.jalrazo.allvideodownloader.api.RetrofitClient;
import com.jalrazo.allvideodownloader.api.insta.GetInstaVideoApi;
import com.jalrazo.allvideodownloader.api.twitter.GetTwitterVideoApi;
import com.jalrazo.allvideodownloader.api.vimeo.GetVimeoVideo;
import com.jalrazo.allvideodownloader.customview.ClearableEditText;
import com.jalrazo.allvideodownloader.model.VideoQuality;
import com.jalrazo.allvideodownloader.permission.PermissionHandler;
import com.jalrazo.allvideodownloader.utils.RateTheApp;
import com.jalrazo.allvideodownloader.yt.YtDownloadManager;
import com.jalrazo.videodownloader.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import io.github.ponnamkarthik.richlinkpreview.RichLinkView;
import io.github.ponnamkarthik.richlinkpreview.ViewListener;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import static com.jalrazo.allvideodownloader.utils.AppUtils.checkPermission;
import static com.jalrazo.allvideodownloader.utils.AppUtils.getVideoType;
import static com.jalrazo.allvideodownloader.utils.AppUtils.readFromSharedPreferencesBoolean;
import static com.jalrazo.allvideodownloader.utils.AppUtils.readFromSharedPreferencesString;
import static com.jalrazo.allvideodownloader.utils.AppUtils.saveToSharedPreferencesBoolean;
import static com.jalrazo.allvideodownloader.utils.AppUtils.saveToSharedPreferencesLong;
import static com.jalrazo.allvideodownloader.utils.AppUtils.sendEvent;
import static com.jalrazo.allvideodownloader.utils.AppUtils.setCurrentScreen;
import static com.jalrazo.allvideodownloader.utils.AppUtils.ytEnabledByBonus;

/**
 * DownloadPresenter is built with this fragment, and the fetch code below calls back into the
 * screen through presenter.view, using the methods of this interface.
 */
public class DownloadFragment extends BaseFragment implements DownloadFragmentViewInterAction {

    /**
     * Title from the last fetch; it is passed to whichever sheet opens next.
     */
    public String videoTitle;
    /**
     * Link from the "shareableUrlExtra" argument; onResume pastes it once and then sets it back to
     * null.
     */
    public String shareableUrl = null;


    public LinearLayout settings_btn, download_btn, downloaded_videos_btn,
            rect_ad_container;
    public Button install_app_btn;

    public DownloadPresenter presenter;
    public VideoView videoView;
    public ClearableEditText url_field;
    public ImageView controller_icon;
    public RichLinkView richLinkViewTel;
    public CardView ad_card;
    public AdView adView;
    public ImageButton yt_btn;
    public Toolbar toolbar;
    /**
     * Qualities from the last fetch; null until showCustomizedQualityDialog stores them, and
     * openVideoQuality reads them.
     */
    public List<VideoQuality> videoQualities;

    @Override
    public String getScreenName() {
        return "Download Fragment";
    }

    /**
     * Creates the presenter before any view exists, reads the pending shared link from the
     * arguments and sets the banner ids inherited from BaseFragment from string resources.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new DownloadPresenter(this, getActivity());

        if (getArguments() != null) {
            shareableUrl = getArguments().getString("shareableUrlExtra");
        }

        admob_banner_id = getString(R.string.admob_banner_download_id);
        fb_banner_id = getString(R.string.fb_banner_native_download);

        setCurrentScreen(getActivity(), "Download Fragment");

        setHasOptionsMenu(true);
    }


    /**
     * Binds the views, requests the rectangle ad, wires the click and touch listeners and hides
     * the keyboard. It returns the inflated view, so every field bound here is usable only after
     * this runs.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.download_fragment, container, false);
        ad_card = view.findViewById(R.id.ad_card);

        toolbar = view.findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.menu_home);
        // Only the twitter menu item is handled: it opens the login dialog, and any exception
        // there is printed while the click still counts as handled.
        toolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.action_twitter) {
                try {
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    TwitterLoginFragment dFragment = new TwitterLoginFragment();
                    if (getFragmentManager() != null) {
                        dFragment.show(ft, dFragment.getTag());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            return false;
        });
        //video url rich link preview telegram
        richLinkViewTel = view.findViewById(R.id.richLinkView);
        install_app_btn = view.findViewById(R.id.install_app_btn);
        url_field = view.findViewById(R.id.url_field);
        download_btn = view.findViewById(R.id.download_btn);
        downloaded_videos_btn = view.findViewById(R.id.downloaded_videos_btn);
        settings_btn = view.findViewById(R.id.settings_btn);
        videoView = view.findViewById(R.id.videoView);
        controller_icon = view.findViewById(R.id.controller_icon);

        rect_ad_container = view.findViewById(R.id.rect_ad_container);
        Context context = getContext();
        rect_ad_container.setVisibility(View.VISIBLE);
        // Needs a non-null context. A new ad view is created for each created view and added to
        // the container after its load is requested; the listener ignores every ad event.
        adView = new AdView(context, context.getResources().getString(R.string.fb_rectangle_home_ad_placement_id), AdSize.RECTANGLE_HEIGHT_250);
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback

            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        adView.loadAd(adView.buildLoadAdConfig()
                .withAdListener(adListener)
                .build());
        rect_ad_container.addView(adView);


        yt_btn = view.findViewById(R.id.yt_btn);
        ImageButton wa_btn = view.findViewById(R.id.wa_btn);
        ImageButton fb_btn = view.findViewById(R.id.fb_btn);
        ImageButton insta_btn = view.findViewById(R.id.insta_pro_btn);


        GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
            // A confirmed single tap toggles playback: pausing shows the play icon, starting hides
            // it.
            public boolean onSingleTapConfirmed(MotionEvent e) {

                if (videoView.isPlaying()) {
                    videoView.pause();
                    controller_icon.setVisibility(View.VISIBLE);
                } else {
                    videoView.start();
                    controller_icon.setVisibility(View.GONE);
                }

                return true;
            }
        };

        final GestureDetector gestureDetector = new GestureDetector(getContext(), simpleOnGestureListener);

        // Stays disabled until showVideo loads a preview and enables it.
        controller_icon.setEnabled(false);

        // The preview and the icon get separate touch listeners built on the same gesture
        // detector.
        videoView.setOnTouchListener(new DownloadFragmentGestureTouchListener(gestureDetector));

        controller_icon.setOnTouchListener(new DownloadFragmentControllerIconTouchListener(gestureDetector));

        // The field's callback runs afterUrlFieldTextChanged, so text entered into the field is
        // checked for a link.
        url_field.setCallback(this::afterUrlFieldTextChanged);


        // The download button gets an empty click listener, so a fetch starts only from the field
        // or the paths that feed it.
        download_btn.setOnClickListener(v -> { });

        fb_btn.setOnClickListener(new DownloadFragmentFacebookClickListener(this));
        insta_btn.setOnClickListener(new DownloadFragmentInstagramClickListener(this));

        yt_btn.setOnClickListener(new DownloadFragmentYoutubeClickListener(this));
        wa_btn.setOnClickListener(new DownloadFragmentWaStatusClickListener(this));
        downloaded_videos_btn.setOnClickListener(new DownloadFragmentDownloadedMediaClickListener(this));

        settings_btn.setOnClickListener(new DownloadFragmentSettingsClickListener(this));


        // The YouTube shortcut is shown only when ytEnabledByBonus holds; the same check gates the
        // YouTube case of afterUrlFieldTextChanged.
        if (ytEnabledByBonus())
            yt_btn.setVisibility(View.VISIBLE);
        else yt_btn.setVisibility(View.GONE);

        // The host activity is cast to MainActivity; a non-empty custom ad link there fills the ad
        // card, but only while the activity is not finishing.
        MainActivity activity = ((MainActivity) getActivity());

        if(activity != null
                && !activity.isFinishing()
                && activity.custom_ad_link != null
                && !activity.custom_ad_link.isEmpty()){
            showAdCard(activity.custom_ad_link);
        }

        // Hides the soft keyboard and drops focus from the field; a failure here is only printed.
        try {
            InputMethodManager imm = (InputMethodManager) view.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            url_field.clearFocus();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Null or empty links do nothing. Otherwise the link goes into the field, any earlier preview
     * and its icon are hidden, the link is copied to the clipboard as plain text, and then it is
     * checked and fetched through afterUrlFieldTextChanged.
     */
    public final void pasteUrlIntoField(String link) {

        if (link != null && !link.isEmpty()) {


            url_field.setText(link);
            videoView.setVisibility(View.GONE);
            controller_icon.setVisibility(View.GONE);

            if (getContext() != null) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);

                ClipData clip = ClipData.newPlainText("Source Text", link);
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip);
                }
            }
            afterUrlFieldTextChanged();
        }
    }

    /**
     * Pastes a pending shared link first, then decides whether to show the rating dialog.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The link is cleared after pasting so later resumes do not fetch it again.
        if (shareableUrl != null && !shareableUrl.isEmpty()) {
            pasteUrlIntoField(shareableUrl);
            shareableUrl = null;
        }

        //show app rater
        if (readFromSharedPreferencesBoolean("remote_show_rating", false)) {
            // The dialog needs the "remote_show_rating" switch on, "neverShowRatingAgain" off and
            // "openRatingDialog" on; failing any check ends onResume.
            if (readFromSharedPreferencesBoolean("neverShowRatingAgain", false)) return;

            if (!readFromSharedPreferencesBoolean("openRatingDialog", false)) return;


            int time = getResources().getInteger(R.integer.app_rater_remind_me_milliseconds);

            long timeOfRating = MyAppController.instance.getApplicationContext().getSharedPreferences("all_video_downloader", Context.MODE_PRIVATE).getLong("timeOfRating", 0);

            // Shows the dialog only when the last showing is older than the configured interval.
            // With no stored time the default 0 passes: for an interval of T ms, 0 < now - T holds
            // once the clock is past T.
            if (timeOfRating < System.currentTimeMillis() - time) {
                RateTheApp rateTheApp = new RateTheApp();

                if (getActivity() != null
                        && !getActivity().isFinishing() && isAdded() && !rateTheApp.isAdded()) {
                    rateTheApp.show(getActivity().getSupportFragmentManager(), "RateTheApp");

                    sendEvent(getContext(), "show_app_rater");

                    // Clearing the open flag and storing the current time keep the dialog from
                    // reopening until the flag is set again and the interval has passed.
                    saveToSharedPreferencesBoolean("openRatingDialog", false);
                    saveToSharedPreferencesLong("timeOfRating", System.currentTimeMillis());
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each view loads its own rectangle ad, so the one of this view goes with it.
        adView.destroy();
    }

    /**
     * For request code 100 with RESULT_OK, the field's link is fetched again, but only when the
     * "IsInstaLogin" flag is stored as true; any exception is printed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);

            if (requestCode == 100) {
                if (resultCode == Activity.RESULT_OK) {
                    if (readFromSharedPreferencesBoolean("IsInstaLogin", false)) {
                        afterUrlFieldTextChanged();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Once the trimmed text matches Patterns.WEB_URL, the storage write permission is checked and
     * the link is fetched on grant; a denial does nothing. Text that is not a URL but contains a
     * scheme is cut to start at that scheme.
     */
    public final void afterUrlFieldTextChanged() {

        if (url_field.getText() == null) return;

        String link = url_field.getText().toString().trim();

        if (Patterns.WEB_URL.matcher(link).matches()) {
            Context context = getContext();
            if (context == null) return;
            String permission = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

            checkPermission(context, permission, new PermissionHandler() {
                @Override
                public void onGranted() {
                    // The field is read again when the grant arrives instead of reusing the link
                    // read above.
                    String fieldText = url_field.getText().toString().trim();
                    // URLUtil.isValidUrl needs a scheme that Patterns.WEB_URL does not, so
                    // "youtube.com/watch?v=x" passes the first check but ends in the invalid-link
                    // message below.
                    if (URLUtil.isValidUrl(fieldText)) {
                        ((BaseFragment) presenter.view).showLoader();
                        String url = fieldText.trim();
                        // getVideoType picks the case below; the type stays on the presenter for
                        // the sheets and is sent as "media_source" with the fetch_video event.
                        presenter.videoType = getVideoType(url);
                        Bundle bundle = new Bundle();
                        bundle.putString("media_source", presenter.videoType);
                        switch (presenter.videoType) {
                            case "TikTok":
                                // The TikTok lookup runs on a new background thread.
                                new Thread(new DownloadPresenterTikTokRunnable(presenter, url)).start();
                                break;
                            case "Vimeo":
                                if (!url.isEmpty()) {
                                    // The id is the text after the last "/": ".../123456" gives
                                    // "123456".
                                    String videoId = url.substring(url.lastIndexOf("/") + 1);
                                    // The base URL comes from the stored "vimeo_url" preference,
                                    // with a fixed player address as the default.
                                    RetrofitClient.getClient(readFromSharedPreferencesString("vimeo_url",
                                            "https://player.vimeo.com/"), presenter.context)
                                            .create(GetVimeoVideo.class).getVideo(videoId)
                                            .enqueue(new VimeoResponseCallback(presenter, url));
                                    break;
                                }
                                presenter.view.fetchingFailed("YouTube", url, true);
                                break;
                            case "Facebook":
                                // Facebook links go through the presenter's GetFacebookVideo task.
                                presenter.new GetFacebookVideo(url).execute();
                                break;
                            case "YouTube": {
                                // Only short links, watch links and playlist links are accepted;
                                // any other link of this type ends the loader with a message.
                                if (!url.contains("://youtu.be/") && !url.contains("youtube.com/watch?v=")
                                        && !url.contains("youtube.com/playlist?list")) {
                                    presenter.view.hideLoader();
                                    presenter.view.showMessage(
                                            presenter.context.getString(R.string.not_valid_yt_link));
                                    break;
                                }
                                // The fetch runs only when ytEnabledByBonus holds, and
                                // "yt_enabled" in the event records which branch ran.
                                if (ytEnabledByBonus()) {
                                    ((BaseFragment) presenter.view).showLoader();
                                    new YtDownloadManager(presenter.context, url, presenter.view).fetchYt();
                                    bundle.putBoolean("yt_enabled", true);
                                    break;
                                }
                                presenter.view.hideLoader();
                                bundle.putBoolean("yt_enabled", false);
                                presenter.view.showMessage(
                                        presenter.context.getString(R.string.not_supported));
                                break;
                            }
                            case "Twitter": {
                                // the tweet id is the segment after "/status/" (else the last path
                                // segment), cut before any query part
                                Long tweetId;
                                try {
                                    String idPart;
                                    if (url.contains("/status/")) {
                                        // The segment after "/status/":
                                        // ".../status/1234567890/video/1" keeps "1234567890".
                                        idPart = url.substring(url.indexOf("/status/") + 8).split("/")[0];
                                    } else if (url.contains("/")) {
                                        // Example: ".../1234567890?s=20" keeps
                                        // "1234567890?s=20", and the "?" cut leaves "1234567890".
                                        idPart = url.substring(url.lastIndexOf("/") + 1);
                                    } else {
                                        idPart = url;
                                    }
                                    if (idPart.contains("?")) {
                                        idPart = idPart.substring(0, idPart.indexOf("?"));
                                    }
                                    // After the "?" cut, the text is also cut at the first "s" and
                                    // then at the first "=", and what remains must parse as a
                                    // long: "1234567890" parses, while an empty part or one
                                    // holding other characters makes parseLong throw.
                                    if (idPart.contains("s")) {
                                        idPart = idPart.substring(0, idPart.indexOf("s"));
                                    }
                                    tweetId = Long.parseLong(idPart.contains("=")
                                            ? idPart.substring(0, idPart.indexOf("=")) : idPart);
                                } catch (Exception e) {
                                    // Any failure while cutting or parsing leaves the id null,
                                    // which leads to fetchingFailed below.
                                    tweetId = null;
                                }
                                if (tweetId != null) {
                                    // The API gets the id as decimal text; the base URL read from
                                    // the "twitter_api_downloader_url" preference is also passed
                                    // as the call's url argument.
                                    String id = String.valueOf(tweetId);
                                    String apiUrl = readFromSharedPreferencesString("twitter_api_downloader_url",
                                            "https://twittervideodownloaderpro.com/twittervideodownloadv2/index.php/");
                                    RetrofitClient.getClient(apiUrl, presenter.context)
                                            .create(GetTwitterVideoApi.class).callTwitter(apiUrl, id)
                                            .enqueue(new TwitterDownloaderCallback(presenter, url));
                                    break;
                                }
                                presenter.view.fetchingFailed(presenter.videoType, url, true);
                                break;
                            }
                            case "DailyMotion": {
                                // Page links are turned into embed links with autoplay:
                                // ".../video/abc" becomes ".../embed/video/abc?autoplay=1". Links
                                // already holding "/embed/video/" or lacking "/video/" are used as
                                // they are.
                                String embedUrl = url.contains("/video/") && !url.contains("/embed/video/")
                                        ? url.replace("/video/", "/embed/video/") + "?autoplay=1" : url;
                                new Thread(new DownloadPresenterDailyMotionRunnable(presenter, embedUrl)).start();
                                break;
                            }
                            case "Instagram": {
                                // Stories are refused with a message, and the return skips the
                                // fetch_video event that every other case sends.
                                if (url.contains("/stories/")) {
                                    presenter.view.hideLoader();
                                    presenter.view.showMessage(
                                            presenter.context.getString(R.string.not_supported_stories));
                                    return;
                                }
                                // drop the query part of the post url
                                String cleanUrl;
                                try {
                                    // Rebuilding the URI without its query keeps scheme, host,
                                    // path and fragment: ".../p/abc/?x=1" becomes ".../p/abc/". If
                                    // parsing fails, cleanUrl is empty and the request url becomes
                                    // "/?__a=1".
                                    URI uri = new URI(url);
                                    cleanUrl = new URI(uri.getScheme(), uri.getAuthority(), uri.getPath(), null,
                                            uri.getFragment()).toString();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    cleanUrl = "";
                                }
                                // A trailing slash is ensured before "?__a=1" is appended, so
                                // ".../p/abc" and ".../p/abc/" give the same request url.
                                String apiUrl = (!cleanUrl.endsWith("/") ? cleanUrl + "/" : cleanUrl) + "?__a=1";
                                // The request carries a cookie built from the stored "user_id" and
                                // "session_id" values, which are empty when none are stored, and a
                                // fixed desktop browser user agent.
                                RetrofitClient.getClient(apiUrl, presenter.context)
                                        .create(GetInstaVideoApi.class)
                                        .getInstagramVideo(apiUrl,
                                                "ds_user_id="
                                                        + readFromSharedPreferencesString("user_id", "")
                                                        + "; sessionid="
                                                        + readFromSharedPreferencesString("session_id", ""),
                                                "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_13_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/87.0.4280.88 Safari/537.36")
                                        .enqueue(new InstaResponseCallback(presenter, url));
                                break;
                            }
                            default:
                                // Sources with no case here are opened in the browser instead of
                                // fetched; only this case adds the url to the event.
                                bundle.putString("url", url);
                                presenter.view.hideLoader();
                                presenter.view.loadUrlWebView(url);
                                break;
                        }
                        // Sent for every case except Instagram stories, after the request or
                        // thread has been started.
                        sendEvent(presenter.context, "fetch_video", bundle);
                    } else {
                        // Reached for text that Patterns.WEB_URL accepts but URLUtil.isValidUrl
                        // rejects, whatever the source.
                        presenter.view.showMessage(
                                presenter.context.getString(R.string.not_valid_yt_link));
                    }
                }

                @Override
                public void onDenied() {

                }
            });

        } else if (link.contains("https://")) {
            link = link.substring(link.indexOf("https://"));
            if (Patterns.WEB_URL.matcher(link).matches())
                url_field.setText(link);

        } else if (link.contains("http://")) {
            link = link.substring(link.indexOf("http://"));
            if (Patterns.WEB_URL.matcher(link).matches())
                url_field.setText(link);

        }
    }


    /**
     * Safe to call from a worker thread; the browser is opened on the UI thread, and only while
     * the activity is alive.
     */
    public void loadUrlWebView(String url) {
        hideLoader();
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().runOnUiThread(new DownloadFragmentOpenBrowserRunnable(this, url));
        }
    }

    /**
     * With more than one quality the quality sheet opens with title, type and list. With one
     * quality and onlyIfMultiple false, the name/path sheet opens for it directly. A null list, or
     * an empty one when a single quality is wanted, throws, and the catch prints it so nothing
     * opens.
     */
    @Override
    public void openVideoQuality(boolean onlyIfMultiple) {
        try {
            if (videoQualities.size() > 1) {
                final QualitySheetFragment dFragment = new QualitySheetFragment();
                Bundle bundle = new Bundle();
                bundle.putString("titleExtra", videoTitle);
                bundle.putString("videoTypeExtra", presenter.videoType);
                bundle.putParcelableArrayList("videoQualitiesList", (ArrayList<? extends Parcelable>) videoQualities);
                dFragment.setArguments(bundle);
                // Setting sheetsCallback routes the sheet's result back to this fragment.
                dFragment.sheetsCallback = DownloadFragment.this;
                if (getFragmentManager() != null) {
                    dFragment.show(getFragmentManager(), dFragment.getTag());
                }
            } else if (!onlyIfMultiple) {
                openNamePathSheet(videoQualities.get(0), videoTitle, presenter.videoType);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the sheet for one chosen quality, passing title, type and quality as arguments;
     * nothing opens while the fragment manager is null.
     */
    public void openNamePathSheet(VideoQuality videoQuality, String title, String videoType) {
        final NamePathSheetFragment dFragment = new NamePathSheetFragment();
        Bundle bundle = new Bundle();
        bundle.putString("titleExtra", title);
        bundle.putString("videoTypeExtra", videoType);
        bundle.putParcelable("videoQualityExtra", videoQuality);
        dFragment.setArguments(bundle);
        dFragment.sheetsCallback = DownloadFragment.this;
        if (getFragmentManager() != null) {
            dFragment.show(getFragmentManager(), dFragment.getTag());
        }
    }

    /**
     * Loads a link preview of the custom ad link and makes both the install button and the preview
     * open that link with ACTION_VIEW; the preview's load results are ignored.
     */
    public void showAdCard(String custom_ad_link) {
        // The library's default click handling is turned off so that the click listener set below
        // handles taps on the preview.
        richLinkViewTel.setDefaultClickListener(false);

        ViewListener linkPreviewListener =
                new ViewListener() {
                    @Override
                    public void onSuccess(boolean status) {
                    }

                    @Override
                    public void onError(Exception e) {
                    }

                };

        richLinkViewTel.setLink(custom_ad_link, linkPreviewListener);

        install_app_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(custom_ad_link)) {
                    return;
                }
                Intent callUserIntent = new Intent(Intent.ACTION_VIEW);
                callUserIntent.setData(Uri.parse(custom_ad_link));
                startActivity(callUserIntent);
            }
        });
        richLinkViewTel.setClickListener((clickedView, meta) -> {

            Intent callUserIntent = new Intent(Intent.ACTION_VIEW);
            callUserIntent.setData(Uri.parse(custom_ad_link));
            startActivity(callUserIntent);

        });
    }

    /**
     * Fetch callbacks report their qualities here. The list and title are stored and the sheet
     * opened on the UI thread, only while the fragment is attached to a live activity. Because
     * onlyIfMultiple is false, a single quality goes straight to the name/path sheet.
     */
    @Override
    public void showCustomizedQualityDialog(List<VideoQuality> videoQualities, String videoTitle) {
        if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
            try {
                getActivity().runOnUiThread(() -> {
                    DownloadFragment.this.videoQualities = videoQualities;
                    DownloadFragment.this.videoTitle = videoTitle;
                    openVideoQuality(false);

                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a preview when a uri arrives: it seeks to 1000 ms, one second in, and shows and
     * enables the play icon so a tap can start playback. A null uri or a missing activity only
     * hides the loader.
     */
    @Override
    public void showVideo(Uri uri) {
        hideLoader();

        if(uri != null && getActivity()!= null){
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoURI(uri);
            videoView.seekTo(1000);
            videoView.requestFocus();
            controller_icon.setVisibility(View.VISIBLE);
            controller_icon.setEnabled(true);
        }

    }

    /**
     * A null uri or a missing activity only hides the loader and leaves videoTitle unchanged.
     */
    public void setVideoURI(Uri uri, String title, String mime, String source) {
        hideLoader();
        if (uri != null && getActivity() != null) {
            // The title names the file, and the runnable shows the preview and opens the name/path
            // sheet with that single quality.
            videoTitle = title;
            getActivity().runOnUiThread(new DownloadFragmentShowVideoRunnable(this, uri, mime, source));
        }
    }
}
