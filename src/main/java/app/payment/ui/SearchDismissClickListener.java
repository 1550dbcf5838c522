/*
 * Closes the wallet list dialog when its dismiss control is tapped, hiding the soft keyboard from
 * the search view first.
 */
package app.payment.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import sdk.payment.ui.view.util.KeyboardUtils;

public class SearchDismissClickListener implements View.OnClickListener {
    public final WalletListDialog dialog;

    public SearchDismissClickListener(WalletListDialog walletListDialog) {
        this.dialog = walletListDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        KeyboardUtils.hideKeyboard(dialog.getActivity(), this.dialog.searchView.getWindowToken());
        // The dismiss runs 200 ms later on the current thread's looper, matching the bank list
        // close behaviour.
        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                SearchDismissClickListener.this.dialog.dismiss();
            }
        }, 200);
    }
}
