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

import e.b0.u;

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

            String couponPurchaseTime = u.F0(context, "couponPurchaseTime");

            String couponPurchaseProduct = u.F0(context, "couponPurchaseProduct");

            if (!couponPurchaseTime.equals("") && !couponPurchaseProduct.equals("")) {

                boolean couponActive = isCouponValid(couponPurchaseTime, couponPurchaseProduct);

                u.R1(((ParentCallbackBinding) listener).host.context, "couponPurchaseActive", couponActive);

            }

            new CouponCheckTask().execute();

        } catch (Exception e) {
            //ignored
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
    }

    public static void handlePurchase(CouponManager couponManager, JSONObject object) {
        try {
            if (object.getBoolean("autoRenewing")) {
                u.U1(couponManager.context, "couponPurchaseTime", object.getString("purchaseTime"));
                u.U1(couponManager.context, "couponPurchaseProduct", object.getString("productId"));
            } else {
                u.O1(couponManager.context, "couponPurchaseTime");
                u.O1(couponManager.context, "couponPurchaseProduct");
            }
            boolean couponActive = couponManager.isCouponValid(object.getString("purchaseTime"), object.getString("productId"));
            u.R1(((ParentCallbackBinding) couponManager.listener).host.context, "couponPurchaseActive", couponActive);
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
            billingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener(CouponManager.this).build();
            billingClient.startConnection(new SubscriptionPurchaseListener(CouponManager.this, context));
            return "success";
        }
    }

    public boolean isCouponValid(String subscriptionDate, String productId) {

        boolean couponActive = false;

        try {

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);

            Date today = dateFormat.parse(HoroscopeLoader.todayDate());

            Calendar calendar = Calendar.getInstance();

            calendar.setTimeInMillis(Long.parseLong(subscriptionDate));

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
