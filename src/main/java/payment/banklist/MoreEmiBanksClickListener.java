/*
 * Handles a tap on the EMI list's "more" row. It first logs an event carrying the amount. Then, if
 * the hosting fragment is attached to an activity that is not finishing, it opens a
 * BankListDialogFragment with the EMI banks not already shown, sorted by bankNameComparator. The
 * dialog is registered both as the fragment's bankListDialog and with the fragment as its listener
 * and target, so the choice comes back to the fragment.
 */
package payment.banklist;

import android.view.View;

import payment.flow.PaymentRequestManager;
import app.payment.ui.BankListDialogFragment;
import app.payment.ui.BankListFragment;

import com.payumoney.core.entity.PaymentEntity;

import app.prefs.Prefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class MoreEmiBanksClickListener implements View.OnClickListener {

    public final BankListAdapter adapter;

    public MoreEmiBanksClickListener(BankListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        BankListFragment fragment = (BankListFragment) adapter.listener;
        HashMap eventProperties = new HashMap();
        eventProperties.put("EventSource", "SDK");
        eventProperties.put("Amount", fragment.amount);
        Prefs.trackEvent(fragment.getContext(), "MoreEMIBanksClicked", eventProperties, "clevertap");
        // When the fragment is detached or its activity is finishing, the tap only logs the event.
        if (fragment.getActivity() != null && fragment.isAdded() && !fragment.getActivity().isFinishing()) {
            ArrayList<PaymentEntity> allBanks = fragment.emiBankList;
            List<PaymentEntity> shownBanks = fragment.staticEmiBankList;
            // Offer only the banks that are not already shown in the list
            ArrayList<PaymentEntity> remainingBanks = new ArrayList<>();
            for (PaymentEntity entity : allBanks) {
                remainingBanks.add(entity);
            }
            for (int i = 0; i < shownBanks.size(); i++) {
                // remove drops one element equal to the shown bank, so this depends on
                // PaymentEntity equality. For example, 10 EMI banks with 4 shown leave 6 when each
                // shown item equals one in the full list.
                remainingBanks.remove(shownBanks.get(i));
            }
            Collections.sort(remainingBanks, fragment.bankNameComparator);
            // When every bank is already shown, no dialog opens.
            if (!remainingBanks.isEmpty()) {
                Collections.sort(remainingBanks, fragment.bankNameComparator);
                // Passes 2 as the last argument, where the net-banking handler passes 1.
                BankListDialogFragment dialog = BankListDialogFragment.newInstance("trans_quick_pay", PaymentRequestManager.instance.params.get("amount"), false, remainingBanks, 2);
                fragment.bankListDialog = dialog;
                dialog.listener = fragment;
                dialog.setTargetFragment(fragment, 4889);
                fragment.bankListDialog.show(fragment.getFragmentManager(), "DialogBankListFragment $ ");
                fragment.bankListDialog.listener = fragment;
            }
        }
    }
}
