/*
 * Handles taps on the "view more" row. It takes the adapter's listener as a BankListFragment and
 * tracks an event. If that fragment is still added and its activity is not finishing, it builds
 * the full net-banking list and puts it, with the payment amount, into the arguments of a new
 * WalletListDialog, which it then shows.
 */
package payment.banklist;

import android.os.Bundle;
import android.view.View;

import common.helper.CommonHelper;
import payment.flow.PaymentRequestManager;
import app.payment.ui.BankListFragment;
import app.payment.ui.WalletListDialog;

import app.prefs.Prefs;

import com.payumoney.core.entity.PaymentEntity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows the full net banking list in a dialog
 */
public class MoreWalletsClickListener implements View.OnClickListener {
    public final BankListAdapter2 adapter;

    public MoreWalletsClickListener(BankListAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        BankListFragment f = (BankListFragment) adapter.listener;
        // A null listener ends the click with a NullPointerException.
        if (f == null) {
            throw null;
        }
        HashMap<String, String> hashMap = new HashMap();
        hashMap.put("EventSource", "SDK");
        Prefs.trackEvent(f.getContext(), "More3PWallets", null, "clevertap");
        // The dialog is only shown while the fragment is added and its activity is alive.
        // Otherwise only the event above is recorded.
        if (f.getActivity() != null && f.isAdded() && !f.getActivity().isFinishing()) {
            // The amount comes from the shared PaymentRequestManager instance, not from the
            // fragment.
            String amount = PaymentRequestManager.instance.paymentParam.params.get("amount");

            // The full list is rebuilt from the fragment's net-banking options and its static
            // banks on every tap.
            ArrayList<PaymentEntity> netBankingList = f.buildNetBankingList(f.paymentOptions.netBankingOptions, f.staticBanks);

            WalletListDialog dialog = new WalletListDialog();

            Bundle bundle = CommonHelper.bundleOf(
                    "transaction_type",
                    "trans_quick_pay",
                    "add_money_amount", amount);
            bundle.putBoolean("is_split_pay", false);
            bundle.putParcelableArrayList("net_banking_list", netBankingList);
            dialog.setArguments(bundle);

            // The dialog is stored on the fragment and given the fragment as its data source
            // before it is shown.
            f.walletListDialog = dialog;
            dialog.dataSource = f;
            // Making the fragment the target, with this request code, sends the dialog's result
            // back to that fragment.
            dialog.setTargetFragment(f, 4889);
            f.walletListDialog.show(f.getFragmentManager(), "DialogBankListFragment $ ");

        }

    }
}
