/*
 * Lists one user's stories. It reads the TrayItem passed as the TrayItemModel extra and fills the
 * shared header with that user's full name, user name and avatar. It then gives the tray's items
 * to a UserMediaAdapter in a vertical list. The header's back arrow just calls onBackPressed.
 */
package com.pro.instasave.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pro.instasave.R;
import com.pro.instasave.adapters.UserMediaAdapter;
import com.pro.instasave.databinding.LayoutHeaderBindingImpl;
import com.pro.instasave.model.story.TrayItem;

/**
 * The stories of the tray user in the extra TrayItemModel, each with Download, Share and Repost.
 */
public class StoriesActivity extends AppCompatActivity {
    public TrayItem trayItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stories);
        trayItem = (TrayItem) getIntent().getSerializableExtra("TrayItemModel");

        // The header is an included layout, bound by hand from its root view with no binding
        // component.
        LayoutHeaderBindingImpl head = new LayoutHeaderBindingImpl(null, findViewById(R.id.head));
        head.imBack.setOnClickListener(v -> onBackPressed());
        head.tvHeadName.setText(trayItem.getUser().getFull_name());
        head.tvHeadUserName.setText(trayItem.getUser().getUsername());
        Glide.with(this).load(trayItem.getUser().getProfile_pic_url()).into(head.imHeadImage);

        RecyclerView rvStoryList = findViewById(R.id.rvStoryList);
        rvStoryList.setLayoutManager(new LinearLayoutManager(this));
        rvStoryList.setAdapter(new UserMediaAdapter(this, trayItem.getItems()));
    }
}
