/*
 * Keeps a static Context supplied by init and uses it to place plain text on the system clipboard,
 * then confirm with a short "Copied" toast.
 */
package com.jalrazo.allvideodownloader.yt2.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

public class ContextUtils {
    public static Context context;

    public static void init(Context ctx) {
        context = ctx;
    }

    /**
     * Requires init to have run first, because context stays null until then.
     */
    public static void CopytoClip(String text) {
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("clipboard", text));
        Toast.makeText(context, "Copied", Toast.LENGTH_SHORT).show();
    }
}
