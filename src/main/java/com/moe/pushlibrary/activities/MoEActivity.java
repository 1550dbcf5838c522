/*
 * Opens the page named by gcm_webUrl in a full-screen WebView, or closes at once when there is
 * none.
 */
package com.moe.pushlibrary.activities;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a rich landing page: the web page of the extra gcm_webUrl, inside the app.
 */
public class MoEActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("gcm_webUrl");
        if (url == null) {
            finish();
            return;
        }
        WebView webView = new WebView(this);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        // JavaScript runs only when isEmbeddedWebView is true; it is off by default.
        webView.getSettings().setJavaScriptEnabled(getIntent().getBooleanExtra("isEmbeddedWebView", false));
        setContentView(webView);
        webView.loadUrl(url);
    }
}
