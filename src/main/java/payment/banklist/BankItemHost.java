/*
 * Shows payment entities (banks or wallets) as rows of name and icon in a RecyclerView and narrows
 * them by a text query. The constructor's list stays in allEntities, while paymentEntities holds
 * the rows shown now. itemFilter searches allEntities, swaps in the matches, passes them to
 * listUpdater and then redraws. Each row's icon is fetched by bank code when the row is bound.
 */
package payment.banklist;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.payment.checkout.callback.listener.PaymentSelectionListener;
import app.payment.ui.R;

import com.payumoney.core.entity.PaymentEntity;
import com.payumoney.graphics.AssetDownloadManager;
import com.payumoney.graphics.BitmapCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * The searchable bank or wallet list of the list dialogs. itemFilter keeps the entries whose name
 * contains the query, ignoring case, and hands them back to the dialog to sort and index.
 */
public class BankItemHost extends RecyclerView.Adapter<BankItemHost.ItemViewHolder> {

    /** The dialog that re-sorts and re-indexes the list after a search. */
    public interface WalletSelectionListener {
        void updateList(List<PaymentEntity> list);
    }

    /**
     * Starts as the constructor's list and is replaced by each filter result, so getItemCount and
     * onBindViewHolder always follow the latest search.
     */
    public List<PaymentEntity> paymentEntities;
    /**
     * Never reassigned, so every search starts from the full list rather than narrowing the
     * previous result.
     */
    public final List<PaymentEntity> allEntities;
    public PaymentSelectionListener selectionListener;
    public final WalletSelectionListener listUpdater;
    public final String paymentMode;
    public final Filter itemFilter = new Filter() {
        @Override
        public FilterResults performFiltering(CharSequence query) {
            List<PaymentEntity> matches = new ArrayList<>();
            // Example: the query " Baroda " becomes "baroda" and matches "Bank of Baroda". A null
            // or blank query becomes "", which every title contains, so all entities with a title
            // come back. Entities with a null title never match.
            String text = query == null ? "" : query.toString().trim().toLowerCase();
            for (PaymentEntity entity : allEntities) {
                if (entity.getTitle() != null && entity.getTitle().toLowerCase().contains(text)) {
                    matches.add(entity);
                }
            }
            FilterResults results = new FilterResults();
            results.values = matches;
            results.count = matches.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void publishResults(CharSequence query, FilterResults results) {
            // Filter runs performFiltering on a worker thread and publishResults on the main
            // thread, so the shown list is swapped only here, where the adapter reads it.
            paymentEntities = (List<PaymentEntity>) results.values;
            // The updater gets the list before the redraw, so any change it makes to that list in
            // place is already there when the rows are rebound.
            listUpdater.updateList(paymentEntities);
            notifyDataSetChanged();
        }
    };

    public BankItemHost(PaymentSelectionListener selectionListener, List<PaymentEntity> paymentEntities,
                        WalletSelectionListener listUpdater, String paymentMode) {
        this.selectionListener = selectionListener;
        this.paymentEntities = paymentEntities;
        // Both fields begin as the same list reference; only paymentEntities is reassigned later.
        this.allEntities = paymentEntities;
        this.listUpdater = listUpdater;
        this.paymentMode = paymentMode;
    }

    @Override
    public int getItemCount() {
        return paymentEntities.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.static_bank_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        PaymentEntity entity = paymentEntities.get(position);
        holder.nameView.setText(entity.getTitle());
        // The bitmap handed to either callback is set on the row, so a failed lookup still
        // replaces the icon with whatever bitmap the manager supplies.
        AssetDownloadManager.getInstance().getBankBitmapByBankCode(entity.getCode(), new BitmapCallBack() {
            @Override
            public void onBitmapReceived(Bitmap bitmap) {
                holder.iconView.setImageDrawable(new BitmapDrawable(holder.iconView.getResources(), bitmap));
            }

            @Override
            public void onBitmapFailed(Bitmap bitmap) {
                holder.iconView.setImageDrawable(new BitmapDrawable(holder.iconView.getResources(), bitmap));
            }
        });
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final ImageView iconView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.textview_recyclerview_item);
            iconView = itemView.findViewById(R.id.imageview_recyclerview_item);
        }
    }
}
