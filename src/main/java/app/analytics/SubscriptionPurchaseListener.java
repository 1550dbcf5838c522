/*
 * Handles the BillingClient connection that CouponManager opens by querying active "subs"
 * purchases and updating stored flags. A product in the subscription list sets
 * "subscriptionActive" when auto-renewing and removes it otherwise. A product in the coupon list
 * goes to CouponManager.handlePurchase. An empty purchase list clears "subscriptionActive", and a
 * disconnect does nothing.
 */
package app.analytics;

import android.content.Context;

import app.util.AppUtils;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import app.prefs.Prefs;

import org.json.JSONObject;

public class SubscriptionPurchaseListener implements BillingClientStateListener {
    public final CouponManager couponManager;
    public final Context context;

    public SubscriptionPurchaseListener(CouponManager couponManager, Context context) {
        this.couponManager = couponManager;
        this.context = context;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        try {
            // Reads the client that CouponManager stored before it started the connection.
            Purchase.PurchasesResult result = couponManager.billingClient.queryPurchases("subs");
            // Code 0 is the OK response; any other code leaves all stored flags unchanged.
            if (result.getBillingResult().getResponseCode() == 0) {
                if (result.getPurchasesList().size() > 0) {
                    for (int i = 0; i < result.getPurchasesList().size(); ++i) {
                        String originalJson = result.getPurchasesList().get(i).getOriginalJson();
                        try {
                            JSONObject json = new JSONObject(originalJson);
                            // The subscription list is checked first, so a product found in both
                            // lists is handled only as a subscription.
                            if (AppUtils.getSubscriptionProducts(context).contains(json.getString("productId"))) {
                                try {
                                    if (json.getBoolean("autoRenewing")) {
                                        Prefs.putBoolean(couponManager.context, "subscriptionActive", true);
                                    } else {
                                        Prefs.remove(couponManager.context, "subscriptionActive");
                                    }
                                } catch (Exception exception) {
                                    //ignored
                                }
                            } else if (AppUtils.getCouponProducts(context).contains(json.getString("productId"))) {
                                CouponManager.handlePurchase(couponManager, json);
                            }
                        } catch (Exception exception) {
                            // The catch is inside the loop, so one unreadable purchase does not
                            // stop the rest from being handled.
                            exception.printStackTrace();
                        }
                    }
                } else {
                    // Only the subscription flag is cleared here; the coupon preferences are left
                    // as they are.
                    Prefs.remove(context, "subscriptionActive");
                }
            }
        } catch (Exception exception) {
            //ignored
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
    }
}
