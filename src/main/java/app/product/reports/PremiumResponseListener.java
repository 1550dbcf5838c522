/*
 * Handles the premium request result. An error shows the no-data view only when nothing is cached.
 * A response is parsed only when the cache is empty and is then always saved under
 * reportsJsonData.
 */
package app.product.reports;

import com.android.volley.VolleyError;

import app.account.auth.ResponseListener;
import app.prefs.Prefs;

public class PremiumResponseListener implements ResponseListener {
    public final PremiumReportsFragment fragment;

    public PremiumResponseListener(PremiumReportsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(VolleyError error) {
        // With a cache, the cached list stays and the error is dropped silently.
        if (PremiumReportsFragment.isCacheEmpty(fragment)) {
            fragment.showEmptyState(false);
        }
    }

    @Override
    public void onResponse(String response) {
        if (PremiumReportsFragment.isCacheEmpty(fragment)) {
            fragment.showList();
            fragment.parseProducts(response);
        }
        // Stored after parsing, so the parse above ran against the empty cache.
        Prefs.putString(PremiumReportsFragment.context, "reportsJsonData", response);
    }
}
