/*
 * Fills a grid with the saved images. Each cell loads its file with Glide, center-cropped. Tapping
 * a cell navigates to the preview, passing the tapped index and the list fragment's full list.
 * Cell height is one fifth of the RecyclerView's measured height. The listener carries the list
 * fragment whose navController and allImages the click handler uses.
 */
package com.jalrazo.allvideodownloader.videos.images;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrazo.allvideodownloader.whats.model.ImageContent;
import com.jalrazo.videodownloader.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class SavedImagesAdapter extends RecyclerView.Adapter {

   public Context context;
   public ArrayList<ImageContent> images;
   public SavedImagesListFragmentRef listener;

   public class ViewHolder extends RecyclerView.ViewHolder {

      public View itemView;
      public ImageView image;

      public ViewHolder(View view) {
         super(view);
         itemView = view;
         image = itemView.findViewById(R.id.image);
      }
   }

   /**
    * images is held, not copied, so it is the same list object the list fragment owns.
    */
   public SavedImagesAdapter(ArrayList<ImageContent> images, Context context, SavedImagesListFragmentRef listener) {
      this.images = images;
      this.context = context;
      this.listener = listener;
   }

   public int getItemCount() {
      return images.size();
   }

   public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      ViewHolder viewHolder = (ViewHolder) holder;
      ImageContent imageContent = images.get(position);
      // A null entry gets neither an image load nor a click listener.
      if (imageContent != null) {
         Glide.with(context).load(imageContent.picturePath).apply(new RequestOptions().centerCrop()).into(viewHolder.image);
         // The lambda captures position at bind time. fragment.allImages is the list shown here, so
         // the index points at the tapped image.
         viewHolder.itemView.setOnClickListener(view -> {
            SavedImagesListFragment fragment = listener.fragment;
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            bundle.putParcelableArrayList("allSaved", fragment.allImages);
            fragment.navController.navigate(R.id.savedImagePreviewFragment, bundle);
         });
      }
   }

   @NonNull
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
      View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.saved_image_item_view, viewGroup, false);
      // The cast holds because inflating with the RecyclerView as parent takes its params from the
      // layout manager, a GridLayoutManager here.
      GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) itemView.getLayoutParams();
      // For example, a measured height of 1500 px gives 300 px cells.
      layoutParams.height = viewGroup.getMeasuredHeight() / 5;
      itemView.setLayoutParams(layoutParams);
      return new ViewHolder(itemView);
   }
}
