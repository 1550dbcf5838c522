/*
 * Lists DraneliaHistoryEntry objects in rows inflated from muhurthahistoryitem and fills each row
 * with the entry's title and description. Tapping a row hands this adapter and that entry to
 * DraneliaDetailsClickListener, which starts the details screen from this adapter's context.
 */
package app.dranelia.adapter;

import common.helper.CommonHelper;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvorio.horoscope.malayalam.R;

import app.dranelia.model.DraneliaHistoryEntry;

import java.util.ArrayList;

/**
 * One row per DraneliaHistoryEntry, showing its title and description. Tapping the row opens that
 * entry's details.
 */
public class DraneliaSummaryAdapter extends RecyclerView.Adapter {
    /**
     * DraneliaDetailsClickListener reads this to build and start its intent.
     */
    public Context context;
    public ArrayList<DraneliaHistoryEntry> entries;

    public DraneliaSummaryAdapter(Context context, ArrayList<DraneliaHistoryEntry> entries) {
        this.context = context;
        this.entries = entries;
        // The cast makes the constructor throw unless context is an Activity.
        // DraneliaDetailsClickListener relies on this when it starts an activity.
        Activity activity = (Activity) context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View theView = CommonHelper.inflate(parent, R.layout.muhurthahistoryitem, parent, false);
        RecyclerView.ViewHolder singleViewHolder = new SummaryViewHolder(theView);
        return singleViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SummaryViewHolder singleViewHolder = (SummaryViewHolder) holder;
        try {
            // A failure here is printed, and the row keeps its earlier content and click target.
            DraneliaHistoryEntry singleHistoryEntry = entries.get(position);

            singleViewHolder.titleText.setText(singleHistoryEntry.title);
            singleViewHolder.descriptionText.setText(singleHistoryEntry.description);

            // A fresh listener on each bind ties a recycled row to the entry now shown there
            // instead of the one it displayed before.
            singleViewHolder.entryLayout.setOnClickListener(new DraneliaDetailsClickListener(this, singleHistoryEntry));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    public class SummaryViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleText;
        public final TextView descriptionText;
        public final LinearLayout entryLayout;

        /**
         * Looks up the two text views and the clickable layout once per inflated row.
         */
        public SummaryViewHolder(View v) {
            super(v);
            titleText = (TextView) itemView.findViewById(R.id.dranelia_title);
            descriptionText = (TextView) itemView.findViewById(R.id.dranelia_description);
            entryLayout = (LinearLayout) itemView.findViewById(R.id.draneliaLayout);
        }
    }
}
