package com.pro.instasave.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.pro.instasave.R;
import com.pro.instasave.adapters.UserMediaAdapter;
import com.pro.instasave.api.CommonClassForAPI;
import com.pro.instasave.databinding.FragmentStoryBindingImpl;
import com.pro.instasave.model.story.UserStoryModel;
import com.pro.instasave.model.timeline.TimelineItemModel;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;

/**
 * The stories of the user whose id is the argument "m"; none when the user has no reel.
 */
public class StoryFragment extends Fragment {
    public FragmentStoryBindingImpl binding;
    public UserMediaAdapter userMediaAdapter;
    public ArrayList<TimelineItemModel> itemList = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = new FragmentStoryBindingImpl(null, inflater.inflate(R.layout.fragment_story, container, false));
        itemList.clear();
        userMediaAdapter = new UserMediaAdapter(getActivity(), itemList);
        binding.rvStoryList.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.rvStoryList.setAdapter(userMediaAdapter);
        CommonClassForAPI.getInstance(getActivity()).getUserStories(storyObserver, getArguments().getString("m"));
        return binding.getRoot();
    }

    public final DisposableObserver<UserStoryModel> storyObserver = new DisposableObserver<UserStoryModel>() {
        @Override
        public void onNext(UserStoryModel userStoryModel) {
            if (userStoryModel.getReel() != null) {
                itemList.addAll(userStoryModel.getReel().getItems());
                userMediaAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
        }

        @Override
        public void onComplete() {
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        storyObserver.dispose();
    }
}
