/*
 * Dialog fragment that shows the app's how-to text with a title and a single close button.
 */
package com.jalrazo.allvideodownloader.intro;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.jalrazo.videodownloader.R;

/**
 * The how-to of the app, opened from the settings screen.
 */
public class IntroScreen extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The close button dismisses the fragment itself, so the dialog does not come back when
        // the activity is recreated.
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.settings_tutorial)
                .setMessage(R.string.intro_text)
                .setPositiveButton(R.string.close, (dialog, which) -> dismiss())
                .create();
    }
}
