/*
 * RecyclerView adapter for the grid of saved statuses. Each MediaModel in savedStatus is shown as
 * a center-cropped Glide thumbnail, and items whose path looks like a video also get a play icon
 * and a readable duration. Row height is fixed when each view holder is created, at a fifth of the
 * parent's measured height. Each bound row gets a PreviewClickListener built from its holder, item
 * and position, and the holder exposes the adapter through its adapter field.
 */
package com.jalrazo.allvideodownloader.whats.saved;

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
import com.jalrazo.videodownloader.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class SavedAdapter extends RecyclerView.Adapter {

    /**
     * Backing list; getItemCount and binding index it directly, so it must not change without
     * notifying the adapter.
     */
    public ArrayList<MediaModel> savedStatus;

    public SavedStatusListener listener;

    public Context context;

    public SavedAdapter(ArrayList<MediaModel> savedStatus, Context context, SavedStatusListener listener) {
        this.savedStatus = savedStatus;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.savedStatus.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        MediaModel curr = this.savedStatus.get(position);
        if (curr != null) {
            Glide.with(this.context)
                    .load(curr.path)
                    .apply(new RequestOptions().centerCrop())
                    .into(holder.image);
            // Video detection is a substring test on the whole path, so for example a/b.mp4 and
            // a/x.mp4.jpg both count as video.
            if (curr.path.contains(".mp4") || curr.path.contains(".avi")) {
                holder.duration.setVisibility(View.VISIBLE);
                holder.play_btn.setVisibility(View.VISIBLE);
                holder.duration.setText(AppUtils.getReadableDuration(curr.duration));
            } else {
                // Set to GONE on this branch because holders are recycled and may still show a
                // previous video's overlays.
                holder.duration.setVisibility(View.GONE);
                holder.play_btn.setVisibility(View.GONE);
            }
            // Each bind attaches a fresh listener that captures this holder, item and position.
            holder.itemView.setOnClickListener(new PreviewClickListener(holder, curr, position));

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.saved_status_view, parent, false);
        // Five rows fit in the visible height of the grid.
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        // For example, a grid 1000 px tall gives rows 200 px tall; getMeasuredHeight is read each
        // time a holder is created.
        layoutParams.height = parent.getMeasuredHeight() / 5;
        view.setLayoutParams(layoutParams);
        ViewHolder holder = new ViewHolder(view);
        return holder;

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Lets listeners that hold only the ViewHolder reach the outer adapter.
         */
        public final SavedAdapter adapter = SavedAdapter.this;

        public View itemView;

        public View save_container;

        public ImageView image;

        public ImageView play_btn;

        public TextView duration;


        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.image = itemView.findViewById(R.id.image);
            this.play_btn = itemView.findViewById(R.id.play_btn);
            save_container = itemView.findViewById(R.id.save_container);
            duration = itemView.findViewById(R.id.duration);
        }

    }

    public interface SavedStatusListener {
    }
}
