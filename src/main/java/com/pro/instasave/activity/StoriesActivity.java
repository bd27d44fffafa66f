package com.pro.instasave.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A user's stories, from the extras TrayItemModel, FromMainPage and UserModelPosition. Placeholder:
 * its screen is not written yet.
 */
public class StoriesActivity extends AppCompatActivity {
}
