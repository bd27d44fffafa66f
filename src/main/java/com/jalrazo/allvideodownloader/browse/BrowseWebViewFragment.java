/*
 * Fragment that shows one web page in a WebView with JavaScript on, using the URL passed under
 * "urlExtra" as both the page and the toolbar title. The toolbar's up arrow leaves the screen at
 * once, while the system back key first steps back through the WebView history. Without the
 * argument, the screen opens with an empty WebView.
 */
package com.jalrazo.allvideodownloader.browse;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.Toolbar;

import com.jalrazo.allvideodownloader.BaseFragment;
import com.jalrazo.videodownloader.R;

/**
 * The in-app browser: shows the page of the argument "urlExtra"; links open inside it, and back
 * walks its history before leaving the screen.
 */
public class BrowseWebViewFragment extends BaseFragment {
    public WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.browse_fragment, container, false);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        webView = view.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes followed links load inside this view instead of being handed
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        String url = getArguments() != null ? getArguments().getString("urlExtra") : null;
        if (url != null) {
            toolbar.setTitle(url);
            webView.loadUrl(url);
        }
        toolbar.setNavigationOnClickListener(v -> navController.navigateUp());
        // The callback is tied to the view's lifecycle, so it is removed with the view and doesn't
        // keep catching back presses after the screen is gone.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    navController.navigateUp();
                }
            }
        });
        return view;
    }
}
