/*
 * Relays the transit-products network result to TransitReportsFragment: a response is rendered
 * only when nothing was cached yet and is then always stored under transitJsonData, while an error
 * shows the no-data message only when the cache is empty.
 */
package app.product.reports;

import com.android.volley.VolleyError;

import app.account.auth.ResponseListener;

import app.prefs.Prefs;

public class TransitReportCallback implements ResponseListener {
    public final TransitReportsFragment fragment;

    public TransitReportCallback(TransitReportsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(VolleyError error) {
        if(TransitReportsFragment.isCacheEmpty(fragment)) {
            fragment.showError(false);
        }
    }

    @Override
    public void onResponse(String response) {
        if(TransitReportsFragment.isCacheEmpty(fragment)) {
            fragment.showContent();
            fragment.populateProducts(response);
        }
        Prefs.putString(TransitReportsFragment.context, "transitJsonData", response);
    }
}
