/*
 * Shows the stories tray as a list of TrayItem entries, each drawn as the user's avatar and user
 * name loaded by Glide. A tap hands the whole TrayItem, including its story items, to the
 * UserListInterface given by the host, which decides what opens next.
 */
package com.pro.instasave.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pro.instasave.R;
import com.pro.instasave.databinding.ItemUserListBindingImpl;
import com.pro.instasave.interfaces.UserListInterface;
import com.pro.instasave.model.story.TrayItem;

import java.util.ArrayList;

/**
 * The stories tray: one avatar and user name per followed user with stories.
 */
public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.ViewHolder> {
    public Context context;
    public ArrayList<TrayItem> trayItemArrayList;
    public UserListInterface userListInterface;

    public UserListAdapter(Context context, ArrayList<TrayItem> trayItemArrayList, UserListInterface userListInterface) {
        this.context = context;
        this.trayItemArrayList = trayItemArrayList;
        this.userListInterface = userListInterface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(new ItemUserListBindingImpl(null, LayoutInflater.from(context).inflate(R.layout.item_user_list, parent, false)));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each bind reads the entry at this position. The list is shared with the caller, so any
        // change to it needs a notify call to keep rows and positions in step.
        TrayItem trayItem = trayItemArrayList.get(position);
        holder.binding.tvUserName.setText(trayItem.getUser().getUsername());
        Glide.with(context).load(trayItem.getUser().getProfile_pic_url()).into(holder.binding.imUserImage);
        holder.itemView.setOnClickListener(v -> userListInterface.UserListItemClick(trayItem));
    }

    @Override
    public int getItemCount() {
        return trayItemArrayList.size();
    }

    /**
     * Holds the row binding, so the views are not looked up again on each bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ItemUserListBindingImpl binding;

        public ViewHolder(ItemUserListBindingImpl binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
