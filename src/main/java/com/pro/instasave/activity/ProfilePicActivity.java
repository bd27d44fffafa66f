/*
 * Shows one profile picture full-screen and saves it to storage. onCreate loads the picture URL
 * and user id from the launching intent, hands the URL to Glide, and wires the download, share and
 * repost buttons to listener classes that each receive this activity. Saving runs through
 * download(), reached either from checkPermissions when both storage permissions are already held
 * or from onRequestPermissionsResult after a grant, both keyed on request code 100. The activity
 * field is set only in onResume, so these paths depend on the screen having resumed.
 */
package com.pro.instasave.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pro.instasave.AdsUtils;
import com.pro.instasave.InstaSaverPro;
import com.pro.instasave.R;
import com.pro.instasave.Utils.Utils;
import com.pro.instasave.databinding.ActivityProfilePicBinding;

import java.util.ArrayList;
import java.util.List;

public class ProfilePicActivity extends AppCompatActivity {
    public ActivityProfilePicBinding binding;
    public ProfilePicActivity activity;
    public String imageUrl;
    public String UserId = "";
    /**
     * Passed unchanged to Utils.startDownload; it starts empty.
     */
    public String ShareRepostDownload = "";
    /**
     * Both storage permissions are checked together, and any that are not yet granted are
     * requested in a single dialog.
     */
    public String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE

    };

    /**
     * Returns true when nothing is missing, and with request code 100 it then downloads at once.
     * When any permission is missing it asks for just those and returns false, leaving the
     * download to onRequestPermissionsResult. Example: write granted and read denied gives a
     * one-item request for read.
     */
    public final boolean checkPermissions(int requestCode) {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : permissions) {
            result = ContextCompat.checkSelfPermission(activity, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), requestCode);
            return false;
        } else {
            if (requestCode == 100) {
                download();
            }
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_profile_pic);
        if (getIntent() != null) {
            imageUrl = getIntent().getStringExtra("ProfilePic");
            UserId = getIntent().getStringExtra("UserId");
            if (imageUrl != null) {
                Glide.with(ProfilePicActivity.this).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(binding.imFullViewImage);
            }
        }
        binding.imDownload.setOnClickListener(new ProfilePicDownloadClickListener(this));
        binding.imShare.setOnClickListener(new ProfilePicShareClickListener(this));
        binding.imRepost.setOnClickListener(new ProfilePicRepostClickListener(this));


        binding.imClose.setOnClickListener(view -> {
            finish();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        activity = ProfilePicActivity.this;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 100) {
            // Only the first result is checked, which belongs to the first permission still
            // missing in checkPermissions; in the one-item example that is read.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                download();
            }
        }
    }

    public void download() {
        // A user id of 123 gives insta_123.png, and a missing UserId extra gives insta_null.png.
        String name = "insta_" + UserId + ".png";
        Utils.startDownload(imageUrl, InstaSaverPro.RootDirectoryInsta, activity, name, ShareRepostDownload);
        AdsUtils.showRewardedOrInterstitialAds(ProfilePicActivity.this);
    }
}
