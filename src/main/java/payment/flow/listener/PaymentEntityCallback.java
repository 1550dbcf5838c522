package payment.flow.listener;

/**
 * Receives the payment options loaded for an amount (see PaymentEntityHandler).
 */
public interface PaymentEntityCallback {
}
