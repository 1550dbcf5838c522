/*
 * Ends a purchase history load by writing straight into the fields of the activity it was built
 * with. Either outcome first stops the refresh indicator, so it never keeps spinning. A non-empty
 * list becomes activity.purchases and gets a new ReportAdapter, with the empty view hidden. A
 * failure leaves the list and adapter as they were.
 */
package app.ui.activity;

import android.view.View;

import com.alvorio.dailyhoroscope.view.prediction.activity.PurchaseHistory;
import com.alvorio.horoscope.malayalam.R;
import com.google.android.material.snackbar.Snackbar;

import app.account.auth.PurchaseHistoryLoader;
import app.banners.pager.ReportAdapter;
import app.model2.DailyItem;

import java.util.List;

/**
 * Server purchase history for the purchase history screen: the merged list is drawn, or the empty
 * state when there is none; a failure keeps the local list and offers Retry.
 */
public class PurchaseCallback implements PurchaseHistoryLoader.HistoryCallback {
    private final PurchaseHistory activity;

    public PurchaseCallback(PurchaseHistory activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(List<DailyItem> items) {
        activity.refreshLayout.setRefreshing(false);
        // Null counts as empty, so showEmptyState runs and the earlier purchases and adapter stay
        // in place.
        if (items == null || items.size() == 0) {
            activity.showEmptyState();
            return;
        }
        activity.purchases = items;
        activity.emptyView.setVisibility(View.GONE);
        activity.historyList.setVisibility(View.VISIBLE);
        activity.adapter = new ReportAdapter(activity, activity, items, activity.historyList);
        activity.historyList.setAdapter(activity.adapter);
    }

    @Override
    public void onFailure(Exception e) {
        activity.refreshLayout.setRefreshing(false);
        // LENGTH_INDEFINITE keeps the snackbar up until it is dismissed or Retry is tapped, and
        // Retry calls loadPurchases again.
        Snackbar snackbar = Snackbar.make(activity.historyList, activity.getResources().getString(R.string.network_error), Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("Retry", new ViewActionListener(activity));
        snackbar.show();
    }
}
