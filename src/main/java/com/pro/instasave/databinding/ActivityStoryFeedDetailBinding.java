/*
 * Holds the story and feed detail screen's header binding, view pager and tab strip as final
 * fields, set once from values the subclass constructor looks up.
 */
package com.pro.instasave.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Binding of layout/activity_story_feed_detail.xml: its views by id.
 */
public abstract class ActivityStoryFeedDetailBinding extends ViewDataBinding {
    public final LayoutHeaderBindingImpl head;
    public final ViewPager viewpager;
    public final TabLayout tabs;

    /**
     * Arguments come from findViewById calls, so each is null when the root lacks that id.
     */
    protected ActivityStoryFeedDetailBinding(Object bindingComponent, View root, int localFieldCount, LayoutHeaderBindingImpl head, ViewPager viewpager, TabLayout tabs) {
        super(bindingComponent, root, localFieldCount);
        this.head = head;
        this.viewpager = viewpager;
        this.tabs = tabs;
    }
}
