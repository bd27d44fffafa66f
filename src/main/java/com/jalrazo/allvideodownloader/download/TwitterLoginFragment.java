package com.jalrazo.allvideodownloader.download;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.jalrazo.videodownloader.R;

/**
 * The toolbar's Twitter item. Twitter sign-in is a service that is not rebuilt here: the dialog
 * says so, signs nobody in and stores nothing.
 */
public class TwitterLoginFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.twitter_action)
                .setMessage(R.string.twitter_login_unavailable)
                .setPositiveButton(R.string.close, (dialog, which) -> dismiss())
                .create();
    }
}
