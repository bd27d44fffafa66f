/*
 * Binds TimelineItemModel posts to item_timeline rows: the user name and a picture picked by
 * UserMediaAdapter.getFullViewModel, so a carousel shows its first child. The three buttons do no
 * work here. Each passes the post's code and the action name "Download", "Share" or "Repost" to
 * the host's TimelineClickInterface, which decides how to fetch and save the post.
 */
package com.pro.instasave.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pro.instasave.R;
import com.pro.instasave.databinding.ItemTimelineBindingImpl;
import com.pro.instasave.interfaces.TimelineClickInterface;
import com.pro.instasave.model.timeline.TimelineItemModel;

import java.util.ArrayList;

/**
 * The home timeline: each post's user name and picture, with Download, Share and Repost.
 */
public class TimelineAdapter extends RecyclerView.Adapter<TimelineAdapter.ViewHolder> {
    public Context context;
    public ArrayList<TimelineItemModel> timelineItemList;
    public TimelineClickInterface timelineClickInterface;

    public TimelineAdapter(Context context, ArrayList<TimelineItemModel> timelineItemList, TimelineClickInterface timelineClickInterface) {
        this.context = context;
        this.timelineItemList = timelineItemList;
        this.timelineClickInterface = timelineClickInterface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(new ItemTimelineBindingImpl(null, LayoutInflater.from(context).inflate(R.layout.item_timeline, parent, false)));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TimelineItemModel item = timelineItemList.get(position);
        holder.binding.tvUserName.setText(item.getUser().getUsername());
        // getFullViewModel fills ImageUrl from the first image candidate whether or not the item
        // is a video, so video posts show that picture.
        Glide.with(context).load(UserMediaAdapter.getFullViewModel(item).ImageUrl).into(holder.binding.imPostImage);
        // Only the post's code and the action name reach the callback, not the item itself.
        holder.binding.btnDownload.setOnClickListener(v -> timelineClickInterface.TimelineDownloadClick(item.getCode(), "Download"));
        holder.binding.btnShare.setOnClickListener(v -> timelineClickInterface.TimelineDownloadClick(item.getCode(), "Share"));
        holder.binding.btnRepost.setOnClickListener(v -> timelineClickInterface.TimelineDownloadClick(item.getCode(), "Repost"));
    }

    @Override
    public int getItemCount() {
        return timelineItemList.size();
    }

    /**
     * Also used by UserMediaAdapter, which inflates the same item_timeline row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ItemTimelineBindingImpl binding;

        public ViewHolder(ItemTimelineBindingImpl binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
