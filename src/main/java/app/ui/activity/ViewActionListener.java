package app.ui.activity;

import android.view.View;

import com.alvorio.dailyhoroscope.view.prediction.activity.PurchaseHistory;

/**
 * Retry on the purchase history screen's snackbar: loads the purchases again.
 */
public class ViewActionListener implements View.OnClickListener {
    private final PurchaseHistory activity;

    public ViewActionListener(PurchaseHistory activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.loadPurchases();
    }
}
