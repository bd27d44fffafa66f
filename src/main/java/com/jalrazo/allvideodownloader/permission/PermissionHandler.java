/*
 * Receives the result of a runtime permission request.
 */
package com.jalrazo.allvideodownloader.permission;

public interface PermissionHandler {
    void onGranted();

    void onDenied();
}
