package app.ui.activity;

import app.analytics.PricingHelper;

import com.alvorio.dailyhoroscope.view.prediction.activity.CouplesReportActivity;

import java.util.HashMap;

/**
 * Keeps the couples report prices for the purchase; an empty answer leaves the earlier map.
 */
public class ReportLoadCallback implements PricingHelper.PricingListener {
    public final CouplesReportActivity activity;

    public ReportLoadCallback(CouplesReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPricesReady(HashMap<String, String> prices) {
        if (prices.size() > 0) {
            activity.priceMap = prices;
        }
    }
}
