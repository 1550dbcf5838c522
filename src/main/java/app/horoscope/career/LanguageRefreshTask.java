/*
 * Runnable that postToWebView queues on the WebView's thread. It sets the shared static masked
 * flag first, even when status is not "success". Only on "success" does it store the language,
 * fetch a masked value and load the wealth page.
 */
package app.horoscope.career;

public class LanguageRefreshTask implements Runnable {
    public final WealthFragment fragment;
    public final String status;
    public final String language;

    public LanguageRefreshTask(WealthFragment fragment, String status, String language) {
        this.fragment = fragment;
        this.status = status;
        this.language = language;
    }

    @Override
    public void run() {
        try {
            fragment.masked = true;
            if (status.equals("success")) {
                fragment.reportLanguage = language;
                final String maskValue = fragment.fetchHoroscopeData(1, true)[0];
                fragment.maskValue = maskValue;
                final String url = "https://apps.horoscope-service.example/horoscope/app/wealth-horoscope.php?v=2.0.0.6-Mal" + "&lang=" + fragment.reportLanguage + "&appLang=MAL&mask=" + maskValue;
                fragment.configureCache();
                fragment.webView.loadUrl(url);
            }
        } catch (Exception e) {
            // Any exception, including a null status, clears masked, so getActiveProfileData falls
            // back to the current user.
            fragment.masked = false;
        }

    }
}
