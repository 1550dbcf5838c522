/*
 * Handles a tap on the net-banking list's "more" row. It first logs an event. Then, if the hosting
 * fragment is attached to an activity that is not finishing, it copies pgId and titles from
 * netBankDetails onto the banks in netBankList with the same code. It merges those banks through
 * mergeBankLists and shows the result in a BankListDialogFragment whose listener and target are
 * the fragment.
 */
package payment.banklist;

import android.view.View;

import payment.flow.PaymentRequestManager;
import app.payment.ui.BankListDialogFragment;
import app.payment.ui.BankListFragment;

import com.payumoney.core.entity.PaymentEntity;

import app.prefs.Prefs;

import java.util.ArrayList;
import java.util.HashMap;

public class MoreNetBanksClickListener implements View.OnClickListener {

    public final NetBankListAdapter adapter;

    public MoreNetBanksClickListener(NetBankListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        BankListFragment fragment = (BankListFragment) adapter.listener;
        new HashMap<String, String>().put("EventSource", "SDK");
        // Unlike the EMI handler, this event is sent with no properties.
        Prefs.trackEvent(fragment.getContext(), "MoreNBBanksClicked", null, "clevertap");
        if (fragment.getActivity() != null && fragment.isAdded() && !fragment.getActivity().isFinishing()) {
            // Copy the display details onto the matching banks of the full list
            ArrayList<PaymentEntity> matchedBanks = new ArrayList<>();
            for (PaymentEntity detail : fragment.netBankDetails) {
                for (PaymentEntity bank : fragment.netBankList) {
                    // Codes are compared ignoring case. Each match changes the entity held by
                    // netBankList in place, so the fragment's own list keeps the copied details. A
                    // bank matching several detail entries is added once per match.
                    if (detail.getCode().equalsIgnoreCase(bank.getCode())) {
                        bank.setPgId(detail.getPgId());
                        bank.setShortTitle(detail.getShortTitle());
                        bank.setTitle(detail.getTitle());
                        matchedBanks.add(bank);
                    }
                }
            }
            // Passes 1 as the last argument, where the EMI handler passes 2. The dialog opens even
            // if no bank matched.
            BankListDialogFragment dialog = BankListDialogFragment.newInstance("trans_quick_pay", PaymentRequestManager.instance.params.get("amount"), false, fragment.mergeBankLists(fragment.netBankList, matchedBanks), 1);
            fragment.bankListDialog = dialog;
            dialog.listener = fragment;
            dialog.setTargetFragment(fragment, 4889);
            fragment.bankListDialog.show(fragment.getFragmentManager(), "DialogBankListFragment $ ");
            fragment.bankListDialog.listener = fragment;
        }
    }
}
