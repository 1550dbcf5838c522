/*
 * Intercepts the back key on the shared WebView, and when the page can go back it sends message 1
 * to the handler, which performs the navigation.
 */
package app.webview;

public final class BackKeyListener implements android.view.View.OnKeyListener {
    public final android.os.Handler handler;

    public BackKeyListener(android.os.Handler handler) {
        this.handler = handler;
    }

    @Override
    public boolean onKey(android.view.View v, int keyCode, android.view.KeyEvent event) {
        // keyCode 4 is KeyEvent.KEYCODE_BACK and action 1 is ACTION_UP, so only the key release
        // acts. Returning false lets the system handle back.
        if (keyCode == 4 && event.getAction() == 1 &&
                WebViewState.getWebView().canGoBack()) {
            handler.sendEmptyMessage(1);
            return true;
        }
        return false;
    }
}
