/*
 * A network-response callback for the billing screen that clears that activity's payment data
 * through AppUtils. Both the response text and the Volley error are ignored.
 */
package app.ui.activity;

import app.account.auth.ResponseListener;
import app.util.AppUtils;

import com.android.volley.VolleyError;
import com.alvorio.dailyhoroscope.view.prediction.activity.InAppBilling;

public class BillingResponseListener implements ResponseListener {
    public final InAppBilling billing;

    public BillingResponseListener(InAppBilling inAppBilling) {
        this.billing = inAppBilling;
    }

    @Override
    public void onResponse(String str) {
        AppUtils.clearPaymentData(this.billing);
    }

    @Override
    public void onError(VolleyError volleyError) {
        // Failure takes the same cleanup path as success, so the outcome never changes what
        // happens here.
        AppUtils.clearPaymentData(this.billing);
    }
}
