/*
 * Builds the settings screen, whose controls read and write app preferences through AppUtils.
 * Three switches are first set from stored booleans, and only then get listeners that write each
 * change back under the same key. The night-mode switch also applies the night mode app-wide
 * through AppCompatDelegate and swaps its own label. The text views share the app, reopen the
 * intro tutorial and compose a feedback email with device details. The toolbar's back arrow is
 * passed to the hosting activity.
 */
package com.jalrazo.allvideodownloader.settings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalrazo.allvideodownloader.BaseFragment;
import com.jalrazo.allvideodownloader.intro.IntroScreen;
import com.jalrazo.allvideodownloader.utils.AppUtils;
import com.jalrazo.videodownloader.R;

import java.util.Locale;

public class SettingsFragment extends BaseFragment {
    /**
     * Records the screen name and fills the inherited banner id fields from string resources
     * before any view is built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setCurrentScreen(getActivity(), "Settings Fragment");
        admob_banner_id = getString(R.string.admob_banner_settings_id);
        fb_banner_id = getString(R.string.fb_banner_native_settings);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.settings_fragment, container, false);
        SwitchCompat vibrationSwitch = v.findViewById(R.id.settings_vibrate);
        SwitchCompat soundSwitch = v.findViewById(R.id.settings_sound);
        SwitchCompat nightModeSwitch = v.findViewById(R.id.settings_night);
        TextView shareAppText = v.findViewById(R.id.settings_share);
        TextView sendFeedback = v.findViewById(R.id.send_feedback);
        TextView version = v.findViewById(R.id.app_version);
        TextView tutorialButton = v.findViewById(R.id.settings_tutorial);
        // Defaults used when a key has never been saved: night mode off, vibration off, sound on.
        boolean isNightMode = AppUtils.readFromSharedPreferencesBoolean("nightMode", false);
        boolean vibrationSwitchSetting = AppUtils.readFromSharedPreferencesBoolean("settingsVibration", false);
        boolean soundSwitchSetting = AppUtils.readFromSharedPreferencesBoolean("settingsSound", true);
        // Switch states are set before the listeners are attached below, so restoring the saved
        // state does not rewrite preferences or reapply the night mode.
        nightModeSwitch.setChecked(isNightMode);
        // Only the checked case changes the label here; otherwise the text from the layout is
        // kept.
        if (isNightMode) {
            nightModeSwitch.setText(getString(R.string.settings_light_mode));
        }
        vibrationSwitch.setChecked(vibrationSwitchSetting);
        soundSwitch.setChecked(soundSwitchSetting);
        vibrationSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> AppUtils.saveToSharedPreferencesBoolean("settingsVibration", isChecked));
        soundSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> AppUtils.saveToSharedPreferencesBoolean("settingsSound", isChecked));
        // The mode is applied first and the boolean saved after, so the stored value always
        // matches the last choice made on the switch.
        nightModeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                nightModeSwitch.setText(getString(R.string.settings_light_mode));
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                nightModeSwitch.setText(getString(R.string.settings_night_mode));
            }
            AppUtils.saveToSharedPreferencesBoolean("nightMode", isChecked);
        });
        shareAppText.setOnClickListener(v1 -> {
            try {
                // Falls back to the fixed package name when "application_id" is not stored; the
                // result fills the placeholder in the share text.
                final String packageName = AppUtils.readFromSharedPreferencesString("application_id", "com.jalrazo.videodownloader");

                final Intent sendIntent = new Intent(Intent.ACTION_SEND);

                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_text, packageName));

                AppUtils.sendEvent(getContext(), "share_app");

                // Failures such as having no app that can take the share intent are caught below
                // and only printed.
                startActivity(Intent.createChooser(sendIntent, getString(R.string.share_with)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // The preference "firstRun" is cleared only if show() returns normally. An
        // IllegalStateException from the transaction is swallowed, and the flag is left unchanged.
        tutorialButton.setOnClickListener(v1 -> {
            final DialogFragment newFragment = new IntroScreen();
            if (getActivity() != null) {
                final FragmentManager ft = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = ft.beginTransaction();
                try {
                    newFragment.show(transaction, "introScreen");
                    AppUtils.saveToSharedPreferencesBoolean("firstRun", Boolean.FALSE);
                } catch (IllegalStateException ex) {
                }
            }
        });
        sendFeedback.setOnClickListener(v1 -> {
            // Skips everything when the fragment is detached or its activity is closing, because
            // the steps below need the activity.
            if (getActivity() != null && !getActivity().isFinishing()) {
                // Stays null when no TelephonyManager is returned, and string concatenation then
                // writes "null" into the email body.
                String networkCountry = null;
                final TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    networkCountry = tm.getNetworkCountryIso();
                }
                // Stays empty if reading the default locale's display language throws.
                String locale = "";
                try {
                    locale = Locale.getDefault().getDisplayLanguage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The version "0.3 (3)" is hard-coded here and repeats the value shown in the
                // version text below.
                String device_data = "Please don't remove this information" +
                        "\n Device OS: Android" +
                        " \n Device OS version: " + Build.VERSION.RELEASE +
                        "\n App Version: " + "0.3" +
                        " (" + 3 + ")" +
                        "\n Device Brand: " + android.os.Build.BRAND +
                        "\n Device Model: " + Build.MODEL +
                        "\n Device Manufacturer: " + android.os.Build.MANUFACTURER +
                        "\n Package: " + "com.jalrazo.videodownloader" +
                        "\n NetworkCountry: " + networkCountry +
                        "\n Locale: " + locale +
                        "\n Premium User: " + AppUtils.ytEnabledByBonus() +
                        "\n-----------------------------\n\n";
                final Intent gmail = new Intent(Intent.ACTION_SEND);
                gmail.setType("message/rfc822");
                gmail.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.feedback_email)});
                gmail.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_email_title, getString(R.string.app_name)));
                gmail.putExtra(Intent.EXTRA_TEXT, device_data);
                PackageManager pm = getActivity().getPackageManager();
                boolean installed;
                // getPackageInfo throws NameNotFoundException when Gmail is not installed, which
                // serves as the installed check.
                try {
                    pm.getPackageInfo("com.google.android.gm", PackageManager.GET_META_DATA);
                    installed = true;
                } catch (PackageManager.NameNotFoundException e) {
                    installed = false;
                }
                // With the package set, only Gmail can take the intent. Without it, any app that
                // handles message/rfc822 is offered in the chooser.
                if (installed) {
                    //Go to Gmail directly
                    gmail.setPackage("com.google.android.gm");
                }

                startActivity(Intent.createChooser(gmail, getString(R.string.choose_email_client)));
            }
        });
        // Fills the version string resource with the same hard-coded name "0.3" and code 3 used in
        // the feedback text.
        version.setText(getString(R.string.app_version_text, "0.3", String.valueOf(3)));

        Toolbar toolbar = v.findViewById(R.id.toolbar);

        // Picks the mirrored back arrow for right-to-left layouts so it still points toward the
        // leading edge.
        if (AppUtils.isRTL())
            toolbar.setNavigationIcon(R.drawable.ic_rtl_arrow_back_white_24dp);
        else
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);

        // Back navigation is only forwarded while the activity is attached and not finishing.
        toolbar.setNavigationOnClickListener(view -> {
            if (getActivity() != null && !getActivity().isFinishing())
                getActivity().onBackPressed();
        });
        return v;
    }
}
