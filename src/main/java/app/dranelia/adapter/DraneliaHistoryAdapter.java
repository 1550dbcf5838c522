/*
 * Shows each DraneliaHistory in a row inflated from muhurthahistorydetailsitem. The list is held
 * by reference, so its current size is the row count. The holder looks up the seven text views
 * once per inflated row, and onBindViewHolder fills them for the item at that position.
 */
package app.dranelia.adapter;

import common.helper.CommonHelper;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvorio.horoscope.malayalam.R;

import app.dranelia.model.DraneliaHistory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * One row per DraneliaHistory item, showing its time setting followed by five labelled values.
 */
public class DraneliaHistoryAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<DraneliaHistory> items;

    public DraneliaHistoryAdapter(Context context, ArrayList<DraneliaHistory> items) {
        this.context = context;
        this.items = items;
        // Throws ClassCastException unless context is an Activity.
        Activity activity = (Activity) context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View theView = CommonHelper.inflate(viewGroup, R.layout.muhurthahistorydetailsitem, viewGroup, false);
        RecyclerView.ViewHolder viewHolder = new HistoryViewHolder(theView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        HistoryViewHolder mViewHolder = (HistoryViewHolder) viewHolder;
        // Any exception while binding is printed, and the row's views keep whatever text they
        // already held, which on a recycled row belongs to an earlier item.
        try {
            DraneliaHistory mItem = items.get(position);
            String actualTimeSetting = mItem.timeSetting;

            // If timeSetting is null, this split throws before any text is set, so the whole row
            // keeps its old content.
            String[] timeSettingPart = actualTimeSetting.split("to");

            SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.ENGLISH);
            SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);

            mViewHolder.timeSettingText.setText(mItem.timeSetting);
            // Each label is joined to its value with no separator, so any spacing must come from
            // the string resource; a null value appears as the text "null".
            mViewHolder.lagnaText.setText(context.getString(R.string.txt_lagna)+mItem.lagnaRasi);
            mViewHolder.starText.setText(context.getString(R.string.txt_star)+mItem.star);
            mViewHolder.rasiText.setText(context.getString(R.string.txt_rashi)+mItem.rasi);
            mViewHolder.nithyaText.setText(context.getString(R.string.txt_nithya)+mItem.nithya);
            // karmaText shows the item's karana value under the karanam label.
            mViewHolder.karmaText.setText(context.getString(R.string.txt_karanam)+mItem.karana);
            mViewHolder.thidhiText.setText(context.getString(R.string.txt_thidhi)+mItem.thidhi);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        public final TextView timeSettingText;
        public final TextView lagnaText;
        public final TextView starText;
        public final TextView rasiText;
        public final TextView nithyaText;
        public final TextView karmaText;
        public final TextView thidhiText;

        /**
         * The views are looked up once per inflated row and reused on every bind.
         */
        public HistoryViewHolder(View v) {
            super(v);
            timeSettingText = (TextView) itemView.findViewById(R.id.timesetting);
            lagnaText = (TextView) itemView.findViewById(R.id.txt_lagna);
            starText = (TextView) itemView.findViewById(R.id.txt_star);
            rasiText = (TextView) itemView.findViewById(R.id.txt_rasi);
            nithyaText = (TextView) itemView.findViewById(R.id.txt_nithya);
            karmaText = (TextView) itemView.findViewById(R.id.txt_karma);
            thidhiText = (TextView) itemView.findViewById(R.id.txt_thidhi);
        }
    }
}
