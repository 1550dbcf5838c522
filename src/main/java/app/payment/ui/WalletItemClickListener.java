/*
 * Handles a tap on a wallet list row. It hides the keyboard and takes the entity at the tapped
 * position from the BankItemHost adapter. If dataSource is set, it reports that entity tagged
 * wallet_list_dialog, then clears dataSource, removes the touch detector and dismisses.
 */
package app.payment.ui;

import android.view.View;

import com.payumoney.core.entity.PaymentEntity;

import app.payment.checkout.callback.listener.PaymentSelectionListener;
import payment.banklist.BankItemHost;
import app.payment.checkout.ui.util.ItemClickDetector;
import sdk.payment.ui.view.util.KeyboardUtils;

public class WalletItemClickListener implements ItemClickDetector.OnItemClickListener {
    public final WalletListDialog dialog;

    public WalletItemClickListener(WalletListDialog walletListDialog) {
        this.dialog = walletListDialog;
    }

    @Override // app.payment.checkout.ui.util.ItemClickDetector.OnItemClickListener
    public void onItemClick(View view, int i) {
        KeyboardUtils.hideKeyboard(dialog.getActivity(), this.dialog.searchView.getWindowToken());
        // The recycler view's adapter must be a BankItemHost, and position i must index its
        // paymentEntities list.
        PaymentEntity paymentEntity = ((BankItemHost) this.dialog.recyclerView.getAdapter()).paymentEntities.get(i);
        PaymentSelectionListener selectionListener = dialog.dataSource;
        if (selectionListener != null) {
            selectionListener.onPaymentSelected(paymentEntity, "wallet_list_dialog");
        }
        // Clearing dataSource and removing the detector before dismissal keeps a further tap from
        // reporting a second choice.
        dialog.dataSource = null;
        dialog.recyclerView.removeOnItemTouchListener(dialog.itemTouchListener);
        dialog.dismiss();
    }
}
