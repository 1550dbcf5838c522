/*
 * Offers three fixed subscription plans, one month, six months and one year, as cards in a
 * CardSliderViewPager backed by SubscriptionAdapter. When the adapter reports a chosen sku and
 * price through onResult, the current user is copied into the temporary user table, the coupon
 * amount is recorded and the purchase flow starts for the "predictionTab" tab.
 */
package com.alvorio.dailyhoroscope.view.subscription;

import android.os.Bundle;

import app.content.DailyHoroscopeDatabase;
import app.model2.NotificationRecord;
import app.ui.activity.BaseActivity;
import app.subscription.plans.SubscriptionAdapter;
import app.subscription.plans.SubscriptionCallback;
import app.subscription.plans.SubscriptionMode;
import app.util.AppUtils;

import com.alvorio.horoscope.malayalam.R;
import com.github.islamkhsh.CardSliderViewPager;

import app.prefs.Prefs;

import java.util.ArrayList;

import kotlin.collections.ArraysKt;

public final class SubscriptionList extends BaseActivity implements SubscriptionCallback {
    /**
     * Set once in the constructor and passed to every purchaseProduct call.
     */
    public final String tabName;
    public CardSliderViewPager viewPager;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        ArrayList<SubscriptionMode> arrayList=new ArrayList<>();
        // Each plan takes a title, a plan name, eight "true"/"false" flag strings, two numeric
        // strings, the product sku and a position string; the one-month plan has six flags true,
        // six months seven, and one year all eight.
        arrayList.add(new SubscriptionMode(getResources().getString(R.string.onemonth),
                getString(R.string.starterplan),
                "true",
                "true",
                "true",
                "true",
                "true",
                "true",
                "false",
                "false",
                "299",
                "899",
                "dailypredictions_1month",
                "0"));
        arrayList.add(new SubscriptionMode(getResources().getString(R.string.sixmonth),
                getString(R.string.saverplan),
                "true",
                "true",
                "true",
                "true",
                "true",
                "true",
                "true",
                "false",
                "349",
                "1794",
                "dailypredictions_6month",
                "1"));
        arrayList.add(new SubscriptionMode(getResources().getString(R.string.twelvemonth),
                getString(R.string.supersaver),
                "true",
                "true",
                "true",
                "true",
                "true",
                "true",
                "true",
                "true",
                "1249",
                "3588",
                "dailypredictions_1year",
                "2"));

        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new SubscriptionAdapter(arrayList,getApplicationContext(),this));

    }

    @Override
    public void onResult(String skuName, String price) {
        // The id joins the current epoch milliseconds and the server user id with a hyphen, so two
        // taps in different milliseconds get different ids.
        String transactionId = System.currentTimeMillis()+"-"+ AppUtils.getServerUserId(this);

        NotificationRecord user = AppUtils.getCurrentUser(this);
        DailyHoroscopeDatabase database = new DailyHoroscopeDatabase(this);
        // The temporary table is cleared first, so after this step it holds only the current user
        // for the purchase flow.
        database.clearTempUserTable();
        database.saveTempUser(user);
        AppUtils.setCouponAmount(skuName,price);

        String languageCode = AppUtils.getAppLanguage(this);
        // The "consultancyPurchase" preference is removed before the purchase starts.
        Prefs.remove(SubscriptionList.this,"consultancyPurchase");
        AppUtils.purchaseProduct(this,skuName,transactionId,languageCode,"today",this.tabName,1);

    }

    /**
     * Runs when the framework creates the activity, before onCreate, so tabName is already set
     * when onResult can fire.
     */
    public SubscriptionList() {
        String[] elements = {"dailypredictions_1month", "dailypredictions_6month", "dailypredictions_1year"};
        ArraysKt.asList(elements);
        tabName = "predictionTab";
    }

    @Override
    public void onBackPressed() {
        // The closing animation is set after super.onBackPressed, and finish runs last.
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
        finish();
    }


}
