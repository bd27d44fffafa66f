package com.jalrazo.allvideodownloader.permission;

import android.app.Activity;
import android.view.View;

import com.jalrazo.allvideodownloader.utils.AppUtils;

public class PermissionManager {

    // The view is not used; the answer reaches the handler.
    public static void checkPermission(PermissionHandler handler, Activity activity, String permission, View view) {
        AppUtils.checkPermission(activity, permission, handler);
    }
}
