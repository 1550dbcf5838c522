/*
 * A click handler that closes the couples report screen by calling finish on the stored activity,
 * whichever view was tapped.
 */
package app.ui.activity;

import android.view.View;

import com.alvorio.dailyhoroscope.view.prediction.activity.CouplesReportActivity;

public class CouplesReportCloseListener implements View.OnClickListener {
    public final CouplesReportActivity activity;

    public CouplesReportCloseListener(CouplesReportActivity couplesReportActivity) {
        this.activity = couplesReportActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
