package com.jalrazo.allvideodownloader.videos.images;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrazo.allvideodownloader.BaseFragment;
import com.jalrazo.allvideodownloader.whats.model.ImageContent;
import com.jalrazo.videodownloader.R;
import com.quanevik.videodownloader.ConfConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

/**
 * Lists images from the download directory, newest first. Shows a message when there are none.
 */
public class SavedImagesListFragment extends BaseFragment {

   public SavedImagesAdapter adapter;
   public ArrayList<ImageContent> allImages;
   public TextView empty_view_text;
   public RecyclerView pictures_list;

   @Override
   public View onCreateView(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
      return layoutInflater.inflate(R.layout.fragment_wa_images, viewGroup, false);
   }

   @Override
   public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
      super.onViewCreated(view, bundle);
      empty_view_text = (TextView) view.findViewById(R.id.empty_view_text);
      pictures_list = (RecyclerView) view.findViewById(R.id.pictures_list);
      pictures_list.setLayoutManager(new GridLayoutManager(getContext(), 3));
      ArrayList<ImageContent> arrayList = new ArrayList<>();
      // listFiles returns null when the directory is missing or unreadable. A null result and an
      // empty folder both end in the empty message.
      File[] listFiles = ConfConstants.DOWNLOAD_DIRECTORY_FILE.listFiles();
      if (listFiles != null && listFiles.length > 0) {
         // Copied into a list so it can be sorted. Collections.sort is stable, so equal
         // modification times keep the listFiles order.
         ArrayList<File> arrayList2 = new ArrayList<>(Arrays.asList(listFiles));
         // Newest files first
         Collections.sort(arrayList2, (file, file2) -> file.lastModified() > file2.lastModified() ? -1 : file.lastModified() < file2.lastModified() ? 1 : 0);
         Iterator it = arrayList2.iterator();
         while (it.hasNext()) {
            File file3 = (File) it.next();
            // Matches on the whole path, not just the extension. A file is kept if its path
            // contains ".png", ".jpg" or ".jpeg".
            if (file3.getPath().contains(".png") || file3.getPath().contains(".jpg") || file3.getPath().contains(".jpeg")) {
               ImageContent imageContent = new ImageContent();
               imageContent.picturePath = file3.getPath();
               imageContent.pictureName = file3.getName();
               arrayList.add(imageContent);
            }
         }
      }
      // Kept in a field because a tap in the adapter passes this list to the preview.
      allImages = arrayList;
      if (allImages.size() == 0) {
         empty_view_text.setText(getString(R.string.no_saved_images));
         empty_view_text.setVisibility(View.VISIBLE);
      } else {
         empty_view_text.setVisibility(View.GONE);
      }
      adapter = new SavedImagesAdapter(allImages, getContext(), new SavedImagesListFragmentRef(this));
      pictures_list.setAdapter(adapter);
   }
}
