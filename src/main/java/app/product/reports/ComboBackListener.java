/*
 * Click listener that sends every click to the held ComboListActivity's onBackPressed, so any view
 * can act as a back button.
 */
package app.product.reports;

import android.view.View;

import com.alvorio.dailyhoroscope.view.prediction.reports.ComboListActivity;

public class ComboBackListener implements View.OnClickListener {
    public final ComboListActivity activity;

    public ComboBackListener(ComboListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
