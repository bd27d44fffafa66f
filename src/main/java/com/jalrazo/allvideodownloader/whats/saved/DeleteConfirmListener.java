package com.jalrazo.allvideodownloader.whats.saved;

import android.content.DialogInterface;
import android.widget.Toast;

import com.jalrazo.videodownloader.R;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

/**
 * Runs when the delete dialog's button is pressed. It tries up to three ways to remove the file.
 */
public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final SavedPreviewFragment fragment;
    public final String path;

    public DeleteConfirmListener(SavedPreviewFragment fragment, String path) {
        this.fragment = fragment;
        this.path = path;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Objects.requireNonNull(fragment);
        File file = new File(path);
        boolean delete = file.delete();
        // The fallbacks run only while the file still exists. First it retries through the
        // canonical path, then it deletes by name from the activity's private files, when the
        // file is one of them.
        if (file.exists()) {
            try {
                delete = file.getCanonicalFile().delete();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (file.exists() && fragment.getActivity().getFilesDir().equals(file.getParentFile())) {
                delete = fragment.getActivity().deleteFile(file.getName());
            }
        }
        // The toast and leaving the preview happen only when the last attempt reports success. The
        // dialog is dismissed either way.
        if (delete) {
            Toast.makeText(fragment.getContext(), fragment.getString(R.string.delete_successfully), Toast.LENGTH_SHORT).show();
            fragment.navController.popBackStack();
        }
        dialogInterface.dismiss();
    }

}
