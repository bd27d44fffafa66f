/*
 * Robolectric unit tests for shared helpers. They cover how AppUtils maps a URL's host to a site
 * label and formats durations and byte sizes, how the Json getters return null, false or 0 instead
 * of throwing for missing keys or a null object, and how ClearableEditText calls back once typed
 * or pasted text has rested but not for text set by code. Each test builds its own inputs and
 * needs no app screen.
 */
package com.jalrazo.allvideodownloader.utils;

import static com.jalrazo.allvideodownloader.utils.AppUtils.convertDuration;
import static com.jalrazo.allvideodownloader.utils.AppUtils.getMemoryUnit;
import static com.jalrazo.allvideodownloader.utils.AppUtils.getReadableDuration;
import static com.jalrazo.allvideodownloader.utils.AppUtils.getVideoType;
import static com.jalrazo.allvideodownloader.utils.AppUtils.milliSecondsToTimer;
import static com.jalrazo.allvideodownloader.AppTest.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalrazo.allvideodownloader.customview.ClearableEditText;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class SharedHelpersTest {

    @Test
    public void videoTypeFollowsTheHost() {
        String[][] cases = {
                {"https://www.tiktok.com/@user/video/1", "TikTok"}, {"https://vimeo.com/76979871", "Vimeo"},
                {"https://m.facebook.com/watch/?v=1", "Facebook"}, {"https://fb.watch/abc/", "Facebook"},
                {"https://www.YouTube.com/watch?v=a", "YouTube"}, {"https://youtu.be/a", "YouTube"},
                {"https://twitter.com/u/status/1", "Twitter"}, {"https://x.com/u/status/1", "Twitter"},
                {"https://www.dailymotion.com/video/x7", "DailyMotion"}, {"https://dai.ly/x7", "Other"},
                {"https://www.instagram.com/p/ABC/", "Instagram"},
                {"https://example.com/clip.mp4", "Other"}, {"https://notyoutube.com/watch?v=a", "Other"},
                {"https://box.com/x", "Other"}};
        for (String[] c : cases) {
            // The URL is the assertion message, so a failure names the case that broke.
            assertEquals(c[0], c[1], getVideoType(c[0]));
        }
    }

    @Test
    public void durationAndSizeTexts() {
        // 999 ms gives 0:00, so partial seconds are dropped, not rounded. 3_599_999 ms is 3599 s,
        // or 59:59, with no hour field below one hour. 3_725_000 ms is 1 h 2 min 5 s, shown as
        // 1:02:05 with minutes padded once hours appear.
        assertEquals("0:00", getReadableDuration(999));
        assertEquals("1:05", convertDuration(65_000));
        assertEquals("59:59", milliSecondsToTimer(3_599_999));
        assertEquals("1:02:05", convertDuration(3_725_000));
        // Sizes use powers of 1024 with one decimal. 1536 / 1024 = 1.5 KB; 12_900_000 / 1_048_576
        // ≈ 12.3 MB, where decimal units would give 12.9. 3L << 30 is exactly 3 GB.
        assertEquals("512.0 B", getMemoryUnit(512));
        assertEquals("1.5 KB", getMemoryUnit(1536));
        assertEquals("12.3 MB", getMemoryUnit(12_900_000));
        assertEquals("3.0 GB", getMemoryUnit(3L << 30));
    }

    @Test
    public void jsonReadsGiveEmptyValuesForMissingKeysAndNullObjects() throws Exception {
        // Object a holds one value of each type plus an explicit null under z, and l is a
        // one-element array.
        JSONObject o = new JSONObject("{\"a\":{\"n\":3,\"b\":true,\"s\":\"x\",\"z\":null},\"l\":[1]}");
        JSONObject a = Json.getJsonObject_FromJsonObject(o, "a");
        assertEquals(3, Json.getInteger_FromJsonObject(a, "n"));
        assertTrue(Json.getBoolean_FromJsonObject(a, "b"));
        assertEquals("x", Json.getString_FromJsonObject(a, "s"));
        assertEquals(1, Json.getJsonArray_FromJsonObject(o, "l").length());
        // An explicit JSON null reads back as a Java null for strings, the same as a missing key.
        assertNull(Json.getString_FromJsonObject(a, "z"));
        assertNull(Json.getString_FromJsonObject(a, "missing"));
        assertNull(Json.getJsonObject_FromJsonObject(a, "missing"));
        // A null object gives null for object, array and string reads and false for booleans,
        // rather than an exception.
        assertNull(Json.getJsonObject_FromJsonObject(null, "a"));
        assertNull(Json.getJsonArray_FromJsonObject(null, "l"));
        assertNull(Json.getString_FromJsonObject(null, "s"));
        assertFalse(Json.getBoolean_FromJsonObject(null, "b"));
        // A missing integer key reads as 0.
        assertEquals(0, Json.getInteger_FromJsonObject(a, "missing"));
    }

    @Test
    public void urlFieldCallsBackOnceForUserTextAndCutsButNotForTextSetByCode() {
        ClearableEditText field = new ClearableEditText(RuntimeEnvironment.getApplication());
        AtomicInteger calls = new AtomicInteger();
        field.setCallback(() -> {
            calls.incrementAndGet();
            String text = field.getText().toString();
            if (!text.startsWith("https://")) {
                field.setText(text.substring(text.indexOf("https://")));
            }
        });
        // Typed key by key: one call once the text rests.
        for (char c : "https://x.com/v".toCharArray()) {
            // A 100 ms gap between keys does not fire the callback, and the 1000 ms rest after the
            // last key fires it exactly once.
            field.getText().append(c);
            idleFor(100);
        }
        idleFor(1000);
        assertEquals(1, calls.get());
        // Set by code (pasteUrlIntoField handles it itself): no call.
        field.setText("https://x.com/w");
        idleFor(1000);
        assertEquals(1, calls.get());
        // Pasted text around a link: one call for the text, one for the link it is cut to.
        field.getText().replace(0, field.length(), "look https://x.com/v");
        // The 2000 ms wait lets both the call for the pasted text and the call after the cut run,
        // taking the count from 1 to 3.
        idleFor(2000);
        assertEquals(3, calls.get());
        assertEquals("https://x.com/v", field.getText().toString());
    }
}
