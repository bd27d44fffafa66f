/*
 * Binds each MediaModel of a shared list to a row showing its name and readable duration. A row
 * tap plays the file, the share button shares it, and the delete button hands the model to the
 * VideosView's deleteVideo. The adapter keeps the list object it was given, so changes the screen
 * makes appear after it notifies.
 */
package com.jalrazo.allvideodownloader.videos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrazo.allvideodownloader.utils.AppUtils;
import com.jalrazo.videodownloader.R;

import java.util.ArrayList;

/**
 * One row per downloaded file of the list it was given. The screen clears, refills and removes
 * from that same list, then notifies.
 */
public class MediaAdapter extends RecyclerView.Adapter {

    public ArrayList<MediaModel> items;
    public VideosView view;

    public MediaAdapter(ArrayList<MediaModel> items, VideosView view, Context context) {
        this.items = items;
        this.view = view;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Listeners are set again on every bind with this position's model, because a recycled
        // holder still carries the listeners of its earlier row.
        MediaModel model = items.get(position);
        viewHolder.title.setText(model.name);
        // The duration is in milliseconds, as MediaModel stores it.
        viewHolder.duration.setText(AppUtils.getReadableDuration(model.duration));
        viewHolder.itemView.setOnClickListener(new MediaAdapterPlayClickListener(this, model));
        viewHolder.share_btn.setOnClickListener(new MediaAdapterShareClickListener(this, model));
        // The adapter never changes items itself; deletion goes through the screen.
        viewHolder.delete_btn.setOnClickListener(v -> view.deleteVideo(model));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is not attached here, because the RecyclerView adds it itself. The parent is
        // passed only so that the row's layout params are resolved.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_list_item, parent, false);
        return new ViewHolder(inflate);
    }

    /**
     * Holds the row's four views, looked up once when the row is created so that binding does not
     * search for them again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView duration;
        public TextView share_btn;
        public TextView delete_btn;

        public ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            duration = view.findViewById(R.id.duration);
            share_btn = view.findViewById(R.id.share_btn);
            delete_btn = view.findViewById(R.id.delete_btn);
        }
    }
}
