/*
 * A network callback for the shipping screen that clears its payment data through AppUtils on both
 * success and error. It ignores the response text and the Volley error details.
 */
package app.ui.activity;

import app.account.auth.ResponseListener;
import app.util.AppUtils;

import com.android.volley.VolleyError;
import com.alvorio.dailyhoroscope.view.prediction.activity.ShippingAddressActivity;

public class ShippingResponseListener implements ResponseListener {
    public final ShippingAddressActivity activity;

    public ShippingResponseListener(ShippingAddressActivity shippingAddressActivity) {
        this.activity = shippingAddressActivity;
    }

    @Override
    public void onResponse(String str) {
        // The same call runs in onError, so the cleanup does not depend on the request's outcome.
        AppUtils.clearPaymentData(this.activity);
    }

    @Override
    public void onError(VolleyError volleyError) {
        AppUtils.clearPaymentData(this.activity);
    }
}
