/*
 * Shows an HTML compatibility report, passed in the intent's "data" extra, inside a WebView and
 * turns the buy-now button into a purchase of the full report. onCreate reads the extras and
 * records the profile and partner indexes that the click handler later hands to CartStore. When no
 * product id was given, it also starts a price-list load for category "SM". A click takes one of
 * two routes: updateCart for a known product id, or saveProduct with prices read from the loaded
 * list. Both routes report success through PurchaseSuccessListener, which opens CartActivity.
 * onResume starts a stopwatch whose reading onPause sends with a screen-view event.
 */
package com.alvorio.dailyhoroscope.view.compatibility;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import app.analytics.AnalyticsTracker;
import app.analytics.CartStore;
import app.analytics.PricingHelper;
import app.analytics.Stopwatch;
import app.ui.activity.BaseActivity;
import app.model2.NotificationRecord;
import app.util.AppUtils;

import com.alvorio.horoscope.malayalam.R;

import app.prefs.Prefs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

/**
 * The price fields are strings that default to "0". They are overwritten from the price list only
 * when the matching key holds a non-null value, so a missing key is sent as "0", or as the value
 * an earlier click on this same screen stored.
 */
public final class CompatibilityWebView extends BaseActivity {
    public final String categoryCode = "SM";
    /**
     * The literal string "null" marks an absent product id. onCreate stores "null" when the extra
     * is missing, and both product-id checks treat "" the same way as "null".
     */
    public String productId = "null";
    public String basePrice = "0";
    public String defaultDiscount = "0";
    public String appSpecialDiscount = "0";
    public String subscriptionDiscount = "0";
    public String couponDiscount = "0";
    public final String couponCode = "";
    public NotificationRecord profileData;
    /**
     * Filled from the "profileIndex" extra, otherwise from the profile's timestamp as text,
     * otherwise "null". It is passed to both cart calls.
     */
    public String profileIndex = "null";

    /**
     * Set only by the pricing callback and only with a non-empty map. It stays unset when a
     * product id was supplied, because no pricing load is started then.
     */
    public HashMap<String, String> priceList;

    /**
     * Started in onResume and read in onPause, so each screen-view event covers one resumed
     * period.
     */
    public Stopwatch analyticsTracker = new Stopwatch(new Handler());
    public HashMap _$_findViewCache;

    /**
     * Throws instead of returning null while the pricing callback has not stored a map. In the
     * buy-now handler that exception is caught, so a click on the price-list route before prices
     * arrive does nothing.
     */
    public final HashMap<String, String> getPriceList() {
        HashMap<String, String> hashMap = this.priceList;
        if (hashMap == null) {
            Intrinsics.throwUninitializedPropertyAccessException("priceList");
            throw null;
        }
        return hashMap;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        String productIdExtra;
        String profileIndexExtra;
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_compatibility_web_view);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon((int) R.drawable.backarrow);
        Intrinsics.checkNotNull(toolbar);
        toolbar.setTitle((CharSequence) getString(R.string.horoscope_match_result));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CompatibilityWebView.this.finish();
            }
        });
        Intent intent = getIntent();
        Intrinsics.checkNotNullExpressionValue(intent, "intent");
        // All setup, including the button listener, happens only when the intent carries extras.
        // Without extras, the WebView stays empty and no click listener is attached to the button.
        if (intent.getExtras() != null) {
            Intent intent2 = getIntent();
            Intrinsics.checkNotNullExpressionValue(intent2, "intent");
            Bundle extras = intent2.getExtras();
            Intrinsics.checkNotNull(extras);
            // String.valueOf turns a missing "data" extra into the text "null", which is then
            // loaded as the page.
            String html = String.valueOf(extras.get("data"));
            if (extras.containsKey("productId")) {
                productIdExtra = String.valueOf(extras.get("productId"));
            } else {
                productIdExtra = "null";
            }
            this.productId = productIdExtra;
            // Without a product id the purchase needs the category's price list
            if (Intrinsics.areEqual((Object) productIdExtra, (Object) "null") || Intrinsics.areEqual((Object) this.productId, (Object) "")) {
                // The listener ignores an empty map, so priceList stays unset in that case, and
                // later clicks on the price-list route fall into the caught exception.
                new PricingHelper(new PricingHelper.PricingListener() {
                    @Override
                    public final void onPricesReady(HashMap<String, String> hashMap) {
                        if (hashMap.size() > 0) {
                            Intrinsics.checkNotNullExpressionValue(hashMap, "list");
                            Intrinsics.checkNotNullParameter(hashMap, "<set-?>");
                            CompatibilityWebView.this.priceList = hashMap;
                        }
                    }
                }).loadPricing(this, this.categoryCode);
            }
            // The dialog is dismissed later in this same method, right after the extras are read.
            // WebView loading runs asynchronously, so the dialog does not wait for the page to
            // render.
            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("Loading");
            progressDialog.setCancelable(false);
            progressDialog.show();
            WebView web_view = (WebView) _$_findCachedViewById(R.id.web_view);
            Intrinsics.checkNotNullExpressionValue(web_view, "web_view");
            WebSettings settings = web_view.getSettings();
            Intrinsics.checkNotNullExpressionValue(settings, "web_view.settings");
            settings.setJavaScriptEnabled(true);
            WebView web_view2 = (WebView) _$_findCachedViewById(R.id.web_view);
            Intrinsics.checkNotNullExpressionValue(web_view2, "web_view");
            web_view2.getSettings().setAppCacheEnabled(false);
            WebView web_view3 = (WebView) _$_findCachedViewById(R.id.web_view);
            Intrinsics.checkNotNullExpressionValue(web_view3, "web_view");
            WebSettings settings2 = web_view3.getSettings();
            Intrinsics.checkNotNullExpressionValue(settings2, "web_view.settings");
            settings2.setDomStorageEnabled(true);
            // The HTML is base64-encoded (flag 0 is Base64.DEFAULT) and loaded with the "base64"
            // encoding, so characters such as # or % in the report are not read as URL syntax.
            byte[] bytes = html.getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "(this as java.lang.String).getBytes(charset)");
            String encodedHtml = Base64.encodeToString(bytes, 0);
            ((WebView) _$_findCachedViewById(R.id.web_view)).loadData(encodedHtml, "text/html; charset=UTF-8", "base64");
            // String.valueOf turns missing "input" or "rptLang" extras into the text "null" rather
            // than null. Both values are sent to the cart unchanged.
            final String input = String.valueOf(extras.getString("input"));
            final String reportLanguage = String.valueOf(extras.getString("rptLang"));
            this.profileData = (NotificationRecord) getIntent().getSerializableExtra("PROFILEDATA");
            NotificationRecord partnerData = (NotificationRecord) getIntent().getSerializableExtra("PARTNERDATA");
            Intent intent3 = getIntent();
            Intrinsics.checkNotNullExpressionValue(intent3, "intent");
            Bundle extras2 = intent3.getExtras();
            Intrinsics.checkNotNull(extras2);
            // partnerIndex is required: checkNotNull throws when the extra is absent, and onCreate
            // ends before the button gets its listener.
            final String partnerIndex = extras2.getString("partnerIndex");
            Intrinsics.checkNotNull(partnerIndex);
            Intent intent4 = getIntent();
            Intrinsics.checkNotNullExpressionValue(intent4, "intent");
            Bundle extras3 = intent4.getExtras();
            Intrinsics.checkNotNull(extras3);
            if (extras3.containsKey("profileIndex")) {
                Intent intent5 = getIntent();
                Intrinsics.checkNotNullExpressionValue(intent5, "intent");
                Bundle extras4 = intent5.getExtras();
                Intrinsics.checkNotNull(extras4);
                String profileIndexString = extras4.getString("profileIndex");
                Intrinsics.checkNotNull(profileIndexString);
                Intrinsics.checkNotNullExpressionValue(profileIndexString, "intent.extras!!.getString(\"profileIndex\")!!");
                profileIndexExtra = profileIndexString;
            } else {
                NotificationRecord profile = this.profileData;
                if (profile != null) {
                    // Fallback when no "profileIndex" extra is given: a profile whose timestamp is
                    // 42 gets the index "42".
                    profileIndexExtra = String.valueOf(Long.valueOf(profile.timestamp));
                } else {
                    profileIndexExtra = "null";
                }
            }
            this.profileIndex = profileIndexExtra;
            progressDialog.dismiss();
            ((Button) _$_findCachedViewById(R.id.buynow)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    try {
                        // The raw input is saved under "poruthamProfiles" before either cart call,
                        // so it stays stored even if the purchase step then fails or no route is
                        // taken.
                        Prefs.putString(CompatibilityWebView.this, "poruthamProfiles", input);
                        // The hh pattern gives a 12-hour clock with no AM/PM marker, so a time of
                        // 14:05:09 is written as 02:05:09.
                        String date = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss", Locale.getDefault()).format(new Date());
                        String categoryTitle = AppUtils.getLocalizedString(CompatibilityWebView.this, CompatibilityWebView.this.categoryCode);
                        // This is the known-product route: it goes straight to updateCart with
                        // quantity "1", and it does not need the price list.
                        if (!Intrinsics.areEqual((Object) CompatibilityWebView.this.productId, (Object) "null")
                                && !Intrinsics.areEqual((Object) CompatibilityWebView.this.productId, (Object) "")) {
                            // Mode 0 selects the open-scale/close-translate transition when the
                            // cart opens.
                            CartStore cartStore = new CartStore(new PurchaseSuccessListener(0, CompatibilityWebView.this));
                            NotificationRecord profile = CompatibilityWebView.this.profileData;
                            cartStore.updateCart(CompatibilityWebView.this, profile != null ? profile.userPlaceJson : null,
                                    input, reportLanguage, date, CompatibilityWebView.this.productId, "1",
                                    CompatibilityWebView.this.profileIndex, partnerIndex);
                        } else if (CompatibilityWebView.this.getPriceList().size() > 0) {
                            // This is the price-list route. Each of the five keys is copied only
                            // when it is present and non-null. For example, a list with
                            // BASE_PRICE=299 and no COUPON_DISCOUNT sends basePrice "299" and
                            // leaves couponDiscount at its current value.
                            if (CompatibilityWebView.this.getPriceList().containsKey("BASE_PRICE")
                                    && CompatibilityWebView.this.getPriceList().get("BASE_PRICE") != null) {
                                CompatibilityWebView.this.basePrice = String.valueOf(CompatibilityWebView.this.getPriceList()
                                        .get("BASE_PRICE"));
                            }
                            if (CompatibilityWebView.this.getPriceList().containsKey("DEFAULT_DISCOUNT")
                                    && CompatibilityWebView.this.getPriceList().get("DEFAULT_DISCOUNT") != null) {
                                CompatibilityWebView.this.defaultDiscount = String.valueOf(CompatibilityWebView.this.getPriceList()
                                        .get("DEFAULT_DISCOUNT"));
                            }
                            if (CompatibilityWebView.this.getPriceList().containsKey("APP_SPECIAL_DISCOUNT")
                                    && CompatibilityWebView.this.getPriceList().get("APP_SPECIAL_DISCOUNT") != null) {
                                CompatibilityWebView.this.appSpecialDiscount = String.valueOf(CompatibilityWebView.this.getPriceList()
                                        .get("APP_SPECIAL_DISCOUNT"));
                            }
                            if (CompatibilityWebView.this.getPriceList().containsKey("SUBSCRIPTION_DISCOUNT")
                                    && CompatibilityWebView.this.getPriceList().get("SUBSCRIPTION_DISCOUNT") != null) {
                                CompatibilityWebView.this.subscriptionDiscount = String.valueOf(CompatibilityWebView.this.getPriceList()
                                        .get("SUBSCRIPTION_DISCOUNT"));
                            }
                            if (CompatibilityWebView.this.getPriceList().containsKey("COUPON_DISCOUNT")
                                    && CompatibilityWebView.this.getPriceList().get("COUPON_DISCOUNT") != null) {
                                CompatibilityWebView.this.couponDiscount = String.valueOf(CompatibilityWebView.this.getPriceList()
                                        .get("COUPON_DISCOUNT"));
                            }
                            // Mode 1 selects the open-translate/close-scale transition when the
                            // cart opens.
                            CartStore cartStore = new CartStore(new PurchaseSuccessListener(1, CompatibilityWebView.this));
                            String categoryCode = CompatibilityWebView.this.categoryCode;
                            String categoryKey = AppUtils.getCouponAmount(CompatibilityWebView.this.categoryCode);
                            NotificationRecord profile = CompatibilityWebView.this.profileData;
                            cartStore.saveProduct(CompatibilityWebView.this, categoryTitle, categoryCode, categoryKey,
                                    profile != null ? profile.userPlaceJson : null, input, reportLanguage,
                                    CompatibilityWebView.this.basePrice, CompatibilityWebView.this.defaultDiscount,
                                    CompatibilityWebView.this.appSpecialDiscount, CompatibilityWebView.this.subscriptionDiscount,
                                    CompatibilityWebView.this.couponDiscount, CompatibilityWebView.this.couponCode, date,
                                    CompatibilityWebView.this.profileIndex, partnerIndex, "");
                            // The two consultancy entries are cleared only on this route, right
                            // after saveProduct is called and before its callback fires.
                            Prefs.remove(CompatibilityWebView.this, "consultancyPurchase");
                            Prefs.remove(CompatibilityWebView.this, "consultancyPurchaseData");
                            AnalyticsTracker.trackEvent(CompatibilityWebView.this, CompatibilityWebView.this.categoryCode, "Get My Full Matching Report");
                        }
                    } catch (Exception e) {
                        // Failures while starting the purchase are ignored
                    }
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reads the stopwatch started in onResume and sends its formatted value with both screen
        // names.
        AnalyticsTracker.trackScreenView(this, "CompatabilityResult", this.analyticsTracker.stopAndFormat(), "CompatabilityProfileSelection");
    }

    @Override
    public void onResume() {
        super.onResume();
        this.analyticsTracker.start();
    }

    /**
     * Looks up each id once with findViewById and reuses the cached view on later calls. A null
     * result is cached as well, but because it is null, the next call looks it up again.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
