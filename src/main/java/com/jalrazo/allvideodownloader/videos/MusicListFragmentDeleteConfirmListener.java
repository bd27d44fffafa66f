/*
 * Positive-button handler of a delete confirmation dialog in MusicListFragment. It deletes the
 * model's file, retrying first by canonical path and then through the app's private-files call.
 * Only when a delete attempt succeeded and the fragment has a context does it also remove the
 * matching MediaStore row. In every case it then drops the model from allAudios, refreshes the
 * adapter, switches between the list and the empty text, logs an event and dismisses the dialog.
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

public final class MusicListFragmentDeleteConfirmListener implements DialogInterface.OnClickListener {
    public final MusicListFragment fragment;
    public final MediaModel model;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        MusicListFragment musicListFragment = this.fragment;
        MediaModel mediaModel = this.model;
        Objects.requireNonNull(musicListFragment);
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
            if (file.exists() && musicListFragment.getContext() != null
                    && musicListFragment.getContext().getFilesDir().equals(file.getParentFile())) {
                // Last attempt goes by bare file name through Context.deleteFile, which needs an
                // attached fragment and reaches only a file in the app's private files folder.
                delete = musicListFragment.getContext().deleteFile(file.getName());
            }
        }
        // A failed delete or a detached fragment leaves the MediaStore row in place.
        if (musicListFragment.getContext() != null && delete) {
            if (mediaModel.isAudio) {
                // The _data=? selection matches rows whose stored path equals the model's path
                // exactly, and isAudio picks the audio or video table.
                musicListFragment.getContext().getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{mediaModel.path});
            } else {
                musicListFragment.getContext().getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{mediaModel.path});
            }
        }
        // This list and view update runs whether or not the file was actually deleted.
        musicListFragment.allAudios.remove(mediaModel);
        musicListFragment.adapter.notifyDataSetChanged();
        // Once the last item is gone, the list is hidden and the no_audio text is shown in its
        // place.
        if (musicListFragment.allAudios.size() == 0) {
            musicListFragment.media_list.setVisibility(View.GONE);
            musicListFragment.empty_view_text.setVisibility(View.VISIBLE);
            musicListFragment.empty_view_text.setText(R.string.no_audio);
        } else {
            musicListFragment.empty_view_text.setVisibility(View.GONE);
            musicListFragment.media_list.setVisibility(View.VISIBLE);
        }
        AppUtils.sendEvent(musicListFragment.getContext(), "delete_video");
        dialogInterface.dismiss();
    }

    public MusicListFragmentDeleteConfirmListener(MusicListFragment fragment, MediaModel model) {
        this.fragment = fragment;
        this.model = model;
    }
}
