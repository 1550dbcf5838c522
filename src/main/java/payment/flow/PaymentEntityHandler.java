/*
 * Takes the response to a payment-options request, turns it into PaymentEntity objects and reports
 * the outcome to the listener, which every path casts to PaymentOptionsFragment. A network error,
 * a parse exception and a null parse result all end in onPaymentOptionsFailed, and only a non-null
 * list reaches onPaymentOptionsLoaded. The label given at construction goes back with each result,
 * so the screen can tell which request answered.
 */
package payment.flow;

import app.payment.ui.PaymentOptionsFragment;

import com.payumoney.core.entity.PaymentEntity;
import com.payumoney.core.utils.PayUMoneyCustomException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import payment.flow.listener.PaymentEntityCallback;

public class PaymentEntityHandler implements NetworkRequester.ResponseCallback {
    public final NetworkRequester requester;
    public final double amount;
    /**
     * Raw list that is handed unchanged to the parser together with amount for each response.
     */
    public final List paymentEntities;
    public final PaymentEntityCallback listener;
    public final String label;

    public PaymentEntityHandler(NetworkRequester requester, double amount, List paymentEntities, PaymentEntityCallback listener, String label) {
        this.requester = requester;

        this.amount = amount;
        this.paymentEntities = paymentEntities;
        this.listener = listener;
        this.label = label;
    }

    @Override
    public void onError(Throwable t) {
        ((PaymentOptionsFragment) listener).onPaymentOptionsFailed(t.getMessage(), label);
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            // The parser on the requester gets the stored amount and entity list. A null result is
            // reported as a failure with a null message, while a PayUMoneyCustomException sends
            // its own message.
            ArrayList<PaymentEntity> entities = requester.entityParser.parsePaymentEntities(response, amount, paymentEntities);
            if (entities != null) {
                ((PaymentOptionsFragment) listener).onPaymentOptionsLoaded(entities, label);
            } else {
                ((PaymentOptionsFragment) listener).onPaymentOptionsFailed(null, label);
            }
        } catch (PayUMoneyCustomException e) {
            ((PaymentOptionsFragment) listener).onPaymentOptionsFailed(e.getMessage(), label);
        }
    }
}
