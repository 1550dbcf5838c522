/*
 * Handles the response to a wallet payment request; paymentCallback is cast to
 * PaymentResultHandler in every path. Any status other than "-1" counts as success: a
 * PaymentSucceeded event with the total amount is recorded, then the response goes to
 * onPaymentSuccess. A status of "-1" builds an ErrorResult from the whole response, closes the
 * handler's progress dialog and calls onApiError. Network errors go to onRequestFailed with the
 * throwable's message.
 */
package payment.flow;

import android.app.ProgressDialog;

import common.helper.CommonHelper;
import app.prefs.Prefs;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import payment.flow.handler.PaymentResultHandler;
import payment.flow.listener.PaymentCallback;
import payment.flow.model.ErrorResult;

public class WalletResponseHandler implements NetworkRequester.ResponseCallback {
    public final NetworkRequester owner;
    public final PaymentCallback paymentCallback;
    public final String label;

    public WalletResponseHandler(NetworkRequester requester, PaymentCallback paymentCallback, String label) {
            this.owner = requester;
            this.paymentCallback = paymentCallback;
            this.label = label;
    }
    @Override
    public void onError(Throwable t) {
        ((PaymentResultHandler)paymentCallback).callback.onRequestFailed(t.getMessage(), label);
    }

    @Override
    public void onSuccess(JSONObject response) {
        // optString returns an empty string when status is missing, so a response without a status
        // is treated as success.
        String status = response.optString("status");
        if (status != null && !status.equals("-1")) {
            HashMap clevertapParams = CommonHelper.hashMapOf("EventSource", "SDK");
            try {
                JSONObject jsonObject = response.getJSONObject("result");
                double additionalCharges = 0;
                // Extra charges are added only when the field is non-empty and not the literal
                // text "null"; otherwise they stay 0. Example: amount "100.0" with
                // additionalCharges "2.5" gives an Amount of "102.5".
                if (jsonObject.getString("additionalCharges") != null && !jsonObject.getString("additionalCharges").isEmpty() && !jsonObject.getString("additionalCharges").equalsIgnoreCase("null")) {
                    additionalCharges = Double.parseDouble(jsonObject.getString("additionalCharges"));
                }

                double amount = Double.parseDouble(jsonObject.getString("amount"));
                double total = amount + additionalCharges;
                clevertapParams.put("Amount", String.valueOf(total));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Prefs.trackEvent(owner.context, "PaymentSucceeded", clevertapParams, "clevertap");
            ((PaymentResultHandler)paymentCallback).onPaymentSuccess(response, label);
        } else {
            ErrorResult error = new ErrorResult();
            // The entire response text serves as the error message.
            error.message = response.toString();
            PaymentResultHandler handler = (PaymentResultHandler) paymentCallback;
            ProgressDialog progressDialog = handler.progressDialog;
            if (progressDialog != null) {
                // The progress dialog is closed before the error is reported, and only if the
                // handler holds one.
                progressDialog.dismiss();
            }
            handler.callback.onApiError(error, label);
        }
    }
}
