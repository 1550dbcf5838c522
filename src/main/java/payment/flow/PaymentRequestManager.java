package payment.flow;

import android.app.Activity;

import com.payumoney.core.entity.TransactionResponse;
import com.payumoney.core.response.PayumoneyError;
import com.payumoney.sdkui.ui.activities.PayUmoneyActivity;
import com.payumoney.sdkui.ui.utils.ResultModel;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Starts payments of the current session. params and paymentParam.params are the session's
 * parameters; a payment is sent, with them, to the payment gateway, and the transaction it reports
 * goes back from the payment screen (activity) to the app.
 */
public class PaymentRequestManager {
    public static final PaymentRequestManager INSTANCE = new PaymentRequestManager();
    public static final PaymentRequestManager instance = INSTANCE;

    public final HashMap<String, String> params = PaymentSession.current.paymentParams.values;
    public final PaymentParam paymentParam = new PaymentParam(params);

    public static class PaymentParam {
        public final HashMap<String, String> params;

        PaymentParam(HashMap<String, String> params) {
            this.params = params;
        }
    }

    /**
     * A payment by the means in config (pg, bankcode); a saved card comes with its number and CVV.
     * The gateway's answer ends the payment with its status and message: only a payment it reports as
     * a success is successful; declined (or unreachable) is a failed transaction.
     */
    public void startPayment(HashMap<String, String> config, CardPayment card, boolean savedCard, final Activity activity, String apiTag) {
        HashMap<String, String> payment = new HashMap<>(params);
        if (config != null) {
            payment.putAll(config);
        }
        if (card.cardNumber != null) {
            payment.put("ccnum", card.cardNumber);
            payment.put("ccvv", card.cvv);
        }
        payment.put("saved_card", savedCard ? "1" : "0");
        payment.put("api_tag", apiTag);
        NetworkRequester.getInstance(activity).post("payment/pay", payment, new NetworkRequester.ResponseCallback() {
            @Override
            public void onError(Throwable t) {
                end(activity, false, "Transaction failed: the gateway could not be reached", "");
            }

            @Override
            public void onSuccess(JSONObject response) {
                JSONObject result = response.optJSONObject("result");
                boolean paid = !"-1".equals(response.optString("status")) && result != null && "success".equals(result.optString("status"));
                end(activity, paid, response.optString("message", paid ? "Transaction successful" : "Transaction failed"), response.toString());
            }
        });
    }

    private void end(Activity activity, boolean paid, String message, String gatewayResponse) {
        TransactionResponse transaction = new TransactionResponse(paid ? TransactionResponse.TransactionStatus.SUCCESSFUL
                : TransactionResponse.TransactionStatus.FAILED, message, params.get("txnid"));
        transaction.setPayuResponse(gatewayResponse);
        PayUmoneyActivity.deliver(activity, new ResultModel(paid ? null : new PayumoneyError(message), transaction));
    }

    /** The card of a card payment. */
    public static class CardPayment {
        public String cardNumber;
        public String cvv;
    }
}
