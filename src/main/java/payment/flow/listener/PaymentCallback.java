package payment.flow.listener;

/**
 * Receives the outcome of a wallet payment (see WalletResponseHandler).
 */
public interface PaymentCallback {
}
