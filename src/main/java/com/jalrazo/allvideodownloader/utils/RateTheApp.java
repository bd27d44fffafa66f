package com.jalrazo.allvideodownloader.utils;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.jalrazo.videodownloader.R;

/**
 * Asks the user to rate the app: rate opens the store page, later only closes, and both rate and
 * never stop the prompt for good (neverShowRatingAgain).
 */
public class RateTheApp extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_now, (dialog, which) -> {
                    AppUtils.saveToSharedPreferencesBoolean("neverShowRatingAgain", true);
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + requireContext().getPackageName())));
                })
                .setNeutralButton(R.string.rate_later, (dialog, which) -> dismiss())
                .setNegativeButton(R.string.rate_never, (dialog, which) ->
                        AppUtils.saveToSharedPreferencesBoolean("neverShowRatingAgain", true))
                .create();
    }
}
