/*
 * Robolectric tests for the clipboard watcher. A boot broadcast must start
 * ClipboardMonitorService, copies made while it runs must post a notification only for links of
 * known sites, and opening that notification must fill MainActivity's URL field and log a fetch.
 * copyWithWatcherRunning is the shared step: it creates the service, puts each text on the
 * clipboard in turn, runs the looper once, then reads back every notification the manager holds.
 */
package com.jalrazo.allvideodownloader.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.jalrazo.allvideodownloader.AppTest;
import com.jalrazo.allvideodownloader.MainActivity;
import com.jalrazo.videodownloader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClipboardWatcherTest extends AppTest {

    private static final String LINK = "https://www.instagram.com/p/ABC123/";

    /**
     * The service is created before any clip is set, so its listener sees every copy. The looper
     * runs only after all texts are set. The returned list holds every notification posted so far,
     * not just those from this call.
     */
    private List<Notification> copyWithWatcherRunning(String... texts) {
        Robolectric.buildService(ClipboardMonitorService.class).create();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        for (String text : texts) {
            clipboard.setPrimaryClip(ClipData.newPlainText("copied", text));
        }
        idle();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void bootCompletedStartsTheWatcher() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        // getNextStartedService reads the start request the shadow application recorded, so this
        // checks that the boot broadcast asked for the watcher, not that the watcher ran.
        assertEquals(ClipboardMonitorService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void onlyACopiedLinkOfAKnownSitePostsTheNotification() {
        // Plain text and a link to an unlisted host must post nothing. The size check below relies
        // on this, because the second call reads the same notification manager.
        assertTrue(copyWithWatcherRunning("just some text", "https://example.com/page").isEmpty());
        List<Notification> posted = copyWithWatcherRunning(LINK);
        assertEquals(1, posted.size());
        assertEquals(LINK, posted.get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void openingTheNotificationPastesTheLinkAndStartsTheFetch() {
        grantStorage();
        Notification notification = copyWithWatcherRunning(LINK).get(0);
        // getSavedIntent unwraps the intent inside the notification's PendingIntent, and that
        // intent is then used to start MainActivity directly.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();

        MainActivity activity = start(opened);

        assertEquals(LINK, text(activity.findViewById(R.id.url_field)));
        // The media_source value matches the label getVideoType gives instagram.com links.
        assertTrue(logged("event fetch_video Bundle[{media_source=Instagram}]"));
    }
}
