/*
 * Handles the continue button of the purchase confirmation dialog: it closes the dialog, then runs
 * the holder's buy steps, opening the profile screen and logging the click before recording a
 * "Purchase Attempt".
 */
package app.report.list;

import android.content.DialogInterface;
import android.view.View;

import app.analytics.AnalyticsTracker;
import app.model2.AnalyticsEvent;

public class ConfirmPurchaseListener  implements DialogInterface.OnClickListener {

    public final ProductAdapter2.ProductViewHolder viewHolder;
    public final AnalyticsEvent product;
    /**
     * The tapped view, kept so logBuyClick can tell the action button from the row.
     */
    public final View view;

    public ConfirmPurchaseListener(ProductAdapter2.ProductViewHolder viewHolder, AnalyticsEvent product, View view) {
        this.viewHolder = viewHolder;
        this.product = product;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        viewHolder.openConfirmProfile(product);
        viewHolder.logBuyClick(view);
        AnalyticsTracker.trackProductView(viewHolder.getOuter().activity, product, "Purchase Attempt");
    }
}
