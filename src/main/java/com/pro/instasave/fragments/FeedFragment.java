/*
 * Shows a user's media in a vertical list, fetched page by page through CommonClassForAPI.
 * onCreateView resets the list and the page cursor, attaches an adapter that shares itemList, and
 * requests the first page. feedObserver appends each page, records whether more exist and the
 * cursor for the next one, and refreshes the adapter. A scroll listener asks for the next page
 * once the list reaches its bottom. Subclasses override only load, and so reuse this list, adapter
 * and listener.
 */
package com.pro.instasave.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pro.instasave.R;
import com.pro.instasave.adapters.UserMediaAdapter;
import com.pro.instasave.api.CommonClassForAPI;
import com.pro.instasave.databinding.FragmentStoryBindingImpl;
import com.pro.instasave.model.timeline.TimelineItemModel;
import com.pro.instasave.model.timeline.TimelineModel;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;

/**
 * The posts of the user whose id is the argument "m", a page at a time: scrolling to the end loads
 * the next page while more are available.
 */
public class FeedFragment extends Fragment {
    public FragmentStoryBindingImpl binding;
    public CommonClassForAPI commonClassForAPI;
    public UserMediaAdapter userMediaAdapter;
    public ArrayList<TimelineItemModel> itemList = new ArrayList<>();
    public String UserId = "";
    /**
     * Cursor for the next page: empty asks for the first page, and feedObserver then replaces it
     * with next_max_id.
     */
    public String MaxId = "";
    /**
     * Guards paging: false until a page reports more, and cleared before each scroll request so
     * repeated scroll events at the bottom send one request per page.
     */
    public boolean isMoreAvailable = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = new FragmentStoryBindingImpl(null, inflater.inflate(R.layout.fragment_story, container, false));
        UserId = getArguments().getString("m");
        commonClassForAPI = CommonClassForAPI.getInstance(getActivity());
        itemList.clear();
        MaxId = "";
        userMediaAdapter = new UserMediaAdapter(getActivity(), itemList);
        binding.rvStoryList.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.rvStoryList.setAdapter(userMediaAdapter);
        binding.rvStoryList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Example: after a page with more_available true, scrolling down (dy 5) to the
                // end, where canScrollVertically(1) is false, clears the flag and loads with the
                // saved MaxId.
                if (dy > 0 && isMoreAvailable && !recyclerView.canScrollVertically(1)) {
                    isMoreAvailable = false;
                    load(MaxId);
                }
            }
        });
        load(MaxId);
        return binding.getRoot();
    }

    public void load(String maxId) {
        commonClassForAPI.getUserFeed(feedObserver, UserId, maxId);
    }

    public final DisposableObserver<TimelineModel> feedObserver = new DisposableObserver<TimelineModel>() {
        @Override
        public void onNext(TimelineModel timelineModel) {
            // Appends rather than replaces, so rows from all loaded pages stay in the adapter's
            // list.
            itemList.addAll(timelineModel.getItems());
            isMoreAvailable = timelineModel.isMore_available();
            MaxId = timelineModel.getNext_max_id();
            userMediaAdapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Throwable e) {
            // Errors are only printed; isMoreAvailable stays false, so scrolling requests no
            // further page.
            e.printStackTrace();
        }

        @Override
        public void onComplete() {
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops callbacks from a request still running after the fragment is destroyed.
        feedObserver.dispose();
    }
}
