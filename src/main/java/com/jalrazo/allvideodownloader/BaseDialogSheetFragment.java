/*
 * Base for bottom-sheet dialog fragments. After the view is created it looks up the NavController,
 * and that lookup throws IllegalStateException when the fragment is not inside a navigation host.
 */
package com.jalrazo.allvideodownloader;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class BaseDialogSheetFragment extends BottomSheetDialogFragment
{
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NavHostFragment.findNavController(this);
    }
}
