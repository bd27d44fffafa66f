/*
 * Drives the main feed screen. On creation it shows the saved profile in the header, loads the
 * story tray into a horizontal list, then loads the timeline into a vertical list and fetches
 * further timeline pages as the user scrolls to the end. The timeline observer and the scroll
 * listener share the paging state MaxId, LIMITSTART and isMoreAvailable: the observer writes it
 * and the listener reads it. A download tap stores the short code and mode, checks storage
 * permissions, then requests the post's JSON and passes the chosen media URLs to startDownload.
 * Network results arrive through three long-lived observers.
 */
package com.pro.instasave.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pro.instasave.AdsUtils;
import com.pro.instasave.R;
import com.pro.instasave.Utils.LogoutConfirmListener;
import com.pro.instasave.Utils.SharePrefs;
import com.pro.instasave.Utils.Utils;
import com.pro.instasave.adapters.TimelineAdapter;
import com.pro.instasave.adapters.UserListAdapter;
import com.pro.instasave.api.CommonClassForAPI;
import com.pro.instasave.databinding.ActivityMainInstaBinding;
import com.pro.instasave.interfaces.TimelineClickInterface;
import com.pro.instasave.interfaces.UserListInterface;
import com.pro.instasave.model.graph.Edge;
import com.pro.instasave.model.graph.EdgeSidecarToChildren;
import com.pro.instasave.model.graph.ResponseModel;
import com.pro.instasave.model.story.StoryModel;
import com.pro.instasave.model.story.TrayItem;
import com.pro.instasave.model.timeline.TimelineItemModel;
import com.pro.instasave.model.timeline.TimelineModel;

import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import static com.pro.instasave.InstaSaverPro.RootDirectoryInsta;
import static com.pro.instasave.InstaSaverPro.RootDirectoryInstaShow;
import static com.pro.instasave.Utils.Utils.hideProgress;
import static com.pro.instasave.Utils.Utils.setToast;
import static com.pro.instasave.Utils.Utils.showProgress;
import static com.pro.instasave.Utils.Utils.startDownload;

/**
 * Implements both click interfaces, so the story tray adapter calls back into UserListItemClick
 * and the timeline adapter calls back into TimelineDownloadClick.
 */
public class InstaMainActivity extends AppCompatActivity implements UserListInterface, TimelineClickInterface {


    public ActivityMainInstaBinding binding;
    /**
     * Holds this same instance and is set in onCreate, so the observers and helper methods that
     * read it must not run before then.
     */
    public InstaMainActivity activity;

    public CommonClassForAPI commonClassForAPI;
    public SharePrefs sharePrefs;

    // UserFeed
    public UserListAdapter userListAdapter;

    // Timeline
    public TimelineAdapter timelineAdapter;
    /**
     * Backing list shared with timelineAdapter; the observer changes it in place and then notifies
     * the adapter, so it must not be swapped for a new list after the adapter is built.
     */
    public ArrayList<TimelineItemModel> timelineListAll;

    /**
     * Scratch values the scroll listener refreshes on each downward scroll to decide whether the
     * last row is on screen.
     */
    public int visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * Counts non-empty timeline pages received; while it is 0 the observer clears the list before
     * adding. It is static, so its value belongs to the class rather than to one screen.
     */
    public static int LIMITSTART = 0;
    /**
     * Paging cursor sent with each timeline request; empty until a response supplies next_max_id,
     * and left unchanged when a response has none.
     */
    public String MaxId = "";

    /**
     * Gate for loading another page: set from each non-empty response and cleared by the scroll
     * listener just before it requests a page, so repeated scroll events cannot start overlapping
     * requests.
     */
    public boolean isMoreAvailable = false;

    /**
     * Storage permissions needed before saving files; on API 23 and above any that are missing are
     * requested at runtime.
     */
    public String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Short code of the post last tapped for download, kept so the permission callback can start
     * the download after the dialog closes.
     */
    public String shortCode = "";

    /**
     * Mode passed from the timeline tap; only the exact value "Download" makes the download
     * observer save every item of a multi-item post, any other value saves just the first, and the
     * value is also forwarded to startDownload.
     */
    public String ShareRepostDownload = "";


    public DisposableObserver<StoryModel> storyObserver = new DisposableObserver<StoryModel>() {
        @Override
        public void onNext(StoryModel response) {
            try {
                // Story users
                userListAdapter = new UserListAdapter(activity, response.getTray(), activity);
                // A new adapter is built for each story response, so each response replaces the
                // tray instead of adding to it.
                binding.RVUserList.setAdapter(userListAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Throwable e) {
            binding.swipeRefreshLayout.setRefreshing(false);
            e.printStackTrace();
        }

        @Override
        public void onComplete() {
            // Stories and timeline load in a chain: the timeline request starts only when the
            // stories stream completes, so both the first load and a swipe refresh fetch stories
            // first. If the stories call ends in onError, no timeline request follows and the
            // refresh spinner stops there.
            callTimelineApi();
        }
    };

    public DisposableObserver<TimelineModel> timelineObserver = new DisposableObserver<TimelineModel>() {
        @Override
        public void onNext(TimelineModel response) {
            // Any response stops both the pull spinner and the bottom paging bar, whether it adds
            // rows or not.
            binding.swipeRefreshLayout.setRefreshing(false);
            binding.prLoadingBar.setVisibility(View.GONE);

            try {
                if (response != null) {
                    if (response.getItems().size() > 0) {
                        // When LIMITSTART is 0 the list is cleared first; otherwise rows are
                        // appended. For example, the first response at 0 replaces the rows and
                        // raises LIMITSTART to 1, so the next response appends.
                        if (LIMITSTART == 0) {
                            timelineListAll.clear();
                        }
                        for (int i = 0; i < response.getItems().size(); i++) {
                            // Items with a zero pk or a null id are dropped, so a page may add
                            // fewer rows than it returned.
                            if (response.getItems().get(i).getPk() != 0 && response.getItems().get(i).getId() != null) {
                                timelineListAll.add(response.getItems().get(i));
                            }
                        }
                        // Only a non-empty page raises LIMITSTART and moves the cursor; an empty
                        // page just turns paging off.
                        LIMITSTART++;
                        isMoreAvailable = response.isMore_available();
                        if (response.getNext_max_id() != null) {
                            MaxId = response.getNext_max_id();
                        }
                    } else {
                        isMoreAvailable = false;
                    }
                }
                // Runs even for a null response, in which case the adapter redraws from the
                // unchanged list.
                timelineAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Throwable e) {
            binding.swipeRefreshLayout.setRefreshing(false);
            binding.prLoadingBar.setVisibility(View.GONE);
            e.printStackTrace();
        }

        @Override
        public void onComplete() {
            binding.swipeRefreshLayout.setRefreshing(false);
            binding.prLoadingBar.setVisibility(View.GONE);
        }
    };

    // Download
    public DisposableObserver<JsonObject> instaObserver = new DisposableObserver<JsonObject>() {
        @Override
        public void onNext(JsonObject response) {
            // The progress dialog from callDownloadImageApi is hidden on data, on error and on
            // completion, so it closes whichever way the request ends.
            hideProgress();
            try {
                Type type = new TypeToken<ResponseModel>() {
                }.getType();
                // The JSON is parsed again from its string form into ResponseModel; if graphql or
                // shortcode_media is missing, the resulting exception is caught below and nothing
                // downloads.
                ResponseModel responseModel = new Gson().fromJson(response.toString(), type);

                // A non-null edge_sidecar_to_children marks a multi-item post; otherwise the media
                // object itself is the single item to save.
                EdgeSidecarToChildren edgeSidecarToChildren = responseModel.getGraphql().getShortcode_media().getEdge_sidecar_to_children();
                if (edgeSidecarToChildren != null) {
                    List<Edge> edgeList = edgeSidecarToChildren.getEdges();
                    if (ShareRepostDownload.equals("Download")) {
                        for (int i = 0; i < edgeList.size(); i++) {
                            // Videos are saved as insta_<id>.mp4 from video_url; images take the
                            // last entry of display_resources and are saved as insta_<id>.png.
                            if (edgeList.get(i).getNode().isIs_video()) {
                                startDownload(edgeList.get(i).getNode().getVideo_url(), RootDirectoryInsta, activity, "insta_" + edgeList.get(i).getNode().getId() + ".mp4", ShareRepostDownload);
                            } else {
                                startDownload(edgeList.get(i).getNode().getDisplay_resources().get(edgeList.get(i).getNode().getDisplay_resources().size() - 1).getSrc(), RootDirectoryInsta, activity, "insta_" + edgeList.get(i).getNode().getId() + ".png", ShareRepostDownload);
                            }
                        }
                    } else {
                        // Any mode other than Download saves only the first child; for a
                        // three-item post only edgeList.get(0) reaches startDownload.
                        if (edgeList.get(0).getNode().isIs_video()) {
                            startDownload(edgeList.get(0).getNode().getVideo_url(), RootDirectoryInsta, activity, "insta_" + edgeList.get(0).getNode().getId() + ".mp4", ShareRepostDownload);
                        } else {
                            startDownload(edgeList.get(0).getNode().getDisplay_resources().get(edgeList.get(0).getNode().getDisplay_resources().size() - 1).getSrc(), RootDirectoryInsta, activity, "insta_" + edgeList.get(0).getNode().getId() + ".png", ShareRepostDownload);
                        }
                    }
                } else {
                    // Single-item post: the same video or image rule is applied to the media
                    // object directly.
                    if (responseModel.getGraphql().getShortcode_media().isIs_video()) {
                        startDownload(responseModel.getGraphql().getShortcode_media().getVideo_url(), RootDirectoryInsta, activity, "insta_" + responseModel.getGraphql().getShortcode_media().getId() + ".mp4", ShareRepostDownload);
                    } else {
                        startDownload(responseModel.getGraphql().getShortcode_media().getDisplay_resources().get(responseModel.getGraphql().getShortcode_media().getDisplay_resources().size() - 1).getSrc(), RootDirectoryInsta, activity, "insta_" + responseModel.getGraphql().getShortcode_media().getId() + ".png", ShareRepostDownload);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Throwable e) {
            hideProgress();
            e.printStackTrace();
        }

        @Override
        public void onComplete() {
            hideProgress();
        }
    };

    /**
     * Builds the post JSON URL from the short code and sends it through the shared instaObserver.
     * Progress is shown only when a request is actually made, a null API helper is reported as no
     * connection, and no network check is done here.
     */
    public final void callDownloadImageApi(String shortCode) {
        String url = "https://www.instagram.com/p/" + shortCode + "?__a=1";
        try {
            if (commonClassForAPI != null) {
                showProgress(activity);

                commonClassForAPI.callResult(instaObserver, url);
            } else {
                setToast(activity, activity.getResources().getString(R.string.no_internet_connection));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * First step of the feed load; the timeline request follows from storyObserver's completion.
     * Without network only a toast is shown.
     */
    public final void callStoriesApi() {
        try {
            if (new Utils(activity).isNetworkAvailable()) {
                if (commonClassForAPI != null) {
                    commonClassForAPI.getStories(storyObserver);
                }
            } else {
                setToast(activity, activity.getResources().getString(R.string.no_internet_connection));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects only the permissions not yet granted, requests them under requestCode and returns
     * false, so the answer arrives in onRequestPermissionsResult. If all are granted it returns
     * true at once and, for 101, starts the download directly; code 100 triggers nothing further.
     */
    public final boolean checkPermissions(int requestCode) {
        ArrayList<String> permissionsNotGranted = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsNotGranted.add(permission);
            }
        }
        if (!permissionsNotGranted.isEmpty()) {
            ActivityCompat.requestPermissions
                    (
                            activity,
                            permissionsNotGranted.toArray(new String[permissionsNotGranted.size()]),
                            requestCode
                    );
            return false;
        } else {
            if (requestCode == 101) {
                callDownloadImageApi(shortCode);
            } else if (requestCode == 100) {
            }
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 100) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
            }
        } else if (requestCode == 101) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callDownloadImageApi(shortCode);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding and activity must be set before anything else, since the observers and
        // helpers read both.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main_insta);
        activity = this;

        commonClassForAPI = CommonClassForAPI.getInstance(this);

        sharePrefs = SharePrefs.getInstance(activity);

        binding.head.imBack.setImageResource(R.drawable.ic_back);
        try {
            // Header values come from shared preferences and default to empty strings when absent.
            binding.head.tvHeadName.setText(sharePrefs.sharedPreferences.getString("Fullname", ""));
            binding.head.tvHeadUserName.setText(sharePrefs.sharedPreferences.getString("Username", ""));
            Glide.with(activity).load(sharePrefs.sharedPreferences.getString("ProfileImageUrl", "")).into(binding.head.imHeadImage);
            binding.head.imInfo.setVisibility(View.VISIBLE);
            binding.head.imInfo.setImageResource(R.drawable.ic_search);
            // Tapping the profile area asks for confirmation; the yes button hands control to
            // LogoutConfirmListener.
            binding.head.RLHeadProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ask before logging out
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setPositiveButton(activity.getResources().getString(R.string.yes), new LogoutConfirmListener(activity));
                    builder.setNegativeButton(activity.getResources().getString(R.string.no), (dialog, which) -> dialog.cancel());
                    AlertDialog alertDialog = builder.create();
                    alertDialog.setMessage(activity.getResources().getString(R.string.logout_message));
                    alertDialog.show();
                }
            });
            binding.head.imInfo.setOnClickListener(v -> {

                startActivity(new Intent(activity, SearchUserActivity.class));

            });

        } catch (Exception e) {
            e.printStackTrace();

        }

        // User List
        GridLayoutManager UserListManager = new GridLayoutManager(getApplicationContext(), 1);
        // A one-span grid in horizontal orientation lays the story tray out as a single scrolling
        // row.
        binding.RVUserList.setLayoutManager(UserListManager);
        binding.RVUserList.setNestedScrollingEnabled(false);
        UserListManager.setOrientation(RecyclerView.HORIZONTAL);

        // Timeline
        timelineListAll = new ArrayList<>();
        LinearLayoutManager timelineManager = new LinearLayoutManager(getApplicationContext());
        binding.RVTimelineList.setLayoutManager(timelineManager);
        binding.RVTimelineList.setNestedScrollingEnabled(false);
        timelineManager.setOrientation(RecyclerView.VERTICAL);
        // The adapter gets the same list object the observer fills, and this activity as its click
        // callback.
        timelineAdapter = new TimelineAdapter(activity, timelineListAll, this);
        binding.RVTimelineList.setAdapter(timelineAdapter);


        // The spinner is started by hand for the first load; the observers stop it when the
        // request chain ends.
        binding.swipeRefreshLayout.setRefreshing(true);
        callStoriesApi();

        // Refresh
        binding.swipeRefreshLayout.setOnRefreshListener(new InstaMainRefreshListener(this));

        binding.head.imBack.setOnClickListener(v -> {
            onBackPressed();
        });

        // Scroll
        binding.RVTimelineList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Only downward scrolls can trigger paging.
                if (dy > 0) //check for scroll down
                {

                    visibleItemCount = timelineManager.getChildCount();
                    totalItemCount = timelineManager.getItemCount();
                    pastVisiblesItems = timelineManager.findFirstVisibleItemPosition();

                    if (isMoreAvailable) {
                        // The next page is requested once the last item is on screen. Example: 20
                        // items, first visible position 15 and 5 children visible gives 20 >= 20,
                        // so a page is fetched.
                        if (visibleItemCount + pastVisiblesItems >= totalItemCount) {
                            isMoreAvailable = false;
                            binding.prLoadingBar.setVisibility(View.VISIBLE);
                            callTimelineApi();
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });

        // Request code 100 only asks for storage access at startup; no download follows it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissions(100);
        }


        // The shared show directory is built once under Download on external storage and created
        // if it does not exist.
        if (RootDirectoryInstaShow == null) {
            RootDirectoryInstaShow = new File(Environment.getExternalStorageDirectory() + "/Download/" + RootDirectoryInsta);
        }
        if (!RootDirectoryInstaShow.exists()) {
            RootDirectoryInstaShow.mkdirs();
        }


        // The banner goes into the bottom container, using the two ad unit ids from string
        // resources.
        LinearLayout ll_BannerAds = findViewById(R.id.ad_container_bottom);

        AdsUtils.showBannerAd(this, getString(R.string.admob_banner_insta_feed),
                getString(R.string.fb_banner_insta_feed), ll_BannerAds);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The story, timeline and download streams are disposed here so their callbacks stop
        // touching the binding after the activity is destroyed.
        storyObserver.dispose();
        timelineObserver.dispose();
        instaObserver.dispose();
    }

    @Override
    public void UserListItemClick(TrayItem trayItem) {
        // Opens the story viewer for the tapped tray entry, passing it with FromMainPage false and
        // position 0.
        startActivity(new Intent(activity, StoriesActivity.class).putExtra("TrayItemModel", trayItem).putExtra("FromMainPage", false).putExtra("UserModelPosition", 0));
    }

    @Override
    public void TimelineDownloadClick(String shortCode, String ShareRepostDownload) {
        // Both values are stored before the permission check because the download may start later,
        // from onRequestPermissionsResult.
        this.ShareRepostDownload = ShareRepostDownload;

        this.shortCode = shortCode;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Starts the download itself once permissions are granted
            checkPermissions(101);
        } else {
            // Below API 23 permissions are granted at install time, so the request goes out
            // directly.
            callDownloadImageApi(shortCode);
        }
    }

    /**
     * Requests the timeline page after MaxId; called when stories complete and again by the scroll
     * listener for each further page. Without network only a toast is shown and no observer
     * callback runs.
     */
    public final void callTimelineApi() {
        try {
            if (new Utils(activity).isNetworkAvailable()) {
                if (commonClassForAPI != null) {
                    commonClassForAPI.getTimeline(timelineObserver, MaxId);
                }
            } else {
                setToast(activity, activity.getResources().getString(R.string.no_internet_connection));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
