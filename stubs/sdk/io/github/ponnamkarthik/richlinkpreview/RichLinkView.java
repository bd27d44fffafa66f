// Stand-in for the RichLinkPreview library's RichLinkView: fetches the link's page (jsoup) off the main thread and
// shows its og:title, og:description and og:image.
package io.github.ponnamkarthik.richlinkpreview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class RichLinkView extends LinearLayout {

    private final ImageView imageView;
    private final TextView titleView;
    private final TextView descriptionView;
    private String link;
    private MetaData meta;
    private boolean isDefaultClick = true;
    private RichLinkListener richLinkListener;

    public RichLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Holds an image and two texts, whereas the library's view also shows the link's address
        // beneath them.
        imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        titleView = new TextView(context);
        descriptionView = new TextView(context);
        addView(imageView);
        addView(titleView);
        addView(descriptionView);
    }

    public void setDefaultClickListener(boolean isDefault) {
        isDefaultClick = isDefault;
    }

    public void setClickListener(RichLinkListener richLinkListener) {
        this.richLinkListener = richLinkListener;
    }

    // Until a link is set, a tap on the empty preview does nothing.
    public void setLink(String url, ViewListener viewListener) {
        link = url;
        setOnClickListener(this::onPreviewClicked);
        final Handler handler = new Handler(Looper.getMainLooper());
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            try {
                final Document document = Jsoup.connect(url).get();
                final MetaData data = new MetaData();
                // Only the og:title tag is read here, so a page without it gives an empty title;
                // the library falls back to the page's title element.
                data.title = document.select("meta[property=og:title]").attr("content");
                data.description = document.select("meta[property=og:description]").attr("content");
                data.imageurl = document.select("meta[property=og:image]").attr("abs:content");
                final Bitmap image = loadImage(data.imageurl);
                handler.post(() -> {
                    meta = data;
                    titleView.setText(data.title);
                    descriptionView.setText(data.description);
                    imageView.setImageBitmap(image);
                    viewListener.onSuccess(true);
                });
            }
            catch (Exception e) {
                handler.post(() -> viewListener.onError(e));
            }
        });
    }

    // A page without a readable image still shows its texts.
    private static Bitmap loadImage(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        }
        catch (IOException e) {
            return null;
        }
    }

    private void onPreviewClicked(View view) {
        if (isDefaultClick) {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        }
        else if (richLinkListener != null) {
            richLinkListener.onClicked(view, meta);
        }
    }
}
