/*
 * Lets the user type a name, sends it to the search API and lists the matching accounts. The
 * search button and the keyboard send action share one path: trimmed text goes to callSearchUser,
 * and empty text shows an error instead. callSearchUser checks the network, shows a progress
 * indicator and hands the query with searchUserObserver to CommonClassForAPI. The observer then
 * hides the progress and puts the results into a new FollowingAdapter, or shows the no-result
 * text. The same observer instance serves every search and is disposed in onDestroy.
 */
package com.pro.instasave.activity;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pro.instasave.AdsUtils;
import com.pro.instasave.R;
import com.pro.instasave.Utils.SharePrefs;
import com.pro.instasave.Utils.Utils;
import com.pro.instasave.adapters.FollowingAdapter;
import com.pro.instasave.api.CommonClassForAPI;
import com.pro.instasave.databinding.ActivitySearchUserBinding;
import com.pro.instasave.db.DatabaseHandler;
import com.pro.instasave.interfaces.FavUserClickInterface;
import com.pro.instasave.interfaces.FollowingUserClickInterface;
import com.pro.instasave.model.SearchUserModel;
import com.pro.instasave.model.story.UserModel;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;

public class SearchUserActivity extends AppCompatActivity implements FollowingUserClickInterface, FavUserClickInterface {

    public ActivitySearchUserBinding binding;
    public CommonClassForAPI commonClassForAPI;
    public SharePrefs sharePrefs;
    public SearchUserActivity activity;
    /**
     * Holds the last non-empty result list and is cleared at the start of every search.
     */
    public ArrayList<UserModel> userSearchList;
    public DatabaseHandler databaseHandler;

    /**
     * Replaced on each non-empty result and null until the first one, which is why onNext checks
     * it before notifying.
     */
    public FollowingAdapter followingAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_search_user);
        activity = SearchUserActivity.this;
        sharePrefs = SharePrefs.getInstance(SearchUserActivity.this);
        commonClassForAPI = CommonClassForAPI.getInstance(activity);
        databaseHandler = new DatabaseHandler(activity);
        userSearchList = new ArrayList<>();
        binding.head.imBack.setOnClickListener(v -> {
            finish();
        });
        // A failure while filling the header from SharePrefs is printed and skipped, so the rest
        // of the screen still sets up.
        try {
            binding.head.tvHeadName.setText(sharePrefs.sharedPreferences.getString("Fullname", ""));
            binding.head.tvHeadUserName.setText(sharePrefs.sharedPreferences.getString("Username", ""));
            Glide.with(activity).load(sharePrefs.sharedPreferences.getString("ProfileImageUrl", "")).into(binding.head.imHeadImage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        binding.rvUserSearchLis.setLayoutManager(linearLayoutManager);
        // The list takes no part in nested scrolling with its parent; the vertical orientation set
        // next matches LinearLayoutManager's default.
        binding.rvUserSearchLis.setNestedScrollingEnabled(false);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);

        binding.imSearch.setOnClickListener(view -> {
            String Search = binding.etSearchText.getText().toString().trim();
            if (!Search.isEmpty()) {
                callSearchUser(Search);
            } else {
                binding.etSearchLayout.setError(getResources().getString(R.string.enter_search));
            }
        });
        // Only the send action starts a search, and returning true consumes it; any other action
        // returns false so the system handles it.
        binding.etSearchText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                String Search = binding.etSearchText.getText().toString().trim();
                if (!Search.isEmpty()) {
                    callSearchUser(Search);
                } else {
                    binding.etSearchLayout.setError(getResources().getString(R.string.enter_search));
                }
                return true;
            }
            return false;
        });

        LinearLayout layout = findViewById(R.id.ad_container_bottom);
        AdsUtils.showBannerAd(SearchUserActivity.this, getString(R.string.admob_banner_insta_search), getString(R.string.fb_banner_insta_search), layout);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A search still in flight no longer reaches the destroyed screen.
        searchUserObserver.dispose();
    }

    /**
     * Empties the current list before anything else, so even an offline or failed search leaves
     * the old results cleared. With no network it only shows a toast, and with a null API helper
     * it does nothing visible. Exceptions are printed.
     */
    public final void callSearchUser(String search) {
        userSearchList.clear();
        try {
            boolean isConnected = new Utils(activity).isNetworkAvailable();
            if (isConnected) {
                if (commonClassForAPI != null) {
                    // This indicator is hidden by whichever of onNext, onError or onComplete runs.
                    Utils.showProgress(activity);
                    commonClassForAPI.getSearchUserList(searchUserObserver, search);
                }
            } else {
                Utils.setToast(activity, activity.getResources().getString(R.string.no_internet_connection));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Created along with the activity, so it exists before onCreate and reaches binding and
     * activity through the outer instance when its callbacks run.
     */
    public DisposableObserver<SearchUserModel> searchUserObserver = new DisposableObserver<SearchUserModel>() {
        @Override
        public void onNext(SearchUserModel searchUserModel) {
            Utils.hideProgress();
            try {
                // A null or empty result keeps the previous adapter, whose list callSearchUser has
                // emptied, and shows tvNoResult.
                if (searchUserModel != null && searchUserModel.getUserList().size() > 0) {
                    userSearchList = searchUserModel.getUserList();
                    binding.tvNoResult.setVisibility(View.GONE);
                    followingAdapter = new FollowingAdapter(activity, searchUserModel.getUserList(), activity, activity);
                    binding.rvUserSearchLis.setAdapter(followingAdapter);
                } else {
                    binding.tvNoResult.setVisibility(View.VISIBLE);
                }
                // Also runs on an empty result, refreshing the earlier adapter so its emptied list
                // shows no rows.
                if (followingAdapter != null) {
                    followingAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Throwable e) {
            // An error only hides progress and prints the trace; tvNoResult and the list keep
            // their state.
            Utils.hideProgress();
            e.printStackTrace();
        }

        @Override
        public void onComplete() {
            Utils.hideProgress();
        }
    };


}
