/*
 * RecyclerView adapter for the status image grid. Each cell's height is set to one fifth of the
 * list's measured height, and its thumbnail is loaded with Glide and center-cropped. Tapping a
 * cell or its save area calls the StatusListener given to the constructor with the image path, and
 * a tap on the cell also passes its adapter position. Binding does nothing for null entries in the
 * list.
 */
package com.jalrazo.allvideodownloader.whats.images;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrazo.allvideodownloader.whats.StatusListener;
import com.jalrazo.allvideodownloader.whats.model.ImageContent;
import com.jalrazo.videodownloader.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

/**
 * Declared with no holder type, so onBindViewHolder must cast to this class's ViewHolder.
 */
public class ImagesAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<ImageContent> images;
    public StatusListener listener;

    public ImagesAdapter(ArrayList<ImageContent> images, Context context, StatusListener listener) {
        this.images = images;
        this.context = context;
        this.listener = listener;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.media_item_view, parent, false);
        // The cast assumes a GridLayoutManager is attached to the list, as WAImagesFragment sets
        // up.
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        // Row height follows the list height: a list measured at 1000 px gives 200 px cells, so
        // about five rows show at once.
        layoutParams.height = parent.getMeasuredHeight() / 5;
        view.setLayoutParams(layoutParams);
        return new ImagesAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        ImageContent image = images.get(position);
        if (image != null) {
            Glide.with(context).load(image.picturePath).apply(new RequestOptions()
                    .centerCrop()).into(viewHolder.image);
            // New listeners are made on every bind so each one captures the current image and
            // position of the recycled holder.
            viewHolder.itemView.setOnClickListener(new ItemClickListener(viewHolder, image, position));
            viewHolder.save_container.setOnClickListener(new ItemSaveClickListener(viewHolder, image));
        }
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    /**
     * Keeps the image and position from bind time and forwards them on tap.
     */
    private class ItemClickListener implements View.OnClickListener {
        private ViewHolder viewHolder;
        private ImageContent image;
        private int position;

        public ItemClickListener(ViewHolder viewHolder, ImageContent image, int position) {
            this.viewHolder = viewHolder;
            this.image = image;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // A null listener makes taps do nothing.
            if (listener != null) {
                listener.onStatusClick(image.picturePath, position);
            }
        }
    }

    private class ItemSaveClickListener implements View.OnClickListener {
        private ViewHolder viewHolder;
        private ImageContent image;

        public ItemSaveClickListener(ViewHolder viewHolder, ImageContent image) {
            this.viewHolder = viewHolder;
            this.image = image;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // Only the path is passed here; the receiver decides where to copy the file.
                listener.onSaveStatus(image.picturePath);
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Lets holder code reach the adapter that created it.
         */
        public final ImagesAdapter adapter = ImagesAdapter.this;
        public View itemView;
        public ImageView image;
        public View save_container;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            image = itemView.findViewById(R.id.image);
            // save_container is the tap target for saving, separate from the whole-cell tap that
            // opens the preview.
            save_container = itemView.findViewById(R.id.save_container);
        }
    }
}
