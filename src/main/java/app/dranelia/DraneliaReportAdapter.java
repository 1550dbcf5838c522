/*
 * Binds the decoded report items to cards that show only each item's period text. Tapping a card
 * opens the detail dialog through DraneliaItemClickListener. That listener reads the item back
 * from the public items list by position and uses context to build the dialog.
 */
package app.dranelia;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.alvorio.horoscope.malayalam.R;

import app.dranelia.model.DraneliaReportItem;
import common.helper.CommonHelper;

import java.util.List;

public class DraneliaReportAdapter extends RecyclerView.Adapter {
    /**
     * DraneliaItemClickListener reads this list by position at click time.
     */
    public List<DraneliaReportItem> items;
    public Context context;

    public DraneliaReportAdapter(List<DraneliaReportItem> items,
                                 DraneliaReportActivity context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only creates ReportItemViewHolder.
        ReportItemViewHolder item = (ReportItemViewHolder) viewHolder;
        item.timeText.setText(items.get(i).period);
        // A new listener is set on each bind and captures that bind's position, so a recycled card
        // points at the item it now shows.
        item.card.setOnClickListener(new DraneliaItemClickListener(this, i));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = CommonHelper.inflate(viewGroup,
                R.layout.dranelia_report_items_recycler, viewGroup, false);
        return new ReportItemViewHolder(view);
    }

    public static class ReportItemViewHolder extends RecyclerView.ViewHolder {
        public TextView timeText;
        public CardView card;

        public ReportItemViewHolder(View view) {
            super(view);
            timeText = (TextView) view.findViewById(R.id.timetextmuhurthareport);
            card = (CardView) view.findViewById(R.id.muhurthareportcard);
        }
    }
}
