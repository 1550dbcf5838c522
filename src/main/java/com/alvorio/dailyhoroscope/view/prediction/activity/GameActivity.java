/*
 * Builds the games screen in code: a FrameLayout holding a hidden web view with JavaScript and DOM
 * storage, a centred progress bar over it and a close button at the top end. GameWebViewClient and
 * GameClickListener are each handed this activity, which exposes webView, progressBar and
 * handleButtonClick to them. The back key first walks the game page's history and then closes the
 * screen the same way the button does.
 */
package com.alvorio.dailyhoroscope.view.prediction.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import app.ui.activity.BaseActivity;
import app.ui.activity.GameClickListener;
import app.ui.activity.GameWebViewClient;

import com.alvorio.dailyhoroscope.view.LauncherActivity;
import com.alvorio.horoscope.malayalam.R;

/**
 * The games page in a web view (deep link / notification category 28). The progress bar shows
 * until the page has loaded.
 */
public class GameActivity extends BaseActivity {
    public static final String GAME_URL = "https://www.gamezop.com/?id=YOUR_GAMEZOP_ID&lang=ml";
    public WebView webView;
    public ProgressBar progressBar;

    /**
     * Close button. Opened straight from a link or a notification, the screen hands over to the
     * launcher instead of leaving the app.
     */
    public static void handleButtonClick(GameActivity activity) {
        if (activity.isTaskRoot()) {
            activity.startActivity(new Intent(activity, LauncherActivity.class));
        }
        // This runs in both cases, so when the launcher has been started this screen is removed
        // from beneath it.
        activity.finish();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        webView = new WebView(this);
        // The web view starts hidden behind the progress bar, and this activity never makes it
        // visible itself.
        webView.setVisibility(View.GONE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new GameWebViewClient(this));
        root.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // It is added after the web view, so FrameLayout draws it, and the close button added
        // next, on top of the page.
        progressBar = new ProgressBar(this);
        root.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ImageButton closeButton = new ImageButton(this);
        closeButton.setImageResource(R.drawable.ic_cross_grey);
        closeButton.setOnClickListener(new GameClickListener(this));
        root.addView(closeButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);
        webView.loadUrl(GAME_URL);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the game's own pages first, and only on the first page does it close
        // the screen like the button.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            handleButtonClick(this);
        }
    }
}
