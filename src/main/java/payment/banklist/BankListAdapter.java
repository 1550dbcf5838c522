/*
 * Binds a RecyclerView of EMI banks with one row per PaymentEntity, plus a trailing "more" row
 * when showMoreItem is set. Each bank row shows the bank code as its label and requests an icon by
 * that code, which BankIconCallback later sets on the row. Tapping a bank row records
 * selectedPosition and applies the matching bank from the hosting fragment's emiBankList to that
 * fragment. It then redraws the list so the highlight follows the tap. Tapping the more row hands
 * control to MoreEmiBanksClickListener.
 */
package payment.banklist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.payment.ui.R;
import app.payment.ui.BankListFragment;
import sdk.payment.ui.view.util.KeyboardUtils;

import com.payumoney.core.entity.PaymentEntity;
import com.payumoney.graphics.AssetDownloadManager;

import java.util.List;

public class BankListAdapter extends RecyclerView.Adapter {

    public final Context context;
    public final List<PaymentEntity> payments;
    public final BankSelectListener listener;
    public final boolean showMoreItem;
    /**
     * Adapter position of the highlighted row. The value -1 matches no bound position, so every
     * row starts unselected.
     */
    public int selectedPosition = -1;

    public BankListAdapter(Context context, List<PaymentEntity> payments, BankSelectListener listener, boolean showMoreItem) {
        this.context = context;
        this.payments = payments;
        this.listener = listener;
        this.showMoreItem = showMoreItem;
    }

    @Override
    public int getItemCount() {
        // The extra slot at index payments.size() is the more row. For example, 4 banks with
        // showMoreItem set give 5 rows: positions 0 to 3 are banks and 4 is more.
        return showMoreItem ? payments.size() + 1 : payments.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        BankViewHolder item = (BankViewHolder) holder;
        // Positions at or past payments.size() only exist when showMoreItem is true, because
        // getItemCount adds that slot only then.
        if (position >= payments.size()) {
            if (showMoreItem) {
                item.moreText.setVisibility(View.VISIBLE);
                item.nameText.setVisibility(View.GONE);
                item.iconView.setVisibility(View.GONE);
                item.moreText.setOnClickListener(new MoreEmiBanksClickListener(this));
            }
        } else {
            // Rows are recycled, so a bank row must undo the visibility a previous more row may
            // have set.
            item.moreText.setVisibility(View.GONE);
            item.nameText.setVisibility(View.VISIBLE);
            item.iconView.setVisibility(View.VISIBLE);
            item.itemLayout.setBackgroundDrawable(KeyboardUtils.createSelectorDrawable(context, androidx.core.content.ContextCompat.getColor(context, R.color.light_gray)));
            // The highlight is computed from selectedPosition at bind time, so
            // notifyDataSetChanged after a tap moves it to the tapped row.
            item.itemLayout.setSelected(position == selectedPosition);
            final PaymentEntity bank = payments.get(item.getAdapterPosition());
            if (null != bank) {
                item.nameText.setText(bank.getCode());
                // The code serves as both the label and the icon lookup key. An empty code hides
                // the icon instead of requesting one.
                if (!TextUtils.isEmpty(bank.getCode())) {
                    AssetDownloadManager.getInstance().getBankBitmapByBankCode(bank.getCode(), new BankIconCallback(this, item));
                } else
                    item.iconView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.static_bank_item, parent, false);
        return new BankViewHolder(v);
    }

    /**
     * The click handlers cast this listener to BankListFragment, so the instance given to the
     * constructor must be one.
     */
    public interface BankSelectListener {
    }

    public class BankViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView nameText;
        public ImageView iconView;
        public TextView moreText;
        public RelativeLayout itemLayout;

        public BankViewHolder(View view) {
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
                // current position, and that case selects nothing.
                if (selectedPosition != -1) {
                    PaymentEntity bank = payments.get(selectedPosition);
                    BankListFragment fragment = (BankListFragment) listener;
                    for (int i = 0; i < fragment.emiBankList.size(); i++) {
                        // Codes are compared ignoring case, and only the first match is applied.
                        // If nothing matches, the fragment is left as it was, but the list is
                        // still redrawn.
                        if (fragment.emiBankList.get(i).getCode().equalsIgnoreCase(bank.getCode())) {
                            // Other payment modes are cleared before the bank is stored. The views
                            // then refresh, the fragment is notified, and the pay button follows
                            // the wallet checkbox.
                            fragment.deselectOtherModes();
                            fragment.selectedEmiBank = fragment.emiBankList.get(i);
                            fragment.refreshPaymentViews();
                            fragment.onEmiBankSelected(fragment.selectedEmiBank);
                            fragment.updatePayButton(fragment.walletCheckBox.isChecked());
                            break;
                        }
                    }
                    notifyDataSetChanged();
                }
            }
        }
    }
}
