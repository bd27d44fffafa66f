/*
 * Starts ClipboardMonitorService whenever a broadcast reaches this receiver, whatever its action.
 * Any exception from the start request is caught and printed, so the broadcast never crashes the
 * app.
 */
package com.jalrazo.allvideodownloader.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AutoStartServiceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final Intent startClipboardWatcherService = new Intent(context, ClipboardMonitorService.class);

        try {
            context.startService(startClipboardWatcherService);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
