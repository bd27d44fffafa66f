package com.jalrazo.allvideodownloader.permission;

import android.app.Activity;
import android.view.View;

import androidx.transition.ViewGroupUtilsApi14;

public class PermissionManager {

    // The view is not used; the answer reaches the handler.
    public static void checkPermission(PermissionHandler handler, Activity activity, String permission, View view) {
        ViewGroupUtilsApi14.checkPermission(activity, permission, handler);
    }
}
