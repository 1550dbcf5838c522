/*
 * Renders a flat list in which each DraneliaListItem is either a header or a checkable entry, and
 * isHeader chooses the row layout. Entry rows show the name and a checkbox that mirrors the item's
 * checked flag. Taps flip that flag on the item object itself, so callers read the selections back
 * from the list passed to the constructor.
 */
package app.dranelia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.alvorio.horoscope.malayalam.R;

import app.dranelia.item.DraneliaListItem;

import java.util.ArrayList;

public class DraneliaListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public LayoutInflater inflater;
    public ArrayList<DraneliaListItem> items;
    /**
     * These two values are returned by getItemViewType and tested in both create and bind.
     */
    final int VIEW_TYPE_HEADER = 0;
    final int VIEW_TYPE_ITEM = 1;

    public DraneliaListAdapter(Context context, ArrayList<DraneliaListItem> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).isHeader() ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    // Inflate the view based on the viewType provided.
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            View view = inflater.inflate(R.layout.dranelia_header, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.dranelia_item, parent, false);
            return new ItemViewHolder(view);
        }
    }

    // Bind view based on the position and viewType provided.
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branches on the holder's own view type, which matches how it was created, so the cast
        // below is to the right class.
        if (holder.getItemViewType() == VIEW_TYPE_HEADER) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.headerText.setText(items.get(position).getName());
        } else {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.itemText.setText(items.get(position).getName());
            // Both states are set because holders are reused; without the else branch a recycled
            // row would keep the previous item's tick.
            if (items.get(position).isChecked()) {
                itemViewHolder.itemCheckBox.setChecked(true);
            } else {
                itemViewHolder.itemCheckBox.setChecked(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView itemText;
        public AppCompatCheckBox itemCheckBox;

        public ItemViewHolder(View itemView) {
            super(itemView);
            itemText = (TextView) itemView.findViewById(R.id.tv_list_item);
            itemCheckBox = (AppCompatCheckBox) itemView.findViewById(R.id.cb_list_item);
            // The row and the checkbox share one listener. A tap on the box toggles the box itself
            // first, but onClick then sets it from the flipped model flag, so box and item end up
            // equal either way. For example, with the item unchecked a box tap turns the box on,
            // the flag becomes true, and the box is set true.
            itemView.setOnClickListener(this);
            itemCheckBox.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time, not bind time, so it follows later insertions or
            // removals.
            int clickedPos = getAdapterPosition();
            if (!items.get(clickedPos).isHeader()) {
                if (items.get(clickedPos).isChecked()) {
                    itemCheckBox.setChecked(false);
                    items.get(clickedPos).setChecked(false);
                } else {
                    itemCheckBox.setChecked(true);
                    items.get(clickedPos).setChecked(true);
                }
            }
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView headerText;

        public HeaderViewHolder(View headerView) {
            super(headerView);
            headerText = (TextView) headerView.findViewById(R.id.tv_header);
        }
    }

}
