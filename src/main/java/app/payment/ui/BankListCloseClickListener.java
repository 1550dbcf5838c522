/*
 * Closes the bank list dialog when its close image is tapped, hiding the soft keyboard tied to the
 * search view first.
 */
package app.payment.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import sdk.payment.ui.view.util.KeyboardUtils;

public class BankListCloseClickListener implements View.OnClickListener {
    public final BankListDialogFragment fragment;

    public BankListCloseClickListener(BankListDialogFragment bankListDialogFragment) {
        this.fragment = bankListDialogFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        KeyboardUtils.hideKeyboard(fragment.getActivity(), this.fragment.searchView.getWindowToken());
        // The dismiss runs 200 ms later on the current thread's looper, after the keyboard has
        // been asked to hide.
        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                fragment.dismiss();
            }
        }, 200);
    }
}
