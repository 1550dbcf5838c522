/*
 * Sends the purchase history screen's toolbar back-arrow tap to its activity's onBackPressed,
 * matching the system Back key.
 */
package app.dranelia;

import android.view.View;

public class PurchaseHistoryBackListener implements View.OnClickListener {
    public final DraneliaPurchaseHistoryActivity activity;

    public PurchaseHistoryBackListener(DraneliaPurchaseHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
