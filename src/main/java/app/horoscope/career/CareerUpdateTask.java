/*
 * Runnable posted by CareerFragment.postPurchaseResult that reloads the career page after a
 * purchase result. It sets the shared forceRefresh flag first. Only for status "success" does it
 * adopt the new language, refetch the mask flag with a forced refresh, and reload the page with a
 * freshly configured cache.
 */
package app.horoscope.career;

public class CareerUpdateTask implements Runnable {
    public final CareerFragment fragment;
    public final String status;
    public final String language;

    public CareerUpdateTask(CareerFragment fragment, String status, String language) {
        this.fragment = fragment;
        this.status = status;
        this.language = language;
    }

    @Override
    public void run() {
        try {
            CareerFragment.forceRefresh = true;
            if (status.equals("success")) {
                fragment.language = language;
                String[] careerData = fragment.fetchCareerData(1, true);
                fragment.maskMode = careerData[0];
                String updatedUrl = "https://apps.horoscope.example/horoscope-app/app/career-horoscope.php?" +
                        "?v=" + "2.0.0.6-Mal" +
                        "&lang=" + fragment.language +
                        "&appLang=" + "MAL" +
                        "&mask=" + fragment.maskMode;
                fragment.configureCache();
                fragment.webView.loadUrl(updatedUrl);
            }
        } catch (Exception e) {
            // Any exception clears forceRefresh again, so profile reads go back to the current
            // user.
            CareerFragment.forceRefresh = false;
        }
    }
}
