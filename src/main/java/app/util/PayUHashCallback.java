/*
 * Handles the server reply to PayUCheckout's hash request, and both outcomes first dismiss the
 * progress dialog. When the response holds a non-empty "payment_hash", the handler rebuilds the
 * checkout's PaymentParam with udf4 cleared, adds the hash under "hash" and starts the PayUmoney
 * flow on the checkout's activity. An error, a missing or empty hash, or a body that is not a JSON
 * object leaves the user on the current screen with no message.
 */
package app.util;

import android.app.ProgressDialog;

import com.android.volley.VolleyError;
import com.alvorio.horoscope.malayalam.R;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;

import app.account.auth.ResponseListener;
import com.payumoney.core.PayUmoneySdkInitializer.PaymentParam;

import java.util.Iterator;

import org.json.JSONObject;

public class PayUHashCallback implements ResponseListener {

    public final PayUCheckout checkout;
    public final ProgressDialog progressDialog;

    public PayUHashCallback(PayUCheckout checkoutObj, ProgressDialog pDialog) {
        checkout = checkoutObj;
        progressDialog = pDialog;
    }

    @Override
    public void onResponse(String response) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Only top-level keys are read, so a hash nested inside another object is not found;
            // getString turns a numeric value into its string form.
            Iterator<String> iterator = jsonObject.keys();
            String paymentHash = "";
            while (iterator.hasNext()) {
                String currentKey = iterator.next();
                if ("payment_hash".equals(currentKey)) {
                    paymentHash = jsonObject.getString(currentKey);
                }
            }
            if (!paymentHash.isEmpty()) {
                PayUCheckout payUCheckout = checkout;
                PayUCheckout checkoutInstance = checkout;
                PaymentParam.Builder builder = checkoutInstance.paymentParamsBuilder;
                // paymentInfo is rebuilt from the builder after udf4 is cleared, then the hash is
                // added to its map.
                builder.setUdf4("");
                // If the rebuild throws, paymentInfo still holds the params built in
                // startCheckout, and the hash is put into that map instead.
                try {
                    checkoutInstance.paymentInfo = builder.build();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                checkoutInstance.paymentInfo.getParams().put("hash", paymentHash);
                payUCheckout.paymentInfo = checkoutInstance.paymentInfo;
                try {
                    PayUmoneyFlowManager.startPayUMoneyFlow(checkout.paymentInfo, checkout.activity, R.style.AppTheme_PayU, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onError(VolleyError error) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
