/*
 * Shows Instagram's login page in a JavaScript-enabled WebView after clearing its cache and every
 * stored cookie. After each page finishes loading, that page's cookies are searched for sessionid,
 * csrftoken and ds_user_id; once all three exist, they and the full cookie string are saved with a
 * login flag through AppUtils, and the activity finishes with RESULT_OK. Until then every link
 * keeps loading inside the same WebView, and InstaChromeClient shows the spinner while it does.
 */
package com.jalrazo.allvideodownloader.download;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalrazo.allvideodownloader.utils.AppUtils;
import com.jalrazo.videodownloader.R;

public class InstaLoginActivity extends AppCompatActivity {

    /**
     * Full cookie string of the last finished page, saved under "Cookies" on success.
     */
    public String cookies;
    public WebView webView;
    /**
     * Public because InstaChromeClient toggles its spinner.
     */
    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Returns the second piece of splitting, on '=', the first ';'-separated pair that contains
     * CookieName anywhere, or null when there are no cookies or no match. With "csrftoken=abc;
     * sessionid=xyz" and "sessionid", the pair " sessionid=xyz" gives "xyz". A matching pair
     * without '=' throws, which onPageFinished catches.
     */
    public String getCookie(String siteName, String CookieName) {
        String CookieValue = null;
        CookieManager cookieManager = CookieManager.getInstance();
        String cookies = cookieManager.getCookie(siteName);
        if (cookies != null && !cookies.isEmpty()) {
            String[] cookiePairs = cookies.split(";");
            for (String pair : cookiePairs) {
                if (pair.contains(CookieName)) {
                    String[] nameAndValue = pair.split("=");
                    CookieValue = nameAndValue[1];
                    break;
                }
            }
        }
        return CookieValue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insta_login);
        webView = findViewById(R.id.webView);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.clearCache(true);
        webView.setWebViewClient(new MyBrowser());

        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        // Removing all cookies first means the three-cookie check in onPageFinished only passes
        // once this login sets them again.
        cookieManager.removeAllCookie();
        webView.loadUrl("https://www.instagram.com/accounts/login/");

        webView.setWebChromeClient(new InstaChromeClient(this));

    }

    public class MyBrowser extends WebViewClient {

        /**
         * Returning true after loading the link keeps every navigation inside this WebView, so the
         * login flow and its cookies stay here.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }


        @Override
        public void onLoadResource(WebView view, String url) {

            super.onLoadResource(view, url);

        }

        /**
         * Runs after every finished page; while any of the three cookies is missing it saves
         * nothing and the activity stays open for the next page.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            CookieManager cookieManager = CookieManager.getInstance();
            cookies = cookieManager.getCookie(url);
            try {
                String sessionId = getCookie(url, "sessionid");
                String csrf = getCookie(url, "csrftoken");
                String ds_user_id = getCookie(url, "ds_user_id");
                if (sessionId != null && csrf != null && ds_user_id != null) {
                    AppUtils.saveToSharedPreferencesString("Cookies", cookies);
                    AppUtils.saveToSharedPreferencesString("csrf", csrf);
                    AppUtils.saveToSharedPreferencesString("session_id", sessionId);
                    AppUtils.saveToSharedPreferencesString("user_id", ds_user_id);
                    AppUtils.saveToSharedPreferencesBoolean("IsInstaLogin", true);
                    // The WebView is destroyed before the result is set; the caller gets RESULT_OK
                    // with the extra instaLogin set to instaTrue.
                    view.destroy();
                    Intent i = new Intent();
                    i.putExtra("instaLogin", "instaTrue");
                    setResult(Activity.RESULT_OK, i);
                    finish();
                }
            } catch (Exception e) {
                // A parsing failure is only printed; the activity stays open and the next finished
                // page tries again.
                e.printStackTrace();

            }

        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }
    }
}
