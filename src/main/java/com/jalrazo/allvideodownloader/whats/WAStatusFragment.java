/*
 * Hosts the status screen: a toolbar whose back arrow follows layout direction, and a three-tab
 * pager for images, videos and saved statuses. onCreate records the screen name and fills the
 * banner ad ids before any view exists. onCreateView builds only the toolbar, while the tabs are
 * built in onViewCreated and only after the storage-write permission check reports granted. If
 * permission is denied nothing is attached, so the pager stays empty.
 */
package com.jalrazo.allvideodownloader.whats;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.jalrazo.allvideodownloader.BaseFragment;
import com.jalrazo.allvideodownloader.permission.PermissionHandler;
import com.jalrazo.allvideodownloader.utils.AppUtils;
import com.jalrazo.allvideodownloader.whats.images.WAImagesFragment;
import com.jalrazo.allvideodownloader.whats.saved.SavedStatusFragment;
import com.jalrazo.allvideodownloader.whats.videos.WAVideosFragment;
import com.jalrazo.videodownloader.R;
import com.google.android.material.tabs.TabLayout;
import com.pro.instasave.adapters.TabAdapter;

public class WAStatusFragment extends BaseFragment {


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setCurrentScreen(getActivity(), "WA Status");
        // These banner id fields are inherited from BaseFragment and are set here, before the view
        // is created.
        admob_banner_id = getString(R.string.admob_banner_wa_status);
        fb_banner_id = getString(R.string.fb_banner_native_wa_status);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_wa_status, container, false);
        Toolbar toolbar = v.findViewById(R.id.toolbar);
        // RTL layouts get a mirrored arrow so the back icon points toward the leading edge.
        if (AppUtils.isRTL()) {
            toolbar.setNavigationIcon(R.drawable.ic_rtl_arrow_back_white_24dp);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    // The null check avoids a crash when the click arrives after the fragment has
                    // been detached.
                    getActivity().onBackPressed();
                }
            }
        });
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The pager is filled only inside onGranted, because every tab reads files from shared
        // storage.
        AppUtils.checkPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE,
                new PermissionHandler() {
                    @Override
                    public void onGranted() {
                        ViewPager viewPager = view.findViewById(R.id.viewpager);
                        TabLayout tabLayout = view.findViewById(R.id.tabs);
                        // TabLayout watches the pager for adapter changes, so the tabs show up
                        // once setAdapter runs below.
                        tabLayout.setupWithViewPager(viewPager);
                        // The child fragment manager ties the tab fragments' lifecycle to this
                        // fragment rather than to the activity.
                        TabAdapter adapter = new TabAdapter(getChildFragmentManager());

                        WAImagesFragment imagesFragment = new WAImagesFragment();
                        String imagesTitle = getString(R.string.title_images_status);
                        // Fragments and titles are appended in lockstep, so the title at each
                        // index belongs to the fragment at that index; tab order is images,
                        // videos, then saved.
                        adapter.mFragmentList.add(imagesFragment);
                        adapter.mFragmentTitleList.add(imagesTitle);

                        WAVideosFragment videosFragment = new WAVideosFragment();
                        String videosTitle = getString(R.string.title_videos_status);
                        adapter.mFragmentList.add(videosFragment);
                        adapter.mFragmentTitleList.add(videosTitle);

                        SavedStatusFragment statusFragment = new SavedStatusFragment();
                        String statusTitle = getString(R.string.title_saved_status);
                        adapter.mFragmentList.add(statusFragment);
                        adapter.mFragmentTitleList.add(statusTitle);

                        // Setting the adapter last means the pager and its tabs see all three
                        // pages at once.
                        viewPager.setAdapter(adapter);
                    }

                    @Override
                    public void onDenied() {

                    }
                });
    }
}
