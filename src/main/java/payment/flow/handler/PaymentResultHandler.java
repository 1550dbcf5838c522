package payment.flow.handler;

import android.app.ProgressDialog;

import org.json.JSONObject;

import payment.flow.listener.PaymentCallback;
import payment.flow.model.ErrorResult;

/**
 * Passes a wallet payment's outcome to the screen that asked for it, closing the progress dialog
 * shown while the request ran.
 */
public class PaymentResultHandler implements PaymentCallback {

    /** The screen that started the payment. */
    public interface Callback {
        void onRequestFailed(String message, String apiName);

        void onApiError(ErrorResult error, String apiName);

        void onPaymentSuccess(JSONObject response, String apiName);
    }

    public final Callback callback;
    public ProgressDialog progressDialog;

    public PaymentResultHandler(Callback callback, ProgressDialog progressDialog) {
        this.callback = callback;
        this.progressDialog = progressDialog;
    }

    public void onPaymentSuccess(JSONObject response, String label) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        callback.onPaymentSuccess(response, label);
    }
}
