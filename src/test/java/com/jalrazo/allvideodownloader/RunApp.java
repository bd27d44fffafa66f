/*
 * Builds one launch intent from system properties, lets the app run for a while, then reports what
 * is on screen. The report covers the navigation destination, the toolbar title, visible texts and
 * hints, showing dialogs, toasts and started intents. It then draws the window, with any showing
 * dialog laid over its bottom, into a PNG named after the destination's resource entry.
 */
package com.jalrazo.allvideodownloader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.FragmentNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import sites.Sites;

/**
 * Starts the app as its host does and shows what it shows: MainActivity with the launcher intent,
 * or -Dshare=<text> (ACTION_SEND text/plain) or -Dview=<uri> (ACTION_VIEW); -Dsites=<folder> starts
 * the sites stand-in first. Prints the screen and saves its PNG under target/screens/.
 * Run: mvn -q test -Dtest=RunApp [-Dshare=...] [-Dview=...] [-Dsites=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp extends AppTest {

    @Test
    public void run() throws Exception {
        String share = System.getProperty("share");
        String view = System.getProperty("view");
        String sites = System.getProperty("sites");
        if (sites != null) {
            Sites.start(new File(sites));
        }
        grantStorage();
        // share wins over view, and the launcher intent is used only when neither property is set.
        MainActivity activity = start(share != null ? share(share)
                : view != null ? new Intent(Intent.ACTION_VIEW, Uri.parse(view)) : Intent.makeMainActivity(null));
        // Let the field's callback, fetch threads and remote config finish.
        for (int i = 0; i < 40; i++) {
            idleFor(100);
            Thread.sleep(50);
        }
        print(activity);
    }

    static void print(MainActivity activity) throws Exception {
        // The destination's resource entry name labels the printout and names the PNG, so runs
        // ending on the same screen overwrite the same file.
        NavDestination destination = activity.navController.getCurrentDestination();
        String name = activity.getResources().getResourceEntryName(destination.getId());
        // The cast holds only for fragment destinations; any other destination kind throws
        // ClassCastException here.
        System.out.println("destination: " + name + " (" + ((FragmentNavigator.Destination) destination).getClassName() + ")");
        Fragment screen = screen(activity);
        // The toolbar is looked up inside the current screen's view and prints as null when there
        // is no screen or no view yet.
        Toolbar toolbar = screen != null && screen.getView() != null ? screen.getView().findViewById(com.jalrazo.videodownloader.R.id.toolbar) : null;
        System.out.println("toolbar title: " + (toolbar != null ? toolbar.getTitle() : null));
        System.out.println("visible texts:");
        View root = activity.getWindow().getDecorView();
        texts(root);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println(" dialog:");
                texts(dialog.getWindow().getDecorView());
            }
        }
        System.out.println("toasts:");
        for (Toast toast : shadowOf(activity.getApplication()).getShownToasts()) {
            // The toast text is read by reflection from the shadow's text field.
            System.out.println("  " + ReflectionHelpers.getField(shadowOf(toast), "text"));
        }
        System.out.println("started intents:");
        // started() is called until it returns null, so every started intent is printed once.
        for (Intent intent; (intent = started()) != null; ) {
            System.out.println("  " + intent);
        }
        File png = new File("target/screens/" + name + ".png");
        png.getParentFile().mkdirs();
        // The bitmap takes the decor view's size; a window not yet laid out, of width or height
        // zero, makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // A shown dialog (a sheet) is drawn over the screen, at the bottom.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View decor = dialog.getWindow().getDecorView();
            if (dialog.isShowing() && decor.getWidth() > 0) {
                canvas.save();
                // The dialog is centred across and pinned to the bottom: a 1080x1920 root with a
                // 1080x600 sheet draws it at (0, 1320), and a sheet taller than the root is
                // clamped to the top.
                canvas.translate((root.getWidth() - decor.getWidth()) / 2f, Math.max(0, root.getHeight() - decor.getHeight()));
                decor.draw(canvas);
                canvas.restore();
            }
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("png: " + png.getPath());
    }

    /**
     * Walks the tree depth first and skips any view that is not shown, together with its children.
     * A TextView prints its text, marked [field] for an EditText, or else its hint; any other view
     * prints its content description in brackets.
     */
    static void texts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.length() > 0) {
                System.out.println("  " + (view instanceof EditText ? "[field] " : "") + text.getText());
            } else if (text.getHint() != null) {
                System.out.println("  [hint] " + text.getHint());
            }
        } else if (view.getContentDescription() != null) {
            System.out.println("  [" + view.getContentDescription() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
