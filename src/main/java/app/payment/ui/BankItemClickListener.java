/*
 * Handles a tap on a row of the bank list dialog. It hides the keyboard, looks up the tapped entry
 * by position in the adapter's list, and reports it with a source tag to the fragment's selection
 * listener. It then detaches itself and closes the dialog.
 */
package app.payment.ui;

import android.view.View;

import com.payumoney.core.entity.PaymentEntity;

import app.payment.checkout.callback.listener.PaymentSelectionListener;
import payment.banklist.BankItemHost;
import app.payment.checkout.ui.util.ItemClickDetector;
import sdk.payment.ui.view.util.KeyboardUtils;

public class BankItemClickListener implements ItemClickDetector.OnItemClickListener {
    public final BankListDialogFragment fragment;

    public BankItemClickListener(BankListDialogFragment bankListDialogFragment) {
        this.fragment = bankListDialogFragment;
    }

    @Override // app.payment.checkout.ui.util.ItemClickDetector.OnItemClickListener
    public void onItemClick(View view, int i) {
        KeyboardUtils.hideKeyboard(fragment.getActivity(), this.fragment.searchView.getWindowToken());
        // Position i must be a valid index into the adapter's paymentEntities list, and the
        // recycler view's adapter must be a BankItemHost for the cast to succeed.
        PaymentEntity paymentEntity = ((BankItemHost) this.fragment.bankRecyclerView.getAdapter()).paymentEntities.get(i);
        PaymentSelectionListener selectionListener = this.fragment.listener;
        if (selectionListener != null) {
            // Type 1 tags the choice as coming from the net banking list; every other type is
            // tagged as EMI.
            if (fragment.bankListType == 1) {
                selectionListener.onPaymentSelected(paymentEntity, "net_banking_list_dialog");
            } else {
                selectionListener.onPaymentSelected(paymentEntity, "emi_banking_list_dialog");
            }
        }
        // Clearing the listener and removing the touch detector before dismissing keeps a further
        // tap from reporting a second selection.
        fragment.listener = null;
        fragment.bankRecyclerView.removeOnItemTouchListener(fragment.itemTouchListener);
        fragment.dismiss();
    }
}
