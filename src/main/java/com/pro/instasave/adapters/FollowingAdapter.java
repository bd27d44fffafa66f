/*
 * Shows a list of UserModel rows, each with full name, user name and a profile picture loaded by
 * Glide. Tapping a row starts StoryFeedDetailActivity with the user's pk as UserId, plus the name,
 * user name and picture URL. The adapter keeps the caller's list, not a copy, so the caller must
 * use the adapter's notify methods after it changes that list.
 */
package com.pro.instasave.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pro.instasave.R;
import com.pro.instasave.activity.StoryFeedDetailActivity;
import com.pro.instasave.databinding.ItemFollowingUserListBindingImpl;
import com.pro.instasave.interfaces.FavUserClickInterface;
import com.pro.instasave.interfaces.FollowingUserClickInterface;
import com.pro.instasave.model.story.UserModel;

import java.util.ArrayList;

/**
 * Found users: avatar, full name and user name; a row opens that user's profile.
 */
public class FollowingAdapter extends RecyclerView.Adapter<FollowingAdapter.ViewHolder> {
    public Context context;
    public ArrayList<UserModel> userList;
    public FollowingUserClickInterface followingUserClickInterface;
    public FavUserClickInterface favUserClickInterface;

    public FollowingAdapter(Context context, ArrayList<UserModel> userList, FollowingUserClickInterface followingUserClickInterface, FavUserClickInterface favUserClickInterface) {
        this.context = context;
        this.userList = userList;
        this.followingUserClickInterface = followingUserClickInterface;
        this.favUserClickInterface = favUserClickInterface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches item views itself; the
        // binding finds the row's views in that inflated root.
        return new ViewHolder(new ItemFollowingUserListBindingImpl(null, LayoutInflater.from(context).inflate(R.layout.item_following_user_list, parent, false)));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        UserModel user = userList.get(position);
        holder.binding.tvFullName.setText(user.getFull_name());
        holder.binding.tvUserName.setText(user.getUsername());
        Glide.with(context).load(user.getProfile_pic_url()).into(holder.binding.imUserImage);
        // The listener captures this position's user, so a recycled holder gets a new listener on
        // each bind and never opens the previous row's user.
        holder.itemView.setOnClickListener(v -> context.startActivity(new Intent(context, StoryFeedDetailActivity.class)
                .putExtra("UserId", user.getPk())
                .putExtra("Name", user.getFull_name())
                .putExtra("UserName", user.getUsername())
                .putExtra("ProfileImage", user.getProfile_pic_url())));
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    /**
     * Keeps the row binding, so binding a row reaches its views without looking them up again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ItemFollowingUserListBindingImpl binding;

        public ViewHolder(ItemFollowingUserListBindingImpl binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
