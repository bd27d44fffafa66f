package com.pro.instasave.fragments;

import androidx.fragment.app.Fragment;

/**
 * The stories of the user whose id is the argument "m". Placeholder: its list is not written yet.
 */
public class StoryFragment extends Fragment {
}
