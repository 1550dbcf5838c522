/*
 * Handles a tap on one grid cell. Position 0 opens the VedicHoroscope activity. Any other position
 * saves tabPosition and logs an analytics event, then either reloads predictions or opens details
 * when a cached value exists in DailyHoroscopeDatabase.
 */
package app.horoscope.ui.grid;

import android.content.Intent;
import android.view.View;

import app.analytics.AnalyticsTracker;
import app.content.DailyHoroscopeDatabase;
import app.horoscope.ui.prediction.DotClickListener;
import app.horoscope.ui.prediction.PredictionFragment;

import com.alvorio.dailyhoroscope.view.vedic.VedicHoroscope;
import com.alvorio.horoscope.malayalam.R;

import app.prefs.Prefs;

public class GridItemClickListener implements View.OnClickListener {

    public final GridAdapter.GridListener holder;

    public final int position;

    public GridItemClickListener(GridAdapter.GridViewHolder holder, GridAdapter.GridListener listener, int position) {

        // Keeps the listener, not the holder passed first, in the field named holder.
        this.holder = listener;

        this.position = position;

    }

    @Override
    public void onClick(View v) {

        // Any listener that is not a DotClickListener throws ClassCastException on the first tap.
        DotClickListener listener1 = (DotClickListener) this.holder;
        // Read before branching, then passed on to openCalculationDetails.
        boolean isLoading = listener1.fragment.isLoading;
        if (position == 0) {
            listener1.fragment.startActivity(new Intent(listener1.fragment.context, VedicHoroscope.class));
        } else {
            PredictionFragment predictionFragment = listener1.fragment;
            Prefs.putInt(predictionFragment.context, "tabPosition", position);
            // Uses the grid's own position as the index; the lowercased title is also the database
            // lookup key.
            String title = listener1.fragment.getResources().getStringArray(R.array.calGridTitles)[position];
            AnalyticsTracker.trackButtonAction(listener1.fragment.context, "Dasa/Bukthi click", "Your Today", title + " Screen", "N/A");
            // Until live data has loaded, every tap reloads predictions.
            if (!Prefs.getBoolean(predictionFragment.context, "liveDataLoaded")) {

                predictionFragment.loadPredictions(position);
            } else {
                // Each tap replaces adHelper with a new database helper.
                predictionFragment.adHelper = new DailyHoroscopeDatabase(predictionFragment.context);
                String value = predictionFragment.adHelper.getCalculationValue(title.toLowerCase());
                // A null or empty cached value, such as no row for the lowercased title, falls
                // back to loading.
                if (value==null||value.isEmpty()) {
                    predictionFragment.loadPredictions(position);
                } else{
                    predictionFragment.openCalculationDetails(position, isLoading);
                }
            }
        }

    }
}
