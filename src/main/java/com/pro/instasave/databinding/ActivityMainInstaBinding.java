/*
 * Abstract holder of the main screen's views: the included header, the tray and timeline lists,
 * the pull-to-refresh layout and a loading bar. The subclass looks them up and passes them to this
 * constructor, which only stores them, so each field is final and set once.
 */
package com.pro.instasave.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Binding of layout/activity_main_insta.xml: its views by id.
 */
public abstract class ActivityMainInstaBinding extends ViewDataBinding {
    /**
     * The header has its own binding, so its back arrow and name views are reached through head.
     */
    public final LayoutHeaderBindingImpl head;
    public final RecyclerView RVUserList;
    public final RecyclerView RVTimelineList;
    public final SwipeRefreshLayout swipeRefreshLayout;
    public final ProgressBar prLoadingBar;

    protected ActivityMainInstaBinding(Object bindingComponent, View root, int localFieldCount, LayoutHeaderBindingImpl head, RecyclerView RVUserList, RecyclerView RVTimelineList, SwipeRefreshLayout swipeRefreshLayout, ProgressBar prLoadingBar) {
        super(bindingComponent, root, localFieldCount);
        this.head = head;
        this.RVUserList = RVUserList;
        this.RVTimelineList = RVTimelineList;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.prLoadingBar = prLoadingBar;
    }
}
