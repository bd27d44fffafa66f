/*
 * Stateless dialog button handler that cancels whichever dialog it is attached to, so the single
 * INSTANCE can be reused by any dialog.
 */
package com.pro.instasave.Utils;

import android.content.DialogInterface;

public final class DismissClickListener implements android.content.DialogInterface.OnClickListener {
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
