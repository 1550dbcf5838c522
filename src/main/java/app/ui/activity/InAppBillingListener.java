package app.ui.activity;

import com.alvorio.dailyhoroscope.view.prediction.activity.InAppBilling;

import org.json.JSONException;
import org.json.JSONObject;

import b.c.a.a.e_2;
import b.c.a.a.g_2;
import b.c.a.a.j_2;

public class InAppBillingListener implements e_2 {
    private final InAppBilling billing;

    public InAppBillingListener(InAppBilling billing) {
        this.billing = billing;
    }

    @Override
    public void b() {
    }

    @Override
    public void a(g_2 billingResult) {
        // Nothing happens unless both status values are 0.
        if (billingResult.a == 0) {
            j_2.a result = billing.billingClient.b(billing.itemType);
            if (result.b.a == 0) {
                if (result.a.size() > 0) {
                    for (int i = 0; i < result.a.size(); i++) {
                        boolean isAutoRenewing = false, isAcknowledged;
                        // For subscriptions the purchase JSON decides; every other item type goes
                        // straight to handlePurchase with the third flag true.
                        if (billing.itemType.equals("subs")) {
                            try {
                                JSONObject purchase = new JSONObject(result.a.get(i).a);
                                isAutoRenewing = purchase.getBoolean("autoRenewing");
                                isAcknowledged = purchase
                                        .getBoolean("acknowledged");
                            } catch (JSONException e) {
                                // After a JSON error isAcknowledged is false, and isAutoRenewing
                                // is true only if it was read before the error.
                                isAcknowledged = false;
                                e.printStackTrace();
                            }
                            // Only auto-renewing subscriptions that are not yet acknowledged are handled
                            if (!isAutoRenewing || isAcknowledged) {
                                // This runs once per skipped purchase, so several calls may happen
                                // in one pass.
                                billing.querySkuDetails();
                            } else {
                                billing.handlePurchase(result.a.get(i),
                                        result.a.get(i).a, false, false);
                            }
                        } else {
                            billing.handlePurchase(result.a.get(i),
                                    result.a.get(i).a, true, false);
                        }
                    }
                } else {
                    // An empty purchase list goes straight to querySkuDetails.
                    billing.querySkuDetails();
                }
            }
        }
    }
}
