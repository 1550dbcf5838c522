/*
 * Swaps the game screen from loading to content: when a page finishes loading, the progress bar is
 * hidden and the activity's webView is shown, after the default WebViewClient handling runs.
 */
package app.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alvorio.dailyhoroscope.view.prediction.activity.GameActivity;

public class GameWebViewClient extends WebViewClient {
    private final GameActivity activity;

    public GameWebViewClient(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.progressBar.setVisibility(View.GONE);
        activity.webView.setVisibility(View.VISIBLE);
    }
}
