package payment.flow.listener;

/**
 * Receives the outcome of a login request (see PaymentResponseHandler).
 */
public interface LoginCallback {
}
