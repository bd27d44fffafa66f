/*
 * Binds a list of VideoQuality items into grid cells that show a quality label with a type, an
 * audio marker and the file size, and forwards taps to a QualityClick. A size already stored on
 * the item is shown at once. Otherwise GetSizeOfVideo fetches it for the item's url, and the
 * result is stored on the item so later binds reuse it. The result is written into the cell only
 * if the holder still shows that same item.
 */
package com.jalrazo.allvideodownloader.download;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrazo.allvideodownloader.asynch.GetSizeOfVideo;
import com.jalrazo.allvideodownloader.asynch.GetVideoSizeCallback;
import com.jalrazo.allvideodownloader.model.VideoQuality;
import com.jalrazo.videodownloader.R;

import java.util.List;

/**
 * adapter class for Media Quality shown during bottom sheets
 */
public class MediaQualityAdapter extends RecyclerView.Adapter {
    /**
     * Read directly on every bind and count; the constructor keeps the given list, not a copy.
     */
    public List<VideoQuality> videoQualities;
    public QualityClick onQualityClick;

    public MediaQualityAdapter(List<VideoQuality> videoQualities, QualityClick onQualityClick) {
        this.videoQualities = videoQualities;
        this.onQualityClick = onQualityClick;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.media_download_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The item is kept on the holder so the size callback below can tell whether the holder
        // still shows the item it asked about.
        VideoQuality videoQuality = videoQualities.get(position);
        ((ViewHolder)holder).videoQuality = videoQuality;
        // Label rules: by default the height as text, e.g. 720 gives "720". With height -1 and a
        // video bitrate, bitrate/1000 at or above 1500 gives HD, so 2000000 gives HD and 800000
        // gives SD.
        String quality = String.valueOf(videoQuality.height);

        if (videoQuality.height == -1 && videoQuality.bitrate > 0) {
            quality = videoQuality.bitrate / 1000 >= 1500 ? "HD" : "SD";
        }


        // Any negative height with an audio bitrate overrides the label above, e.g. audioBitrate
        // 128 gives "128K". Height -1 with neither bitrate stays "-1".
        if (videoQuality.audioBitrate > 0 && videoQuality.height < 0) {
            quality = videoQuality.audioBitrate + "K";
        }

        // Every slash and dot is dropped from the type, e.g. "video/mp4" becomes "videomp4" and
        // ".m4a" becomes "m4a".
        String type = videoQuality.getMime();
        if(type.contains("/")) {
            type = type.replaceAll("/", "");
        }
        if(type.contains(".")) {
            type = type.replace(".","");
        }

        ((ViewHolder)holder).type_quality.setText(quality + " " + type);

        // The audio marker is shown only when the dialog title contains the localized
        // dg_with_audio text; a null title hides it.
        if(videoQuality.getDialogTitle() != null && videoQuality.getDialogTitle()
                .contains(holder.itemView.getContext().getString(R.string.dg_with_audio))) {
            ((ViewHolder)holder).audio_info.setVisibility(View.VISIBLE);
        } else {
            ((ViewHolder)holder).audio_info.setVisibility(View.GONE);
        }

        // The lambda captures this bind's item, so a recycled holder's click goes to the item it
        // shows now.
        holder.itemView.setOnClickListener(v -> onQualityClick.onClick(videoQuality));

        if(videoQuality.sizeOfVideo != null && !videoQuality.sizeOfVideo.isEmpty()) {
            ((ViewHolder)holder).file_size.setText(videoQuality.sizeOfVideo);
            ((ViewHolder)holder).file_size.setVisibility(View.VISIBLE);
            ((ViewHolder)holder).progress.setVisibility(View.INVISIBLE);
        } else {
            // Fetches the size for the url of the item just stored on the holder. onPreExecute
            // swaps the size text for the progress bar until the result arrives.
            new GetSizeOfVideo(new GetVideoSizeCallback() {
                @Override
                public void onPreExecute() {
                    ((ViewHolder)holder).progress.setVisibility(View.VISIBLE);
                    ((ViewHolder)holder).file_size.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onPostExecute(final String sizeMb) {
                    // The size is stored on the item it was asked for. A holder rebound to another
                    // item meanwhile keeps what that bind shows.
                    if(sizeMb != null) {
                        videoQuality.sizeOfVideo = sizeMb;
                    }
                    if(((ViewHolder)holder).videoQuality != videoQuality) {
                        return;
                    }
                    if(sizeMb != null) {
                        ((ViewHolder)holder).file_size.setText(sizeMb);
                        ((ViewHolder)holder).file_size.setVisibility(View.VISIBLE);
                    } else {
                        ((ViewHolder)holder).file_size.setVisibility(View.INVISIBLE);
                    }
                    ((ViewHolder)holder).progress.setVisibility(View.INVISIBLE);
                }
            }).execute(((ViewHolder)holder).videoQuality.url);
        }
    }

    @Override
    public int getItemCount() {
        return videoQualities.size();
    }

    /**
     * Caches the cell's views. videoQuality is the item bound last, which the size callback
     * compares against.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView type_quality;
        public TextView file_size;
        public TextView audio_info;
        public ProgressBar progress;
        public VideoQuality videoQuality;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.audio_info = itemView.findViewById(R.id.audio_info);
            this.file_size = itemView.findViewById(R.id.file_size);
            this.type_quality = itemView.findViewById(R.id.type_quality);
            this.progress = itemView.findViewById(R.id.progress);
        }
    }

    public interface QualityClick {
        void onClick(VideoQuality videoQuality);
    }
}
