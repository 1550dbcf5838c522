/*
 * Reloads the in-depth report on the UI thread after a status arrives through
 * IndepthFragment.postResult, using the language it carries and a fresh purchase check.
 */
package app.horoscope.career;

public class ReportReloader implements Runnable {
    public final IndepthFragment fragment;
    public final String status;
    public final String language;

    public ReportReloader(IndepthFragment fragment, String status, String language) {
        this.fragment = fragment;
        this.status = status;
        this.language = language;
    }

    @Override
    public void run() {
        try {
            // Set before the status check, so it stays true even when the status is not "success";
            // only an exception clears it.
            IndepthFragment.reloading = true;
            if (status.equals("success")) {
                fragment.language = language;
                fragment.maskValue = fragment.fetchHoroscopeData(1, true)[0];
                String url = "https://apps.horoscope.example/horoscope-app/app/free-horoscope-reports.php?v=2.0.0.6-Mal&lang="
                        + fragment.language + "&appLang=MAL&mask=" + fragment.maskValue;
                fragment.configureWebView();
                fragment.webView.loadUrl(url);
            }
        } catch (Exception e) {
            IndepthFragment.reloading = false;
        }
    }
}
