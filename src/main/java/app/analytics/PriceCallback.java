/*
 * Handles the server pricing reply for a PricingHelper: it dismisses the host's dialog, parses the
 * nested pricing JSON into a final price, caches it per SKU and hands the breakdown to the host's
 * listener.
 */
package app.analytics;

import app.horoscope.callback.HoroscopeLoader;
import app.util.AppUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class PriceCallback implements HoroscopeLoader.ResultListener {
    /** The {@link PricingHelper} this callback writes results into. */
    public final PricingHelper host;

    public PriceCallback(PricingHelper host) {
        this.host = host;
    }

    @Override
    public void onResult(String result) {
        try {
            if (host.progressDialog != null && host.progressDialog.isShowing()) {
                host.progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            JSONObject jsonObject = new JSONObject(result);
            JSONObject pricingObj = new JSONObject(jsonObject.getString("pricing"));

            // The final price is the base minus the four discounts, for example 1000 - (100 + 50 +
            // 0 + 20) = 830; every field must parse as an integer.
            int price = Integer.parseInt(pricingObj.getString("basePrice")) -
                    (Integer.parseInt(pricingObj.getString("defaultDiscount"))
                            + Integer.parseInt(pricingObj.getString("appDiscount"))
                            + Integer.parseInt(pricingObj.getString("subscriptionDiscount"))
                            + Integer.parseInt(pricingObj.getString("couponDiscount")));

            // These cached values are what AnalyticsTracker later reads as the SKU's price.
            AppUtils.setCouponAmount(host.sku, String.valueOf(price));
            AppUtils.setProductBasePrice(host.sku, pricingObj.getString("basePrice"));

            host.prices = new HashMap<>();
            host.prices.put("BASE_PRICE", pricingObj.getString("basePrice"));
            host.prices.put("APP_SPECIAL_DISCOUNT", pricingObj.getString("appDiscount"));
            host.prices.put("FINAL_PRICE", Integer.toString(price));
            host.prices.put("DEFAULT_DISCOUNT", pricingObj.getString("defaultDiscount"));
            host.prices.put("SUBSCRIPTION_DISCOUNT", pricingObj.getString("subscriptionDiscount"));
            host.prices.put("COUPON_DISCOUNT", pricingObj.getString("couponDiscount"));

            // A missing key or non-integer field throws at the price calculation, before prices is
            // replaced, so the listener hears nothing and host.prices keeps its old value.
            host.listener.onPricesReady(host.prices);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
