/*
 * Applies the search box text to the wallet list adapter's filter on each change and on submit,
 * reading the adapter and search view from the shared dialog.
 */
package app.payment.ui;

import android.text.TextUtils;

import androidx.appcompat.widget.SearchView;

import app.payment.checkout.ui.util.DialogHelper;

public class WalletSearchQueryListener implements SearchView.OnQueryTextListener {
    public final WalletListDialog dialog;

    public WalletSearchQueryListener(WalletListDialog walletListDialog) {
        this.dialog = walletListDialog;
    }

    @Override // androidx.appcompat.widget.SearchView.OnQueryTextListener
    public boolean onQueryTextChange(String str) {
        // On empty text, the focus clear is posted to run after this callback returns; filtering
        // still proceeds with the empty string.
        if (TextUtils.isEmpty(str)) {
            dialog.searchView.post(new Runnable() {
                @Override
                public void run() {
                    dialog.searchView.clearFocus();
                }
            });
        }
        try {
            // A null adapter means no filtering happens for this query.
            if (dialog.adapter != null) {
                dialog.adapter.itemFilter.filter(str);
            }
        } catch (NullPointerException e) {
            if (DialogHelper.getInstance() == null) {
                throw null;
            }
        }
        return true;
    }

    @Override // androidx.appcompat.widget.SearchView.OnQueryTextListener
    public boolean onQueryTextSubmit(String str) {
        try {
            if (dialog.adapter != null) {
                dialog.adapter.itemFilter.filter(str);
            }
        } catch (NullPointerException e) {
            if (DialogHelper.getInstance() == null) {
                throw null;
            }
        }
        // Returning true from both callbacks marks the event handled, so SearchView runs no
        // default action for a submit.
        return true;
    }
}
