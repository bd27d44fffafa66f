/*
 * Shows one media item, passed in the intent as a FullViewModel, as a picture loaded by Glide or
 * as a playing video, and offers Download, Share and Repost for it. The Download button stores its
 * action name in ShareRepostDownload and calls checkPermissions(100). If storage access is already
 * granted, the download starts at once. Otherwise the answer to the system prompt comes back
 * through onRequestPermissionsResult, which starts it for request code 100. download() hands the
 * item and the stored action to UserMediaAdapter.startDownload, so the action must be set before
 * either path reaches it.
 */
package com.pro.instasave.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.pro.instasave.R;
import com.pro.instasave.adapters.UserMediaAdapter;
import com.pro.instasave.databinding.ActivityFullViewBindingImpl;
import com.pro.instasave.model.FullViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One item (the extra FullViewModel): its picture, or its video playing, with Download, Share and
 * Repost.
 */
public class FullViewActivity extends AppCompatActivity {
    public ActivityFullViewBindingImpl binding;
    /**
     * Set to this activity in onCreate; checkPermissions and download use it as the Context, so
     * they must not run before onCreate.
     */
    public FullViewActivity activity;
    public FullViewModel fullViewModel;
    /**
     * Action name handed on to the download helper; it stays empty until a button sets it.
     */
    public String ShareRepostDownload = "";
    public String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Requests the permissions not yet granted and returns false; when all are granted and
     * requestCode is 100, it runs download() before returning true.
     */
    public final boolean checkPermissions(int requestCode) {
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        // Only the missing permissions are requested, under the caller's code, so the prompt's
        // result reaches onRequestPermissionsResult with that same code.
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(new String[0]), requestCode);
            return false;
        } else if (requestCode == 100) {
            download();
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_full_view);
        activity = this;
        // The screen depends on this extra; its isVideo flag picks the branch below.
        fullViewModel = (FullViewModel) getIntent().getSerializableExtra("FullViewModel");
        // A video hides the ImageView and plays VideoUrl. A picture loads ImageUrl and leaves the
        // VideoView as the layout sets it.
        if (fullViewModel.isVideo) {
            binding.imFullView.setVisibility(View.GONE);
            binding.vvFullView.setVisibility(View.VISIBLE);
            binding.vvFullView.setVideoURI(Uri.parse(fullViewModel.VideoUrl));
            binding.vvFullView.start();
        } else {
            Glide.with(activity).load(fullViewModel.ImageUrl).into(binding.imFullView);
        }
        binding.imBack.setOnClickListener(new FullViewBackClickListener(this));
        binding.btnDownload.setOnClickListener(v -> {
            ShareRepostDownload = "Download";
            checkPermissions(100);
        });
        binding.btnShare.setOnClickListener(new FullViewShareClickListener(this));
        binding.btnRepost.setOnClickListener(new FullViewRepostClickListener(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The download starts only when request 100 came back and its first result, the first
        // permission that was missing, was granted.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            download();
        }
    }

    public void download() {
        UserMediaAdapter.startDownload(activity, fullViewModel, ShareRepostDownload);
    }
}
