/*
 * Shows the downloaded files in a tabbed ViewPager under a toolbar whose back arrow follows the
 * layout direction. The tabs are child fragments held by a TabAdapter, whose fragment list and
 * title list are filled in step, so entry i of one belongs with entry i of the other.
 */
package com.jalrazo.allvideodownloader.videos;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.jalrazo.allvideodownloader.BaseFragment;
import com.jalrazo.allvideodownloader.utils.AppUtils;
import com.jalrazo.allvideodownloader.videos.images.SavedImagesListFragment;
import com.jalrazo.videodownloader.R;
import com.google.android.material.tabs.TabLayout;
import com.pro.instasave.adapters.TabAdapter;

/**
 * Host screen of the download folder with three tabs: videos, audio and saved images.
 */
public class DownloadedMediaFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_downloaded_media, container, false);
        Toolbar toolbar = v.findViewById(R.id.toolbar);
        if (AppUtils.isRTL()) {
            toolbar.setNavigationIcon(R.drawable.ic_rtl_arrow_back_white_24dp);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        }
        toolbar.setNavigationOnClickListener(new DownloadedMediaFragmentBackClickListener(this));

        ViewPager viewPager = v.findViewById(R.id.viewpager);
        TabLayout tabLayout = v.findViewById(R.id.tabs);
        // Linking the tabs before the adapter exists works because the tab layout follows the
        // pager and rebuilds its tabs when an adapter is set later.
        tabLayout.setupWithViewPager(viewPager);
        // The one-argument constructor keeps setUserVisibleHint calls, which the list tabs use to
        // report their screen.
        TabAdapter adapter = new TabAdapter(getChildFragmentManager());
        // Tab order is the order of these adds: videos, audio, then images, each added together
        // with its title.
        adapter.mFragmentList.add(new VideosListFragment());
        adapter.mFragmentTitleList.add(getString(R.string.tab_videos));
        adapter.mFragmentList.add(new MusicListFragment());
        adapter.mFragmentTitleList.add(getString(R.string.tab_audio));
        adapter.mFragmentList.add(new SavedImagesListFragment());
        adapter.mFragmentTitleList.add(getString(R.string.tab_images));
        // The pager gets the adapter only after both lists are complete, so it builds all three
        // tabs at once.
        viewPager.setAdapter(adapter);
        return v;
    }
}
