/*
 * Started service that listens for clipboard changes while it runs. When the new first clip item
 * is text that matches a web URL and AppUtils.getVideoType recognizes its host, it posts a
 * notification. Tapping that notification opens MainActivity with the link under the
 * "url_notification_extra" extra.
 */
package com.jalrazo.allvideodownloader.services;

import static com.jalrazo.allvideodownloader.utils.AppUtils.getVideoType;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Patterns;

import androidx.core.app.NotificationCompat;

import com.jalrazo.allvideodownloader.MainActivity;
import com.jalrazo.videodownloader.R;

/**
 * Watches the clipboard while running; a copied link of a site the app knows posts a
 * notification that opens the download screen with that link.
 */
public class ClipboardMonitorService extends Service {

    private static final String CHANNEL_ID = "clipboard_links";

    private ClipboardManager clipboardManager;
    /**
     * The listener is held in a field so that the same instance can be unregistered in onDestroy.
     */
    private final ClipboardManager.OnPrimaryClipChangedListener clipChangedListener = this::onClipChanged;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service can only be started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboardManager.addPrimaryClipChangedListener(clipChangedListener);
    }

    @Override
    public void onDestroy() {
        clipboardManager.removePrimaryClipChangedListener(clipChangedListener);
        super.onDestroy();
    }

    private void onClipChanged() {
        ClipData clip = clipboardManager.getPrimaryClip();
        // Clips without text, such as images or intents, are ignored.
        if (clip == null || clip.getItemAt(0).getText() == null) return;
        String link = clip.getItemAt(0).getText().toString().trim();
        // Links whose host maps to "Other" are dropped, so only links of known sites trigger a
        // notification.
        if (!Patterns.WEB_URL.matcher(link).matches() || getVideoType(link).equals("Other")) return;

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists has no effect, so calling this on every clip
            // is harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.clipboard_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(this, MainActivity.class)
                .putExtra("url_notification_extra", link)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and replaces its link
        // extra with the newest one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_clipboard_link)
                .setContentTitle(getString(R.string.clipboard_link_title))
                .setContentText(link)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        // The fixed id 1 makes each new link replace the previous notification instead of
        // stacking.
        manager.notify(1, notification);
    }
}
