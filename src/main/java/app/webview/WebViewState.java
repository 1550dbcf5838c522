/*
 * Holds static state shared by the web view screen across the process: the WebView, its current
 * URL, a Handler, and the login token and email. Both getters throw instead of returning null when
 * their field was never set.
 */
package app.webview;

import android.os.Handler;
import android.webkit.WebView;

import kotlin.jvm.internal.Intrinsics;

public final class WebViewState {
    public static WebView webView;
    public static String urldata;
    public static final Handler timeHandler;
    public static String token;
    public static String email;

    /**
     * Throws Kotlin's UninitializedPropertyAccessException when no WebView has been stored yet.
     */
    public static final WebView getWebView() {
        WebView currentWebView = webView;
        if (currentWebView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webview");
        }
        return currentWebView;
    }

    public static final String getUrlData() {
        String currentUrl = urldata;
        if (currentUrl == null) {
            Intrinsics.throwUninitializedPropertyAccessException("urldata");
        }
        return currentUrl;
    }

    public static final void setUrlData(String value) {
        urldata = value;
    }

    static {
        // new Handler() binds to the looper of the thread that first initialises this class and
        // throws if that thread has none. The token and email start as empty strings.
        timeHandler = new Handler();
        token = "";
        email = "";
    }
}
