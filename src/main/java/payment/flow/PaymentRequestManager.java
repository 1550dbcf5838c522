package payment.flow;

import android.app.Activity;
import android.content.Intent;

import com.payumoney.sdkui.ui.activities.PayUmoneyActivity;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;

import java.util.HashMap;

/**
 * Starts payments of the current session. params and paymentParam.params are the session's
 * parameters; a card payment is handed, with them, to the payment gateway's screen, which answers
 * the activity with PayUmoneyFlowManager.REQUEST_CODE_PAYMENT.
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
     * A payment by the means in config (pg, bankcode, card token); a saved card comes with its
     * number and CVV, a new card is entered on the gateway's screen.
     */
    public void startPayment(HashMap<String, String> config, CardPayment card, boolean savedCard, Activity activity, String apiTag) {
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
        activity.startActivityForResult(new Intent(activity, PayUmoneyActivity.class)
                .putExtra(PayUmoneyActivity.EXTRA_PARAMS, payment), PayUmoneyFlowManager.REQUEST_CODE_PAYMENT);
    }

    /** The card of a card payment. */
    public static class CardPayment {
        public String cardNumber;
        public String cvv;
    }
}
