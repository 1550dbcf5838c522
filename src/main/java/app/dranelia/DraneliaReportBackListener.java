/*
 * Sends the report screen's toolbar back-arrow tap to onBackPressed, so it acts like the system
 * Back key.
 */
package app.dranelia;

import android.view.View;

public class DraneliaReportBackListener implements View.OnClickListener {
    public final DraneliaReportActivity activity;

    public DraneliaReportBackListener(DraneliaReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
