package app.analytics;

import android.content.Context;

import app.util.AppUtils;

import e.b0.u;

import org.json.JSONObject;

public class SubscriptionPurchaseListener implements b.c.a.a.e_2 {
    public final CouponManager couponManager;
    public final Context context;

    public SubscriptionPurchaseListener(CouponManager couponManager, Context context) {
        this.couponManager = couponManager;
        this.context = context;
    }

    @Override
    public void a(b.c.a.a.g_2 billingResult) {
        try {
            b.c.a.a.j_2.a result = couponManager.billingClient.b("subs");
            if (result.b.a == 0) {
                result.a.addAll(result.a);
                if (result.a.size() > 0) {
                    for (int i = 0; i < result.a.size(); ++i) {
                        String originalJson = result.a.get(i).a;
                        try {
                            JSONObject json = new JSONObject(originalJson);
                            if (AppUtils.getSubscriptionProducts(context).contains(json.getString("productId"))) {
                                try {
                                    if (json.getBoolean("autoRenewing")) {
                                        u.R1(couponManager.context, "subscriptionActive", true);
                                    } else {
                                        u.N1(couponManager.context, "subscriptionActive");
                                    }
                                } catch (Exception exception) {
                                    //ignored
                                }
                            } else if (AppUtils.getCouponProducts(context).contains(json.getString("productId"))) {
                                CouponManager.handlePurchase(couponManager, json);
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                } else {
                    u.N1(context, "subscriptionActive");
                }
            }
        } catch (Exception exception) {
            //ignored
        }
    }

    @Override
    public void b() {
    }
}
