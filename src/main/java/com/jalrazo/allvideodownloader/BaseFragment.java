/*
 * Base fragment that gives subclasses a shared loading dialog, navigation, a banner ad and failure
 * reporting. onCreate builds the dialog, showLoader and hideLoader toggle it, and onDestroy
 * dismisses it, so onCreate must run before either loader call. onViewCreated binds navController
 * and the ad container, and it requests a banner only if a subclass has set both banner ids by
 * then. fetchingFailed combines hiding the loader, an optional toast and an analytics event.
 */
package com.jalrazo.allvideodownloader;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.jalrazo.allvideodownloader.customview.ProgressWheel;
import com.jalrazo.allvideodownloader.utils.AppUtils;
import com.jalrazo.videodownloader.R;
import com.pro.instasave.AdsUtils;

import java.util.Objects;

public class BaseFragment extends Fragment
{
    public static final int initialized;
    public NavController navController;
    /**
     * Looked up by R.id.ad_container in onViewCreated. findViewById returns null when the layout
     * has no such view.
     */
    public LinearLayout ad_container;
    /**
     * Both this and fb_banner_id must be non-null and non-empty before onViewCreated runs, or no
     * banner is requested.
     */
    public String admob_banner_id;
    public String fb_banner_id;
    /**
     * Created in onCreate. It stays null if requireContext threw there, and showLoader skips a
     * null dialog.
     */
    public Dialog progressDialog;

    static {
        initialized = 0;
    }

    /**
     * Hides the loader first, then toasts only when showMessage is true and the activity is still
     * alive. The event carrying media_source and video_link is sent in every case, shown or not.
     */
    public void fetchingFailed(final String mediaSource, final String url, final boolean showMessage) {
        this.hideLoader();
        if (showMessage && this.getActivity() != null && !this.getActivity().isFinishing()) {
            this.showMessage(this.getActivity().getString(R.string.fetching_video_failure));
        }
        final Bundle bundle = new Bundle();
        bundle.putString("media_source", mediaSource);
        bundle.putString("video_link", url);
        AppUtils.sendEvent(this.getContext(), "fetch_failed", bundle);
    }

    public void hideLoader() {
        // getContext is null once the fragment is detached, so instanceof fails and nothing is
        // dismissed. A finishing activity is also skipped.
        if (this.getContext() instanceof Activity && !((Activity)this.getContext()).isFinishing()) {
            this.progressDialog.dismiss();
        }
    }

    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        try {
            (this.progressDialog = new Dialog(this.requireContext())).requestWindowFeature(Window.FEATURE_NO_TITLE);
            final Window window = this.progressDialog.getWindow();
            Objects.requireNonNull(window);
            // A transparent window background leaves only the progress_view layout visible.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            this.progressDialog.setContentView(R.layout.progress_view);
        }
        catch (Exception ex) {
            // A failure is only logged. If requireContext threw, progressDialog stays null and the
            // loader methods do nothing with it.
            ex.printStackTrace();
        }
    }

    public void onDestroy() {
        super.onDestroy();
        try {
            if (this.progressDialog != null) {
                this.progressDialog.dismiss();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Navigation.findNavController throws IllegalStateException if the view is not inside a
        // navigation host.
        this.navController = Navigation.findNavController(view);
        this.ad_container = view.findViewById(R.id.ad_container);
        if (this.getContext() != null && this.admob_banner_id != null && !this.admob_banner_id.isEmpty() && this.fb_banner_id != null && !this.fb_banner_id.isEmpty()) {
            AdsUtils.showBannerAd(this.getActivity(), this.admob_banner_id, this.fb_banner_id, this.ad_container);
        }
    }

    public void showLoader() {
        // The dialog is shown only while the fragment is attached and its activity is not
        // finishing.
        if (this.getActivity() != null && !this.getActivity().isFinishing() && this.isAdded()) {
            if (this.progressDialog != null) {
                final ProgressWheel progressWheel = this.progressDialog.findViewById(R.id.progress);
                // The flag is set directly, and postInvalidate, which may be called from any
                // thread, requests a redraw so the wheel picks it up.
                progressWheel.isSpinning = true;
                progressWheel.postInvalidate();
                try {
                    // Checking isShowing keeps a second showLoader call from showing the same
                    // dialog again.
                    if (!this.progressDialog.isShowing()) {
                        this.progressDialog.show();
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public void showMessage(final String message) {
        if (this.getActivity() != null) {
            try {
                final Activity activity = this.getActivity();
                // runOnUiThread lets callers on background threads show the toast. The activity is
                // captured once so the lambda never calls getActivity after the fragment detaches.
                activity.runOnUiThread(() -> Toast.makeText(activity, message, Toast.LENGTH_LONG).show());
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
