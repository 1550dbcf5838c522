/*
 * Builds Google Pay in-app UPI requests as JSON and starts the payment. Callers set activity,
 * amount and transactionId, and optionally note, referenceUrl and anchorView, before calling
 * startPayment. startPayment sends a readiness request and, only when that returns true, sends the
 * full payment request through the same PaymentsClient. Both requests come from
 * buildPaymentDataJson, the readiness one with transactionInfo removed. Failures while building
 * the payment request appear as a toast anchored on anchorView.
 */
package app.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.alvorio.horoscope.malayalam.R;

import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayHelper {
    public Activity activity;
    public View anchorView;
    public String amount;
    public String transactionId;
    public com.google.android.apps.nbu.paisa.inapp.client.api.PaymentsClient paymentsClient = com.google.android.apps.nbu.paisa.inapp.client.api.Wallet.getPaymentsClient();
    public String referenceUrl;
    public String note;

    /**
     * Assembles the request: apiVersion 2.0 and a transactionInfo with INR, FINAL status, the
     * amount as totalPrice and an optional note. It adds one UPI method whose parameters carry the
     * payee address, payee name and merchant category from string resources, with transactionId as
     * the reference. referenceUrl and transactionId are added only when they are non-empty, and an
     * empty note is omitted.
     */
    public final String buildPaymentDataJson() throws JSONException {
        String price = amount;
        String notes = note;
        JSONObject transactionInfoObject = new JSONObject();
        transactionInfoObject.put("currencyCode", "INR");
        transactionInfoObject.put("totalPriceStatus", "FINAL");
        transactionInfoObject.put("totalPrice", price);

        if (!TextUtils.isEmpty(notes)) {
            transactionInfoObject.put("transactionNote", notes);
        }

        String vpaValue = activity.getResources().getString(R.string.merchant_vpa_value);
        String nameValue = activity.getResources().getString(R.string.merchant_name_value);
        String refIdValue = transactionId;
        String mccValue = activity.getResources().getString(R.string.mcc_value);
        String referrerValue = referenceUrl;

        String refUrl = this.referenceUrl;
        String txnId = this.transactionId;
        JSONObject paramsObject = new JSONObject();
        paramsObject.put("payeeVpa", vpaValue);
        paramsObject.put("payeeName", nameValue);
        paramsObject.put("transactionReferenceId", refIdValue);
        paramsObject.put("mcc", mccValue);
        if (!TextUtils.isEmpty(referrerValue)) {
            paramsObject.put("referenceUrl", refUrl);
        }
        if (!TextUtils.isEmpty(refIdValue)) {
            paramsObject.put("transactionId", txnId);
        }

        JSONObject tokenizationObject = new JSONObject();
        tokenizationObject.put("type", "DIRECT");

        JSONObject methodObject = new JSONObject();
        methodObject.put("type", "UPI");
        methodObject.put("parameters", paramsObject);
        methodObject.put("tokenizationSpecification", tokenizationObject);

        // A single-element list, so the JSONArray built from it makes allowedPaymentMethods an
        // array holding only the UPI entry.
        List<JSONObject> methods = Arrays.asList(methodObject);
        JSONObject requestObject = new JSONObject();
        requestObject.put("apiVersion", 2);
        requestObject.put("apiVersionMinor", 0);
        requestObject.put("transactionInfo", transactionInfoObject);
        requestObject.put("allowedPaymentMethods", new JSONArray(methods));
        return requestObject.toString();
    }

    /**
     * The readiness request: the payment request without its transactionInfo (the UPI method
     * only). "{}" when the request cannot be built.
     */
    public final String buildIsReadyToPayJson() {
        try {
            JSONObject request = new JSONObject(buildPaymentDataJson());
            request.remove("transactionInfo");
            return request.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "{}";
        }
    }

    /**
     * The readiness check runs asynchronously. When it fails, throws inside the task or reports
     * false, the listener does nothing and no message is shown.
     */
    public final void startPayment() {
        try {
            paymentsClient.isReadyToPay(activity, buildIsReadyToPayJson()).addOnCompleteListener(task -> {
                // Success is checked first so getResult() is never read from a failed task, and
                // Boolean.TRUE.equals treats a null result as not ready.
                boolean isProduction = task.isSuccessful() && Boolean.TRUE.equals(task.getResult());
                if(isProduction) {
                    String paymentDataJson;
                    try {
                        paymentDataJson = buildPaymentDataJson();
                        paymentsClient.loadPaymentData(activity,
                                paymentDataJson, 493);

                    } catch (JSONException e) {
                        AppUtils.showCustomToast(activity, anchorView, "An error has occurred within Google pay while creating the request. Please check the log for more details.");
                    } catch (NoSuchAlgorithmException e) {
                        AppUtils.showCustomToast(activity, anchorView, "An error has occurred within the Google pay SDK. Please check the log for more details.");
                    }
                }
            });
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }
}
