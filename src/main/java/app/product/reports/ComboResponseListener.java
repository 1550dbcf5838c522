/*
 * Handles the combo request result. An error shows the no-data view only when nothing is cached. A
 * response is parsed and shown only when the cache is empty, and in every case it is then stored
 * as the new cache.
 */
package app.product.reports;

import com.android.volley.VolleyError;

import app.account.auth.ResponseListener;
import app.prefs.Prefs;

public class ComboResponseListener implements ResponseListener {
    public final ComboReportsFragment fragment;

    public ComboResponseListener(ComboReportsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(VolleyError error) {
        error.printStackTrace();
        // With a cache present the cached list stays on screen, so the error is only logged.
        if (ComboReportsFragment.isCacheEmpty(fragment)) {
            fragment.showEmptyState(false);
        }
    }

    @Override
    public void onResponse(String response) {
        if (ComboReportsFragment.isCacheEmpty(fragment)) {
            fragment.showList();
            fragment.parseProducts(response);
        }
        // Saved after parsing, so the parse above still sees the old, empty cache.
        Prefs.putString(ComboReportsFragment.context, "comboJsonData", response);
    }
}
