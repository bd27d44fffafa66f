/*
 * Positive-button handler of a delete confirmation dialog in VideosListFragment. It deletes the
 * model's file, retrying first by canonical path and then through the app's private-files call.
 * Only when a delete attempt succeeded and the fragment has a context does it remove the
 * MediaStore row, drop the model from allVideos, refresh the adapter and empty-state views, log an
 * event and call dismiss. If deletion fails, the list stays unchanged.
 */
package com.jalrazo.allvideodownloader.videos;

import android.content.DialogInterface;
import android.provider.MediaStore;
import android.view.View;

import com.jalrazo.allvideodownloader.utils.AppUtils;

import com.jalrazo.videodownloader.R;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

public final class VideosListFragmentDeleteConfirmListener implements DialogInterface.OnClickListener {
    public final VideosListFragment fragment;
    public final MediaModel model;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        VideosListFragment videosListFragment = this.fragment;
        MediaModel mediaModel = this.model;
        Objects.requireNonNull(videosListFragment);
        File file = new File(mediaModel.path);
        // delete holds the result of the latest attempt; File.delete returns false rather than
        // throwing when the file can't be removed.
        boolean delete = file.delete();
        if (file.exists()) {
            try {
                // The canonical form resolves relative parts and links, so a file reached through
                // an alias can still be removed here.
                delete = file.getCanonicalFile().delete();
            } catch (IOException e) {
                // On IOException, delete keeps the result of the first attempt.
                e.printStackTrace();
            }
            if (file.exists() && videosListFragment.getContext() != null
                    && videosListFragment.getContext().getFilesDir().equals(file.getParentFile())) {
                // Last attempt goes by bare file name through Context.deleteFile, which needs an
                // attached fragment and reaches only a file in the app's private files folder.
                delete = videosListFragment.getContext().deleteFile(file.getName());
            }
        }
        // All follow-up work sits inside this check, so a failed delete leaves the list, the
        // MediaStore row and the dialog untouched by this handler.
        if (videosListFragment.getContext() != null && delete) {
            if (mediaModel.isAudio) {
                // The _data=? selection matches rows whose stored path equals the model's path
                // exactly, and isAudio picks the audio or video table.
                videosListFragment.getContext().getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{mediaModel.path});
            } else {
                videosListFragment.getContext().getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{mediaModel.path});
            }
            videosListFragment.allVideos.remove(mediaModel);
            videosListFragment.adapter.notifyDataSetChanged();
            // Once the last item is gone, the list is hidden and the no_videos text is shown in
            // its place.
            if (videosListFragment.allVideos.size() == 0) {
                videosListFragment.media_list.setVisibility(View.GONE);
                videosListFragment.empty_view_text.setVisibility(View.VISIBLE);
                videosListFragment.empty_view_text.setText(R.string.no_videos);
            } else {
                videosListFragment.empty_view_text.setVisibility(View.GONE);
                videosListFragment.media_list.setVisibility(View.VISIBLE);
            }
            AppUtils.sendEvent(videosListFragment.getContext(), "delete_video");
            dialogInterface.dismiss();
        }
    }

    public VideosListFragmentDeleteConfirmListener(VideosListFragment fragment, MediaModel model) {
        this.fragment = fragment;
        this.model = model;
    }
}
