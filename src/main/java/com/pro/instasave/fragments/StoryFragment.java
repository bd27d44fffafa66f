package com.pro.instasave.fragments;

import com.pro.instasave.model.story.UserStoryModel;

import io.reactivex.observers.DisposableObserver;

/**
 * The stories of the user whose id is the argument "m", listed as the feed is, in one page; none
 * when the user has no reel.
 */
public class StoryFragment extends FeedFragment {

    @Override
    public void load(String maxId) {
        commonClassForAPI.getUserStories(storyObserver, UserId);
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
