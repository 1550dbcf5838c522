/*
 * Supplies a price breakdown for a SKU to a PricingListener by one of two paths. For downloadable
 * SKUs with a network connection, loadPricing shows a progress dialog and requests server pricing;
 * PriceCallback later uses this object's public sku, progressDialog and listener fields. For other
 * SKUs the breakdown is derived at once from the cached coupon amount. The sku field must be set
 * before the request, as loadPricing does first.
 */
package app.analytics;

import android.app.Activity;
import android.app.ProgressDialog;

import app.horoscope.callback.HoroscopeLoader;
import app.util.AppUtils;

import com.alvorio.horoscope.malayalam.R;

import java.util.HashMap;

/** Pricing lookup and display logic for a product SKU. */
public class PricingHelper {

    public PricingListener listener;

    // Pricing related fields
    public ProgressDialog progressDialog;
    public HashMap<String, String> prices;
    public Activity activity;
    public String sku;

    public PricingHelper(PricingListener listener) {
        this.listener = listener;
    }

    public void loadPricing(Activity activity, String sku) {
        this.activity = activity;
        this.sku = sku;
        if (AppUtils.getDownloadableProducts(activity).contains(sku)) {
            // A downloadable SKU with no network does nothing: no dialog, no request and no
            // listener call.
            if (AppUtils.isNetworkConnected(activity)) {

                String couponcode = "";

                // An empty stored coupon code is replaced by "Flat0" so the request always carries
                // a code.
                if (AppUtils.getCouponCode(activity, this.sku).equals("")) {
                    couponcode = "Flat0";
                } else {
                    couponcode = AppUtils.getCouponCode(activity, this.sku);
                }

                progressDialog = new ProgressDialog(activity);
                progressDialog = ProgressDialog.show(activity, null,
                        activity.getResources().getString(R.string.please_wait),
                        false, true);
                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(false);

                HoroscopeLoader horoscopeLoader = new HoroscopeLoader(new PriceCallback(this));
                horoscopeLoader.fetchPrice(activity, sku, couponcode, "Flat0", "true");
            }
        } else {
            String SKU = sku;

            this.prices = new HashMap<>();

            // When no amount is cached, prices is left as an empty map and the listener is never
            // called; a non-numeric amount throws NumberFormatException out of loadPricing.
            if (AppUtils.getCouponAmount(SKU) != null) {
                int AcutalPrice = Integer.parseInt(AppUtils.getCouponAmount(SKU));
                int specialdis = 0;
                int price = 0;

                // Special discount rate by price band, rounded down to hundreds
                if ((10000 < AcutalPrice && AcutalPrice <= 20000)
                        || (5000 < AcutalPrice && AcutalPrice <= 10000)) {
                    // Example: 12000 gives 12000*0.2/100 = 24, times 100 = 2400, so BASE_PRICE is
                    // 14400 and FINAL_PRICE is 12000; 1500 in the middle band gives 600.
                    specialdis = (int) (AcutalPrice * 0.2 / 100);
                    specialdis = specialdis * 100;
                } else if ((2000 < AcutalPrice && AcutalPrice <= 5000)
                        || (1000 < AcutalPrice && AcutalPrice <= 2000)) {
                    specialdis = (int) (AcutalPrice * 0.4 / 100);
                    specialdis = specialdis * 100;
                } else if (0 < AcutalPrice && AcutalPrice <= 1000) {
                    specialdis = (int) (AcutalPrice * 0.5 / 100);
                    specialdis = specialdis * 100;
                }

                price = specialdis + AcutalPrice;

                // Here the cached amount is the price actually paid and the base is raised by the
                // special discount, the reverse of PriceCallback, which subtracts discounts from a
                // server base price.
                this.prices.put("BASE_PRICE", Integer.toString(price));
                this.prices.put("APP_SPECIAL_DISCOUNT", Integer.toString(specialdis));
                this.prices.put("FINAL_PRICE", Integer.toString(AcutalPrice));
                this.prices.put("DEFAULT_DISCOUNT", "0");
                this.prices.put("SUBSCRIPTION_DISCOUNT", "0");
                this.prices.put("COUPON_DISCOUNT", "0");

                this.listener.onPricesReady(this.prices);
            }
        }
    }

    /**
     * Receives the computed price details.
     */
    public interface PricingListener {
        /**
         * Called when the price details are ready.
         *
         * @param prices map containing the pricing details
         */
        void onPricesReady(HashMap<String, String> prices);
    }
}
