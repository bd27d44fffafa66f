/*
 * Binds a list of MediaModel entries to grid cells, each showing a center-cropped Glide thumbnail
 * loaded from the entry's path and a readable duration. Every bind creates fresh click listeners
 * for the cell and its save area, built from the holder and the entry, plus the index for the
 * cell. The StatusListener passed to the constructor is kept in a field next to the list and
 * context.
 */
package com.jalrazo.allvideodownloader.whats.videos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrazo.allvideodownloader.utils.AppUtils;
import com.jalrazo.allvideodownloader.videos.MediaModel;
import com.jalrazo.allvideodownloader.whats.StatusListener;
import com.jalrazo.videodownloader.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class VideosAdapter extends RecyclerView.Adapter {

    public ArrayList<MediaModel> videos;
    public Context context;
    public StatusListener listener;

    public VideosAdapter(ArrayList<MediaModel> videos, Context context, StatusListener listener) {
        this.videos = videos;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The adapter is declared with the raw holder type, so binding casts back to the inner
        // ViewHolder; the cast holds because onCreateViewHolder returns only that class.
        ViewHolder viewHolder = (ViewHolder) holder;
        MediaModel video = videos.get(position);
        // A null entry is skipped, so a recycled holder keeps its earlier image, text and
        // listeners.
        if (video != null) {
            Glide.with(context).load(video.path).apply(new RequestOptions().centerCrop()).into(viewHolder.image);
            viewHolder.duration.setText(AppUtils.getReadableDuration(video.duration));
            // The index captured at bind time goes with the click and is a position into videos.
            viewHolder.itemView.setOnClickListener(new VideosAdapterStatusClickListener(viewHolder, video, position));
            viewHolder.save_container.setOnClickListener(new VideosAdapterSaveClickListener(viewHolder, video));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching lets the RecyclerView's grid layout
        // manager create the layout params, which is what lets the cast below hold.
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.status_video_view, parent, false);

        // each cell takes a fifth of the list height
        GridLayoutManager.LayoutParams layoutParams =
                (GridLayoutManager.LayoutParams) view.getLayoutParams();
        // Uses the parent's current measured height; a 1500 px list gives 300 px cells, five rows
        // to a screen.
        layoutParams.height = parent.getMeasuredHeight() / 5;
        view.setLayoutParams(layoutParams);
        return new ViewHolder(view);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Reference to the enclosing adapter, reachable from outside through the holder.
         */
        public final VideosAdapter adapter = VideosAdapter.this;
        public ImageView image;
        /**
         * Holds the same view that the superclass itemView field already refers to.
         */
        public View itemView;
        public TextView duration;
        public View save_container;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            image = itemView.findViewById(R.id.image);
            save_container = itemView.findViewById(R.id.save_container);
            duration = itemView.findViewById(R.id.duration);

        }
    }

}
