/*
 * Response callback that calls AppUtils.clearPaymentData on both success and error, ignoring the
 * response body and the error details.
 */
package app.util;

import android.content.Context;

import com.android.volley.VolleyError;

import app.account.auth.ResponseListener;

public final class ReloadOnResponseListener implements ResponseListener {

    private final Context context;

    public ReloadOnResponseListener(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(String response) {
        AppUtils.clearPaymentData(context);
    }

    @Override
    public void onError(VolleyError error) {
        AppUtils.clearPaymentData(context);
    }
}
