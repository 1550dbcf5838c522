/*
 * Keeps the "couponPurchaseActive" preference in line with a coupon purchase's validity window.
 * restoreCouponState first rechecks the stored purchase time and product, then starts
 * CouponCheckTask to connect a BillingClient. SubscriptionPurchaseListener is told when that
 * connection is ready and calls handlePurchase for coupon products, which stores or clears the
 * purchase keys and recomputes the flag. isCouponValid decides validity by adding a product's day
 * count to the purchase day.
 */
package app.analytics;

import android.content.Context;
import android.os.AsyncTask;

import app.horoscope.callback.HoroscopeLoader;
import app.horoscope.ui.prediction.ParentCallbackBinding;
import app.util.AppUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import app.prefs.Prefs;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class CouponManager implements PurchasesUpdatedListener {

    public interface CouponStateListener {

    }

    public Context context;

    /**
     * Assigned in CouponCheckTask before the connection starts, and read by
     * SubscriptionPurchaseListener once setup finishes.
     */
    public BillingClient billingClient;

    public CouponStateListener listener;

    public CouponManager(Context context) {

        this.context = context;

    }

    public CouponManager(CouponStateListener listener, Context context) {

        this.context = context;

        this.listener = listener;

    }

    public void restoreCouponState() {

        try {

            String couponPurchaseTime = Prefs.getString(context, "couponPurchaseTime");

            String couponPurchaseProduct = Prefs.getString(context, "couponPurchaseProduct");

            // If either stored value is empty, the existing active flag is left as it was.
            if (!couponPurchaseTime.equals("") && !couponPurchaseProduct.equals("")) {

                boolean couponActive = isCouponValid(couponPurchaseTime, couponPurchaseProduct);

                Prefs.putBoolean(context, "couponPurchaseActive", couponActive);

            }

            // Starts the billing check whether or not stored purchase data existed.
            new CouponCheckTask().execute();

        } catch (Exception e) {
            //ignored
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
    }

    /**
     * An auto-renewing purchase has its time and product saved for later restores. Otherwise both
     * keys are removed, so restoreCouponState will skip the recheck. In both cases the flag is
     * recomputed from this purchase; a missing JSON field stops everything that follows.
     */
    public static void handlePurchase(CouponManager couponManager, JSONObject object) {
        try {
            if (object.getBoolean("autoRenewing")) {
                Prefs.putString(couponManager.context, "couponPurchaseTime", object.getString("purchaseTime"));
                Prefs.putString(couponManager.context, "couponPurchaseProduct", object.getString("productId"));
            } else {
                Prefs.remove(couponManager.context, "couponPurchaseTime");
                Prefs.remove(couponManager.context, "couponPurchaseProduct");
            }
            boolean couponActive = couponManager.isCouponValid(object.getString("purchaseTime"), object.getString("productId"));
            Prefs.putBoolean(couponManager.context, "couponPurchaseActive", couponActive);
        } catch (Exception e) {
            //ignored
        }
    }

    public class CouponCheckTask extends AsyncTask<String, String, String> {
        @Override
        public String doInBackground(String... param) {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            // This manager is registered as the purchase listener, and setup results go to a
            // SubscriptionPurchaseListener that shares it.
            billingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener(CouponManager.this).build();
            billingClient.startConnection(new SubscriptionPurchaseListener(CouponManager.this, context));
            return "success";
        }
    }

    /**
     * subscriptionDate is a millisecond timestamp given as a string. The result is true from the
     * purchase day through purchase day plus "duration" days, both ends included: with duration 30
     * and purchase on day D, day D+30 still counts and D+31 does not. A missing "duration" or any
     * parse error gives false.
     */
    public boolean isCouponValid(String subscriptionDate, String productId) {

        boolean couponActive = false;

        try {

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);

            // todayDate() must return a yyyyMMdd string, or parsing throws and the result is
            // false.
            Date today = dateFormat.parse(HoroscopeLoader.todayDate());

            Calendar calendar = Calendar.getInstance();

            calendar.setTimeInMillis(Long.parseLong(subscriptionDate));

            // Formatting and re-parsing drops the time of day, so comparisons are by calendar day
            // in the device's default time zone.
            Date subscriptionStartDate = dateFormat.parse(dateFormat.format(calendar.getTime()));

            JSONObject subscriptionObject = AppUtils.getSubscriptionData(context, productId);

            if (subscriptionObject.has("duration")) {

                int duration = Integer.parseInt(subscriptionObject.getString("duration"));

                Calendar c = Calendar.getInstance();

                c.setTime(subscriptionStartDate);

                c.add(Calendar.DAY_OF_YEAR, duration);

                Date subscriptionEndDate = c.getTime();

                SimpleDateFormat dateFormatEnd = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);

                subscriptionEndDate = dateFormatEnd.parse(dateFormatEnd.format(subscriptionEndDate));

                // Being equal to the end date counts as active, so the last day is included.
                if ((today.before(subscriptionEndDate)) || (today.equals(subscriptionEndDate))) {
                    couponActive = true;
                }
            }
        } catch (Exception e) {
            //ignored
        }

        return couponActive;
    }
}
