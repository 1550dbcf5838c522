/*
 * Confirms an upsell choice: it picks the SKU, loads its prices through PricingHelper, and only
 * when prices arrive dismisses the dialog and starts payment with the chosen SKU and the holder's
 * defaultSku.
 */
package app.ui.activity;

import android.app.Dialog;
import android.view.View;

import java.util.HashMap;

import app.analytics.PricingHelper;
import app.banners.pager.UpsellAdapter;
import app.util.AppUtils;

public class ConfirmProfileDialogClickListener implements View.OnClickListener {
    private final ProductLoadTask holder;
    private final Dialog dialog;

    public ConfirmProfileDialogClickListener(ProductLoadTask holder, Dialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // An empty selectedCode means nothing was chosen in the upsell list, so the SKU falls back
        // to skuCopy.
        if (UpsellAdapter.selectedCode.equals("")) {
            holder.activity.sku = holder.activity.skuCopy;
        } else {
            holder.activity.sku = UpsellAdapter.selectedCode;
        }
        holder.activity.serviceName = AppUtils
                .getLocalizedString(holder.activity,
                        holder.activity.sku);
        PricingHelper pricing = new PricingHelper(new PricingHelper.PricingListener() {
            @Override
            public void onPricesReady(HashMap<String, String> prices) {
                // An empty price map leaves the dialog open and starts no payment; the callback
                // reads activity.sku when it runs, not when the request was made.
                if (prices.size() > 0) {
                    holder.activity.priceMap = prices;
                    dialog.dismiss();
                    holder.activity.startPayment(holder.activity.sku,
                            holder.defaultSku);
                }
            }
        });
        pricing.loadPricing(holder.activity,
                holder.activity.sku);

    }
}
