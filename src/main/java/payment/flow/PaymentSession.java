package payment.flow;

import java.util.HashMap;

/**
 * The payment being made: its parameters (txnid, amount, productinfo, ...).
 */
public class PaymentSession {
    public static final PaymentSession current = new PaymentSession();

    public final PaymentParams paymentParams = new PaymentParams();

    public static class PaymentParams {
        public final HashMap<String, String> values = new HashMap<>();
    }
}
