/*
 * Full-screen swipeable preview of status images, opened with a start index and the complete image
 * list as fragment arguments. A ViewPager shows one image per page, and a page-change listener
 * keeps currentPosition equal to the visible page. The save, repost and share buttons, and the
 * share menu item, read currentPosition when clicked, so each acts on the image being shown. The
 * actual work is delegated to the saveStatus, rePostStatus and shareStatus methods inherited from
 * StatusBaseFragment.
 */
package com.jalrazo.allvideodownloader.whats.images;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalrazo.allvideodownloader.customview.ZoomOutPageTransformer;
import com.jalrazo.allvideodownloader.utils.AppUtils;
import com.jalrazo.allvideodownloader.whats.StatusBaseFragment;
import com.jalrazo.allvideodownloader.whats.model.ImageContent;
import com.jalrazo.videodownloader.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class ImagePreviewFragment extends StatusBaseFragment {

    /**
     * Filled from the "allImages" argument and shared by the pager adapter and every button
     * listener; it stays null if the fragment was created without arguments.
     */
    public ArrayList<ImageContent> allPics;
    public TextView repost_btn;
    public TextView save_btn;
    public TextView share_btn;
    /**
     * Index into allPics of the page on screen; the pager starts there, and each swipe updates it.
     */
    public int currentPosition;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_preview, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        if (getArguments() != null) {
            currentPosition = getArguments().getInt("position");
            // These keys must match the ones WAImagesFragment puts into the bundle.
            allPics = getArguments().getParcelableArrayList("allImages");
        }
        Toolbar toolbar = v.findViewById(R.id.toolbar);
        repost_btn = v.findViewById(R.id.repost_btn);
        save_btn = v.findViewById(R.id.save_btn);
        share_btn = v.findViewById(R.id.share_btn);
        if (AppUtils.isRTL()) {
            toolbar.setNavigationIcon(R.drawable.ic_rtl_arrow_back_white_24dp);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        }
        toolbar.setNavigationOnClickListener(new NavigateBackListener());
        // A toolbar holds only one navigation listener, so this call replaces the one set on the
        // line above; both go back the same way.
        toolbar.setNavigationOnClickListener(new NavigateUpListener());

        toolbar.inflateMenu(R.menu.menu_status);
        // Receives this fragment so the listener can reach its state and methods.
        toolbar.setOnMenuItemClickListener(new ImagePreviewMenuListener(this));

        ViewPager mPager = v.findViewById(R.id.picture_pager);
        // true draws pages in reverse order, which this transformer needs to layer the pages it
        // scales.
        mPager.setPageTransformer(true, new ZoomOutPageTransformer());
        mPager.setAdapter(new ImagesPagerAdapter());
        // Must follow setAdapter, because the pager ignores an index while it has no pages.
        mPager.setCurrentItem(currentPosition, true);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Without this update, the buttons would keep acting on the image the preview
                // first opened on.
                currentPosition = position;
            }
        });

        save_btn.setOnClickListener(new SaveClickListener());
        repost_btn.setOnClickListener(new RepostClickListener());
        share_btn.setOnClickListener(new ShareClickListener());
    }

    private class NavigateBackListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        }
    }

    private class ShareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            shareStatus(allPics.get(currentPosition).picturePath);
        }
    }

    private class NavigateUpListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        }
    }

    /**
     * Handles only the share item and returns false for any other id, so other menu items are left
     * for other handlers.
     */
    private class MenuClickListener implements Toolbar.OnMenuItemClickListener {

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.menu_share:
                    shareStatus(allPics.get(currentPosition).picturePath);
                    return true;
            }
            return false;
        }
    }

    private class RepostClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            rePostStatus(allPics.get(currentPosition).picturePath);
        }
    }

    private class SaveClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            saveStatus(allPics.get(currentPosition).picturePath);
        }
    }

    /**
     * Builds each page from a fresh inflate and uses the page view itself as the key the pager
     * tracks.
     */
    public class ImagesPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Sets the page count, so swiping stops at the last image in allPics.
            return allPics.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as its key, so a plain identity check
            // is enough.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without attaching so the view can be added to the container by hand just
            // below, as PagerAdapter expects.
            View pictureView = inflater.inflate(R.layout.image_pager_item, container, false);
            ImageView pictureZoneView = pictureView.findViewById(R.id.picture_zone);
            // fitCenter scales the whole image to fit the page without cropping, unlike the
            // centerCrop thumbnails in the grid.
            Glide.with(getActivity()).load(allPics.get(position).picturePath)
                    .apply(new RequestOptions().fitCenter()).into(pictureZoneView);
            container.addView(pictureView);
            return pictureView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes exactly the view that instantiateItem added, so pages that leave the range
            // of cached pages free their views.
            container.removeView((View) object);
        }
    }
}
