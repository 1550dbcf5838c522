package app.payment.checkout.callback.listener;

import com.payumoney.core.entity.PaymentEntity;

/**
 * Told which bank or wallet was picked, and from which list (for example "wallet_list_dialog").
 */
public interface PaymentSelectionListener {
    void onPaymentSelected(PaymentEntity paymentEntity, String paymentMode);
}
