/*
 * Shows a list of payment entities as bank rows, with an optional extra "view more" row at the
 * end. The constructor fixes the entity list and whether that extra row exists. Binding each bank
 * row sets its name and the selection highlight, and asks AssetDownloadManager for the logo, which
 * BankLogoCallback fills in later. A click on a bank row records selectedPosition, finds the bank
 * with the same code in the listener's bankList and pushes it into that fragment. It then rebinds
 * every row so that the highlight moves. The listener passed in must be a BankListFragment,
 * because it is cast to one both here and in MoreWalletsClickListener.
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

import sdk.payment.ui.R;
import app.payment.ui.BankListFragment;
import sdk.payment.ui.view.util.KeyboardUtils;

import com.payumoney.core.entity.PaymentEntity;
import com.payumoney.graphics.AssetDownloadManager;

import java.util.List;

/**
 * Adapter for the reyclerview
 */
public class BankListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<PaymentEntity> entities;
    public final BankSelectionListener listener;
    /**
     * Copied from isSplit in the constructor. When true, the list has one extra row placed after
     * the last entity.
     */
    public boolean showViewMore = false;
    /**
     * Adapter index of the clicked bank row, with -1 meaning none. Only the holder's click handler
     * sets it, and each bind compares against it to mark the selected row.
     */
    public int selectedPosition = -1;
    public final Context context;

    public BankListAdapter2(Context context, List<PaymentEntity> entities, BankSelectionListener listener, boolean isSplit) {
        this.context = context;
        this.entities = entities;
        this.listener = listener;
        showViewMore = isSplit;
    }

    @Override
    public int getItemCount() {

        // For example, 5 entities with the extra row give 6 items, and position 5 becomes the
        // "view more" row.
        if (showViewMore) {
            return entities.size() + 1; //+1 of for View more
        } else {
            return entities.size();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        BankViewHolder holder = (BankViewHolder) viewHolder;
        {
            // Any position at or past the end of the list is the extra row rather than a bank.
            if (position >= entities.size()) {
                if (showViewMore) {
                    // The extra row reuses the same layout: the bank name and logo are hidden and
                    // the "view more" text is shown, and tapping that text opens the full list.
                    holder.viewMoreView.setVisibility(View.VISIBLE);
                    holder.bankNameText.setVisibility(View.GONE);
                    holder.logoView.setVisibility(View.GONE);

                    holder.viewMoreView.setOnClickListener(new MoreWalletsClickListener(this));
                } else {
                    holder.viewMoreView.setVisibility(View.GONE);
                    holder.bankNameText.setVisibility(View.GONE);
                }

            } else {

                // Holders are recycled, so each visibility is reset here. A holder that last
                // showed the extra row would otherwise keep its name and logo hidden.
                holder.viewMoreView.setVisibility(View.GONE);
                holder.bankNameText.setVisibility(View.VISIBLE);
                holder.logoView.setVisibility(View.VISIBLE);

                // A new selector drawable is built on every bind, and setSelected picks which of
                // its states is drawn.
                holder.itemLayout.setBackgroundDrawable(KeyboardUtils.createSelectorDrawable(context, androidx.core.content.ContextCompat.getColor(context, R.color.light_gray)));
                holder.itemLayout.setSelected(position == selectedPosition);

                // The short title is used unless it is null, empty, or the text "null" in any
                // case, and in those cases the full title is shown instead.
                if(entities.get(holder.getAdapterPosition()).getShortTitle() == null ||
                        entities.get(holder.getAdapterPosition()).getShortTitle().equalsIgnoreCase("null") ||
                        entities.get(holder.getAdapterPosition()).getShortTitle().isEmpty()){

                    holder.bankNameText.setText(entities.get(holder.getAdapterPosition()).getTitle());
                } else {
                    holder.bankNameText.setText(entities.get(holder.getAdapterPosition()).getShortTitle());
                }

                String bankCode = entities.get(holder.getAdapterPosition()).getCode();
                // The callback keeps this holder and sets its logo whenever the bitmap arrives,
                // which may be after this method has returned.
                BankLogoCallback logoCallback = new BankLogoCallback(BankListAdapter2.this, holder);
                AssetDownloadManager.getInstance().getBankBitmapByBankCode(bankCode, logoCallback);

            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every row, including the extra one, comes from the same layout, so viewType is not used.
        View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.static_bank_item, parent, false);
        return new BankViewHolder(view2);
    }

    public interface BankSelectionListener {
    }

    /**
     * Holds one row's views. The row layout carries the bank-selection click, and the "view more"
     * text gets its own listener in onBindViewHolder.
     */
    public class BankViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView bankNameText, viewMoreView;
        public RelativeLayout itemLayout;
        public ImageView logoView;

        public BankViewHolder(View itemView) {
            super(itemView);
            bankNameText = (TextView) itemView.findViewById(R.id.textview_recyclerview_item);
            logoView = (ImageView) itemView.findViewById(R.id.imageview_recyclerview_item);
            viewMoreView = (TextView) itemView.findViewById(R.id.view_more_bank);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.static_bank_item_layout);
            itemLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The extra row's index equals entities.size(), so taps on its layout do not select
            // anything.
            if (getAdapterPosition() < entities.size()) {

                selectedPosition = getAdapterPosition();
                // getAdapterPosition gives -1 when the holder is no longer bound to a row, and in
                // that case nothing is selected.
                if (selectedPosition != -1) {
                    BankSelectionListener bankSelectionListener = listener;
                    PaymentEntity paymentEntity = (PaymentEntity) entities.get(selectedPosition);
                    // This cast throws ClassCastException if the listener is not a
                    // BankListFragment.
                    BankListFragment bankListFragment = (BankListFragment) bankSelectionListener;
                    // The first bank in the fragment's list whose code matches, ignoring case, is
                    // reset, assigned, applied to the payment state and reported, in that order.
                    // If no code matches, the fragment is left as it was.
                    for (PaymentEntity bank : bankListFragment.bankList) {
                        if (paymentEntity.getCode().equalsIgnoreCase(bank.getCode())) {
                            bankListFragment.resetSelectedPayment();
                            bankListFragment.selectedBank = bank;
                            bankListFragment.updatePaymentState();
                            bankListFragment.onBankSelected(bankListFragment.selectedBank);
                            break;
                        }
                    }
                    // All rows are rebound so that the old highlight is cleared and the new one is
                    // drawn.
                    notifyDataSetChanged();
                }
            }
        }
    }
}
