/*
 * Shows one account's header above three tabs, Feed, Story and IGTV, each a fragment given the
 * account's user id. The id, full name, username and picture URL arrive as intent extras. The
 * header is filled from them, and tapping its picture opens ProfilePicActivity with the same
 * picture and id. setupViewPager builds the tab adapter before the tab strip is tied to the pager,
 * and a banner ad fills the bottom container.
 */
package com.pro.instasave.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.pro.instasave.AdsUtils;
import com.pro.instasave.R;
import com.pro.instasave.Utils.Utils;
import com.pro.instasave.adapters.TabAdapter;
import com.pro.instasave.api.CommonClassForAPI;
import com.pro.instasave.databinding.ActivityStoryFeedDetailBinding;
import com.pro.instasave.fragments.FeedFragment;
import com.pro.instasave.fragments.IGTVFragment;
import com.pro.instasave.fragments.StoryFragment;
import com.pro.instasave.model.user.UserInfoResponse;

import io.reactivex.observers.DisposableObserver;

public class StoryFeedDetailActivity extends AppCompatActivity {

    public StoryFeedDetailActivity activity;
    public ActivityStoryFeedDetailBinding binding;
    public CommonClassForAPI commonClassForAPI;
    /**
     * All four are read from the intent in onCreate; a missing extra leaves the field null, and
     * that includes UserId, which loses its empty default.
     */
    public String UserId = "", IntentFullName, IntentUserName, IntentProfileUrl;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_story_feed_detail);
        activity = this;
        commonClassForAPI = CommonClassForAPI.getInstance(this);

        UserId = getIntent().getStringExtra("UserId");
        IntentFullName = getIntent().getStringExtra("Name");
        IntentUserName = getIntent().getStringExtra("UserName");
        IntentProfileUrl = getIntent().getStringExtra("ProfileImage");

        binding.head.imBack.setOnClickListener(v -> {
            // Goes through onBackPressed rather than finish, so any back handling the activity has
            // also applies here.
            onBackPressed();
        });
        try {
            binding.head.tvHeadName.setText(IntentFullName);
            binding.head.tvHeadUserName.setText(IntentUserName);
            Glide.with(activity).load(IntentProfileUrl).into(binding.head.imHeadImage);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // With three pages, a limit of 2 on each side keeps all three fragments alive while
        // swiping, so switching tabs does not rebuild them.
        binding.viewpager.setOffscreenPageLimit(2);

        setupViewPager(binding.viewpager);

        // Runs after setupViewPager so the tab strip is built from an adapter that already holds
        // the three pages.
        binding.tabs.setupWithViewPager(binding.viewpager);

        // Open the profile picture in full view
        binding.head.imHeadImage.setOnClickListener(v -> {
            Intent intent = new Intent(activity, ProfilePicActivity.class);
            // These extra keys match the ones ProfilePicActivity reads in onCreate.
            intent.putExtra("ProfilePic", IntentProfileUrl);
            intent.putExtra("UserId", UserId);
            startActivity(intent);
        });

        LinearLayout layout = findViewById(R.id.banner_container);
        AdsUtils.showBannerAd(StoryFeedDetailActivity.this, getString(R.string.admob_banner_insta_profile_feed), getString(R.string.fb_banner_insta_profile_feed), layout);

    }

    /**
     * Adds each fragment and its title at the same index of the adapter's two lists, which sets
     * the tab order Feed, Story, IGTV. Every fragment gets UserId under the key m. With
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on screen is resumed, and the others
     * stay started.
     */
    private void setupViewPager(ViewPager viewPager) {
        TabAdapter adapter = new TabAdapter(activity.getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        Fragment feedFragment = new FeedFragment();
        Bundle feedArgs = new Bundle();
        feedArgs.putString("m", UserId);
        feedFragment.setArguments(feedArgs);
        adapter.mFragmentList.add(feedFragment);
        adapter.mFragmentTitleList.add(activity.getResources().getString(R.string.feed));

        Fragment storyFragment = new StoryFragment();
        Bundle storyArgs = new Bundle();
        storyArgs.putString("m", UserId);
        storyFragment.setArguments(storyArgs);
        adapter.mFragmentList.add(storyFragment);
        adapter.mFragmentTitleList.add(activity.getResources().getString(R.string.story));

        Fragment igtvFragment = new IGTVFragment();
        Bundle igtvArgs = new Bundle();
        igtvArgs.putString("m", UserId);
        igtvFragment.setArguments(igtvArgs);
        adapter.mFragmentList.add(igtvFragment);
        adapter.mFragmentTitleList.add(activity.getResources().getString(R.string.igtv));

        viewPager.setAdapter(adapter);
    }


    /**
     * Each callback only hides the progress indicator, and the response passed to onNext is not
     * read.
     */
    public final DisposableObserver<UserInfoResponse> userInfoObserver = new DisposableObserver<UserInfoResponse>() {
        @Override
        public void onNext(UserInfoResponse response) {
            Utils.hideProgress();
        }

        @Override
        public void onError(Throwable e) {
            Utils.hideProgress();
            e.printStackTrace();
        }

        @Override
        public void onComplete() {
            Utils.hideProgress();
        }
    };


}
