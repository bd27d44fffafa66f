/*
 * Lists a user's media in item_timeline rows and runs the row actions itself instead of through a
 * callback. getFullViewModel reduces an item, or a carousel's first child, to an id, a picture URL
 * and, for videos, a video URL. The row picture, the FullViewActivity intent and startDownload all
 * use that result. download checks storage permissions first, then passes either each carousel
 * child or the single item to startDownload, which picks an .mp4 or .png name and calls
 * Utils.startDownload. FullViewActivity reuses startDownload, and TimelineAdapter reuses
 * getFullViewModel.
 */
package com.pro.instasave.adapters;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pro.instasave.InstaSaverPro;
import com.pro.instasave.R;
import com.pro.instasave.Utils.Utils;
import com.pro.instasave.activity.FullViewActivity;
import com.pro.instasave.databinding.ItemTimelineBindingImpl;
import com.pro.instasave.model.FullViewModel;
import com.pro.instasave.model.timeline.TimelineItemModel;

import java.util.List;

/**
 * A user's posts, stories or IGTV videos: each item's user name and picture, with Download, Share
 * and Repost. The picture opens the item in FullViewActivity. A carousel stands for its first child,
 * but for Download, which saves every child, as the home timeline does.
 */
public class UserMediaAdapter extends RecyclerView.Adapter<TimelineAdapter.ViewHolder> {
    public Activity activity;
    public List<TimelineItemModel> itemList;
    /**
     * Both storage permissions are checked, and if one is missing both are requested together.
     */
    public String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    public UserMediaAdapter(Activity activity, List<TimelineItemModel> itemList) {
        this.activity = activity;
        this.itemList = itemList;
    }

    @NonNull
    @Override
    public TimelineAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows reuse TimelineAdapter's holder and layout, so both lists share one row design.
        return new TimelineAdapter.ViewHolder(new ItemTimelineBindingImpl(null, LayoutInflater.from(activity).inflate(R.layout.item_timeline, parent, false)));
    }

    @Override
    public void onBindViewHolder(@NonNull TimelineAdapter.ViewHolder holder, int position) {
        TimelineItemModel item = itemList.get(position);
        // Built once per bind and shared by the picture and the intent; the intent carries it as a
        // Serializable extra.
        FullViewModel fullViewModel = getFullViewModel(item);
        holder.binding.tvUserName.setText(item.getUser().getUsername());
        Glide.with(activity).load(fullViewModel.ImageUrl).into(holder.binding.imPostImage);
        holder.binding.imPostImage.setOnClickListener(v -> activity.startActivity(new Intent(activity, FullViewActivity.class).putExtra("FullViewModel", fullViewModel)));
        holder.binding.btnDownload.setOnClickListener(v -> download(item, "Download"));
        holder.binding.btnShare.setOnClickListener(v -> download(item, "Share"));
        holder.binding.btnRepost.setOnClickListener(v -> download(item, "Repost"));
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Asks for the storage permissions that are missing, and then leaves the next tap to download.
     */
    public final void download(TimelineItemModel item, String ShareRepostDownload) {
        // A single missing permission requests the whole array under code 100 and returns. The tap
        // does nothing more, so a later tap is what saves the item.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, 100);
                return;
            }
        }
        // Only Download expands a carousel. Share and Repost act on one file, the first child,
        // through getFullViewModel. For example, a three-child carousel gives three startDownload
        // calls for Download but one for Share.
        if (ShareRepostDownload.equals("Download") && item.getCarousel_media() != null) {
            for (TimelineItemModel child : item.getCarousel_media()) {
                startDownload(activity, getFullViewModel(child), ShareRepostDownload);
            }
        } else {
            startDownload(activity, getFullViewModel(item), ShareRepostDownload);
        }
    }

    /**
     * Returns a new model on each call. A non-empty carousel is replaced by its first child, so
     * the id and URLs come from that child. isVideo is true only when video_versions has at least
     * one entry, and ImageUrl is left unset when image_versions2 is absent.
     */
    public static FullViewModel getFullViewModel(TimelineItemModel item) {
        if (item.getCarousel_media() != null && !item.getCarousel_media().isEmpty()) {
            item = item.getCarousel_media().get(0);
        }
        FullViewModel fullViewModel = new FullViewModel();
        fullViewModel.id = String.valueOf(item.getPk());
        if (item.getImage_versions2() != null) {
            // Takes the first candidate, so the order of the list decides which image size is
            // used.
            fullViewModel.ImageUrl = item.getImage_versions2().getCandidates().get(0).getUrl();
        }
        fullViewModel.isVideo = item.getVideo_versions() != null && !item.getVideo_versions().isEmpty();
        if (fullViewModel.isVideo) {
            fullViewModel.VideoUrl = item.getVideo_versions().get(0).getUrl();
        }
        return fullViewModel;
    }

    /**
     * Saves the item as insta_<pk>.mp4 or .png under RootDirectoryInsta, as the home timeline does.
     */
    public static void startDownload(Context context, FullViewModel fullViewModel, String ShareRepostDownload) {
        // The pk becomes part of the file name, so a video with pk 123 is saved as insta_123.mp4.
        // The action string is handed through unchanged for Utils to act on.
        if (fullViewModel.isVideo) {
            Utils.startDownload(fullViewModel.VideoUrl, InstaSaverPro.RootDirectoryInsta, context, "insta_" + fullViewModel.id + ".mp4", ShareRepostDownload);
        } else {
            Utils.startDownload(fullViewModel.ImageUrl, InstaSaverPro.RootDirectoryInsta, context, "insta_" + fullViewModel.id + ".png", ShareRepostDownload);
        }
    }
}
