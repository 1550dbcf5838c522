/*
 * Binds a RecyclerView of net banks from payments, plus a trailing "more" row when showMoreItem is
 * set, whose tap goes to MoreNetBanksClickListener. Each bank row shows its short title, falling
 * back to the full title, and requests an icon by code that NetBankIconCallback sets when ready. A
 * tap records selectedPosition and checks the bank against the hosting fragment's
 * availableNetBanks. An available bank becomes the fragment's selectedNetBank and its payment
 * views refresh. An unavailable bank is logged, the net-bank selection is cleared, the payable
 * amount is recomputed and the bank-down notice appears. In both cases the list is redrawn with
 * the tapped row highlighted.
 */
package payment.banklist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import payment.flow.util.CardUtils;
import app.payment.ui.R;
import app.payment.ui.BankListFragment;
import sdk.payment.ui.view.util.KeyboardUtils;

import com.payumoney.core.entity.PaymentEntity;
import com.payumoney.graphics.AssetDownloadManager;

import app.prefs.Prefs;

import java.util.HashMap;
import java.util.List;

public class NetBankListAdapter extends RecyclerView.Adapter {

    public final Context context;
    public final List<PaymentEntity> payments;
    public final NetBankSelectListener listener;
    public final boolean showMoreItem;
    /**
     * Adapter position of the highlighted row. The value -1 matches no bound position, so every
     * row starts unselected.
     */
    public int selectedPosition = -1;

    public NetBankListAdapter(Context context, List<PaymentEntity> payments, NetBankSelectListener listener, boolean showMoreItem) {
        this.context = context;
        this.payments = payments;
        this.listener = listener;
        this.showMoreItem = showMoreItem;
    }

    @Override
    public int getItemCount() {
        // Position payments.size() is the more row, present only when showMoreItem is true. For
        // example, 3 banks give 4 rows.
        return showMoreItem ? payments.size() + 1 : payments.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        NetBankViewHolder item = (NetBankViewHolder) holder;
        // Positions at or past payments.size() only exist when showMoreItem is true, because
        // getItemCount adds that slot only then.
        if (position >= payments.size()) {
            if (showMoreItem) {
                item.moreText.setVisibility(View.VISIBLE);
                item.nameText.setVisibility(View.GONE);
                item.iconView.setVisibility(View.GONE);
                item.moreText.setOnClickListener(new MoreNetBanksClickListener(this));
            }
        } else {
            // Rows are recycled, so a bank row must undo the visibility a previous more row may
            // have set.
            item.moreText.setVisibility(View.GONE);
            item.nameText.setVisibility(View.VISIBLE);
            item.iconView.setVisibility(View.VISIBLE);
            item.itemLayout.setBackgroundDrawable(KeyboardUtils.createSelectorDrawable(context, androidx.core.content.ContextCompat.getColor(context, R.color.light_gray)));
            // The highlight is computed from selectedPosition at bind time, so
            // notifyDataSetChanged after a tap moves it.
            item.itemLayout.setSelected(position == selectedPosition);
            // A short title is used only if it is non-null, not the text "null" in any letter
            // case, and non-empty. For example, a short title of "NULL" shows the full title
            // instead.
            if (payments.get(item.getAdapterPosition()).getShortTitle() != null && !payments.get(item.getAdapterPosition()).getShortTitle().equalsIgnoreCase("null") && !payments.get(item.getAdapterPosition()).getShortTitle().isEmpty()) {
                item.nameText.setText(payments.get(item.getAdapterPosition()).getShortTitle());
            } else {
                item.nameText.setText(payments.get(item.getAdapterPosition()).getTitle());
            }
            // Unlike the EMI adapter, this requests the icon without first checking that the code
            // is non-empty.
            AssetDownloadManager.getInstance().getBankBitmapByBankCode(payments.get(item.getAdapterPosition()).getCode(), new NetBankIconCallback(this, item));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.static_bank_item, parent, false);
        return new NetBankViewHolder(v);
    }

    /**
     * The click handlers cast this listener to BankListFragment, so the instance given to the
     * constructor must be one.
     */
    public interface NetBankSelectListener {
    }

    public class NetBankViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView nameText;
        public ImageView iconView;
        public TextView moreText;
        public RelativeLayout itemLayout;

        public NetBankViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.textview_recyclerview_item);
            iconView = (ImageView) view.findViewById(R.id.imageview_recyclerview_item);
            moreText = (TextView) view.findViewById(R.id.view_more_bank);
            itemLayout = (RelativeLayout) view.findViewById(R.id.static_bank_item_layout);
            itemLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Skips taps on the more row, whose position equals payments.size().
            if (getAdapterPosition() < payments.size()) {
                selectedPosition = getAdapterPosition();
                // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) when the row has no
                // current position, and that case does nothing further.
                if (selectedPosition != -1) {
                    PaymentEntity bank = payments.get(selectedPosition);
                    BankListFragment fragment = (BankListFragment) listener;
                    // CardUtils.isBankAvailable decides whether the tapped bank can be used,
                    // checked against availableNetBanks.
                    if (CardUtils.isBankAvailable(bank, fragment.availableNetBanks)) {
                        // When the list exists, the last entry whose code matches ignoring case
                        // replaces the tapped entity, and if none matches the previous
                        // selectedNetBank stays. When the list is null, the tapped entity is
                        // stored directly.
                        if (fragment.availableNetBanks != null) {
                            for (int i = 0; i < fragment.availableNetBanks.size(); i++) {
                                if (fragment.availableNetBanks.get(i).getCode().equalsIgnoreCase(bank.getCode())) {
                                    fragment.selectedNetBank = fragment.availableNetBanks.get(i);
                                }
                            }
                        } else {
                            fragment.selectedNetBank = bank;
                        }
                        // Other modes are cleared, then the views refresh, the fragment is
                        // notified, the pay button is updated and the bank-down notice is hidden.
                        fragment.deselectOtherModes();
                        fragment.refreshPaymentViews();
                        fragment.onNetBankSelected(fragment.selectedNetBank);
                        fragment.updatePayButton(fragment.walletCheckBox.isChecked());
                        fragment.bankDownMessageView.setVisibility(View.GONE);
                    } else {
                        // Bank is unreachable: report it, drop the selection and show the notice
                        HashMap eventProperties = new HashMap();
                        eventProperties.put("EventSource", "SDK");
                        eventProperties.put("bank", bank.getTitle());
                        Prefs.trackEvent(fragment.getContext(), "NBUnreachable", eventProperties, "clevertap");
                        fragment.clearNetBankSelection();
                        // With the wallet checked, the payable amount is recomputed from amount
                        // and the wallet balance. Double.parseDouble throws NumberFormatException
                        // if amount is not numeric.
                        if (fragment.walletCheckBox.isChecked()) {
                            fragment.showPayableAmount(Double.parseDouble(fragment.amount), CardUtils.parseAmount(fragment.walletInfo.balance));
                        } else {
                            fragment.resetPayableAmount();
                        }
                        fragment.updatePayButton(fragment.walletCheckBox.isChecked());
                        fragment.bankDownMessageView.setVisibility(View.VISIBLE);
                        // selectedNetBank is cleared only after the pay button has been updated.
                        fragment.selectedNetBank = null;
                    }
                    // Redraws every row so the highlight moves to the tapped position, even when
                    // the bank was unavailable.
                    notifyDataSetChanged();
                }
            }
        }
    }
}
