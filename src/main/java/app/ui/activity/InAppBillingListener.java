/*
 * Checks existing purchases once the billing client connects. If setup returns code 0, it queries
 * purchases of billing.itemType. Each purchase goes either to billing.handlePurchase or, for a
 * subscription that needs no handling, to querySkuDetails. An empty list goes straight to
 * querySkuDetails. A non-zero code at either step, or a disconnect, ends the check with no action.
 */
package app.ui.activity;

import com.alvorio.dailyhoroscope.view.prediction.activity.InAppBilling;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

public class InAppBillingListener implements BillingClientStateListener {
    private final InAppBilling billing;

    public InAppBillingListener(InAppBilling billing) {
        this.billing = billing;
    }

    @Override
    public void onBillingServiceDisconnected() {
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() == 0) {
            Purchase.PurchasesResult result = billing.billingClient.queryPurchases(billing.itemType);
            if (result.getBillingResult().getResponseCode() == 0) {
                if (result.getPurchasesList().size() > 0) {
                    for (int i = 0; i < result.getPurchasesList().size(); i++) {
                        // isAutoRenewing starts false, so if autoRenewing cannot be read the
                        // subscription goes to querySkuDetails; if only acknowledged fails, it
                        // counts as unacknowledged.
                        boolean isAutoRenewing = false, isAcknowledged;
                        if (billing.itemType.equals("subs")) {
                            try {
                                JSONObject purchase = new JSONObject(result.getPurchasesList().get(i).getOriginalJson());
                                isAutoRenewing = purchase.getBoolean("autoRenewing");
                                isAcknowledged = purchase
                                        .getBoolean("acknowledged");
                            } catch (JSONException e) {
                                isAcknowledged = false;
                                e.printStackTrace();
                            }
                            // Only auto-renewing subscriptions that are not yet acknowledged are handled
                            if (!isAutoRenewing || isAcknowledged) {
                                // This runs once for each skipped subscription, so a list with two
                                // such purchases queries SKU details twice.
                                billing.querySkuDetails();
                            } else {
                                billing.handlePurchase(result.getPurchasesList().get(i),
                                        result.getPurchasesList().get(i).getOriginalJson(), false, false);
                            }
                        } else {
                            // Non-subscription purchases are always handled, with true as the
                            // third argument where subscriptions pass false.
                            billing.handlePurchase(result.getPurchasesList().get(i),
                                    result.getPurchasesList().get(i).getOriginalJson(), true, false);
                        }
                    }
                } else {
                    billing.querySkuDetails();
                }
            }
        }
    }
}
