/*
 * Feeds the search box text into the bank list adapter's filter, both on every change and on
 * submit, using the adapter and search view held by the fragment.
 */
package app.payment.ui;

import android.text.TextUtils;

import androidx.appcompat.widget.SearchView;

import app.payment.checkout.ui.util.DialogHelper;

public class BankSearchQueryListener implements SearchView.OnQueryTextListener {
    public final BankListDialogFragment fragment;

    public BankSearchQueryListener(BankListDialogFragment bankListDialogFragment) {
        this.fragment = bankListDialogFragment;
    }

    @Override // androidx.appcompat.widget.SearchView.OnQueryTextListener
    public boolean onQueryTextChange(String str) {
        // An empty query posts a focus clear to the search view's message queue instead of
        // clearing focus inside this callback; the filter still runs with the empty text.
        if (TextUtils.isEmpty(str)) {
            fragment.searchView.post(new Runnable() {
                @Override
                public void run() {
                    fragment.searchView.clearFocus();
                }
            });
        }
        try {
            // Filtering is skipped while the adapter is null, which is the case when the list type
            // is neither 1 nor 2.
            if (fragment.adapter != null) {
                fragment.adapter.itemFilter.filter(str);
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
            if (fragment.adapter != null) {
                fragment.adapter.itemFilter.filter(str);
            }
        } catch (NullPointerException e) {
            if (DialogHelper.getInstance() == null) {
                throw null;
            }
        }
        // Returning true tells SearchView the submit is handled, so its default search action does
        // not run.
        return true;
    }
}
