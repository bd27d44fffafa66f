package com.pro.instasave.fragments;

/**
 * The IGTV videos of the user whose id is the argument "m", listed and paged as the feed is.
 */
public class IGTVFragment extends FeedFragment {

    @Override
    public void load(String maxId) {
        commonClassForAPI.getIGTV(feedObserver, UserId, maxId);
    }
}
