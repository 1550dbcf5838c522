/*
 * Sends entity and the owner's paymentMode to the owner's selectionListener, then clears that
 * listener. As a result, only the first click is delivered until the listener is set again.
 */
package payment.banklist;

import android.view.View;

import com.payumoney.core.entity.PaymentEntity;

public class ItemActionClickListener implements View.OnClickListener {

    public final BankItemHost owner;
    public final PaymentEntity entity;

    public ItemActionClickListener(BankItemHost owner, PaymentEntity entity) {
        this.owner = owner;
        this.entity = entity;
    }

    @Override
    public void onClick(View view) {
        if (owner.selectionListener != null) {
            owner.selectionListener.onPaymentSelected(entity, owner.paymentMode);
        }
        owner.selectionListener = null;
    }
}
