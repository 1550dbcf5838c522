/*
 * Handles the cancel button of the purchase confirmation dialog: it closes the dialog and records
 * a "Purchase Cancelled" product view.
 */
package app.report.list;

import android.content.DialogInterface;

import app.analytics.AnalyticsTracker;
import app.model2.AnalyticsEvent;

public class CancelPurchaseListener  implements DialogInterface.OnClickListener {

    public final AnalyticsEvent product;
    public final ProductAdapter2.ProductViewHolder viewHolder;

    public CancelPurchaseListener(ProductAdapter2.ProductViewHolder viewHolder, AnalyticsEvent product) {
        this.viewHolder = viewHolder;
        this.product = product;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The activity comes from the adapter that owns the view holder, reached through getOuter.
        AnalyticsTracker.trackProductView(viewHolder.getOuter().activity, product, "Purchase Cancelled");
    }
}
