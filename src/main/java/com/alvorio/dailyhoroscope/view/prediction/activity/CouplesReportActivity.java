/*
 * Shows a paid couples horoscope report in a WebView and takes the user from the page's buy
 * actions into the cart. onCreate reads the profiles and product id from the Intent, sets up the
 * WebView, and loads pricing when no product id was passed. The page URL is built from a database
 * check of stored couple reports. The page calls back through the JsBridge object, registered as
 * "Android", to get couple data, fetch prices and start a purchase. completePurchase either
 * updates an existing cart item or saves a new product with the collected price parts. On success
 * it opens CartActivity.
 */
package com.alvorio.dailyhoroscope.view.prediction.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.analytics.AnalyticsTracker;
import app.analytics.CartStore;
import app.analytics.PricingHelper;
import app.analytics.Stopwatch;
import app.content.DailyHoroscopeDatabase;
import app.horoscope.callback.HoroscopeLoader;
import app.model2.NotificationRecord;
import app.model2.ReportSummary;
import app.ui.activity.BaseActivity;
import app.ui.activity.CouplesReportCloseListener;
import app.ui.activity.ReportLoadCallback;
import app.util.AppState;
import app.util.AppUtils;

import com.alvorio.horoscope.malayalam.R;
import com.google.firebase.auth.FirebaseAuth;

import app.prefs.Prefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CouplesReportActivity extends BaseActivity {
    /**
     * These static fields are shared by every instance, and the static buildCoupleUrl reads
     * appContext and language, so onCreate must set them before the page is built.
     */
    public static NotificationRecord profileData;
    public static String language = "";
    public static Context appContext;
    public static WebView webView;
    public static String currentUrl = "";
    public String productCode = "CU";
    public AppCompatActivity hostActivity;
    public AppCompatTextView noInternetView;
    public ProgressBar progressBar;
    /**
     * purchaseInfo caches the last pricing result from getPriceDetails, and initPurchase reuses it
     * while it is non-empty.
     */
    public String partnerIndex = "", purchaseInfo = "";
    public SwipeRefreshLayout swipeRefresh;
    public JSONObject coupleData = null;
    public Stopwatch activityTracker = new Stopwatch(new Handler());
    /**
     * Each price part defaults to "0" and is replaced only by a non-null value from priceMap in
     * completePurchase, before being passed to saveProduct.
     */
    public String basePrice = "0", defaultDiscount = "0", appDiscount = "0", subscriptionDiscount = "0", couponDiscount = "0";
    public String couponCode = "";
    public HashMap<String, String> priceMap;
    /**
     * profileIndex defaults to the literal string "null" until an Intent extra replaces it.
     */
    public String profileIndex = "null", transactionId, deviceId;
    public String productId = "";

    public static String buildCoupleUrl() {

        // Opens the database with the static appContext, so this works only after onCreate has
        // assigned it.
        SQLiteOpenHelper databaseHelper = new DailyHoroscopeDatabase(appContext);
        ReportSummary records;
        List<ReportSummary> list;
        list= new ArrayList<ReportSummary>();
        SQLiteDatabase db= databaseHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT  * FROM userCoupleHoroscope",null);
        if (cursor != null && cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    records= new ReportSummary();
                    // Columns are read by position 1 to 3, skipping column 0, so this depends on
                    // the table's column order.
                    records.first=cursor.getString(1);
                    records.second=cursor.getString(2);
                    records.third=cursor.getString(3);
                    list.add(records);
                } while (cursor.moveToNext());
            }
        }
        // Cursor and database are closed before matching, because only the in-memory list is used
        // afterwards.
        if (cursor != null)
            cursor.close();
        db.close();

        String coupleName = Prefs.getString(appContext, "couplesProfiles");
        String coupleNameP =Prefs.getString(appContext, "couplesPartnerProfiles");
        // mask is "0" when the selected couple already has a stored report, otherwise "1"
        String value="";
        if(list.isEmpty())
        {
            value="1";
        }
        else{
            // Matching ignores order: prefs A and B match a stored row (B, A) through the second
            // clause. The break keeps "0" once found, so the value stays "1" only when no row
            // matches.
            for(int i=0;i<list.size();i++)
            {
                if((coupleName.equals(list.get(i).first)&&coupleNameP.equals(list.get(i).second))||(coupleName.equals(list.get(i).second)&&coupleNameP.equals(list.get(i).first)))
                {
                    value="0";
                    break;
                }else{
                    value="1";
                }
            }
        }
        // The page receives the full stored language, the app language tag and the mask as query
        // parameters.
        String currentCoupleUrl = "https://apps.astro-service.example/astro-horo/app/couple-horoscope.php" + "?v=2.0.0.6-Mal" + "&lang=" + language + "&appLang=" + AppState.languageTag+"&mask=" +value;
        return currentCoupleUrl;
    }

    /**
     * Builds a price breakdown dialog from a pricing JSON string. Its local price variables shadow
     * the fields, so showing the dialog leaves the fields' values unchanged.
     */
    public final void showPurchaseDialog(String result, String sku) {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_purchase);

            TextView mTextView = (TextView) dialog.findViewById(R.id.dialog_title);
            TextView txtreportprice = (TextView) dialog.findViewById(R.id.txtreportprice);
            TextView txtpromotional = (TextView) dialog.findViewById(R.id.txtpromotional);
            TextView txtdiscount = (TextView) dialog.findViewById(R.id.txtdiscount);
            TextView txtpayable = (TextView) dialog.findViewById(R.id.txtpayable);
            TextView coupondiscount = (TextView) dialog.findViewById(R.id.coupondiscount);

            LinearLayout couponlayout = (LinearLayout) dialog.findViewById(R.id.couponlayout);

            JSONObject obj = null;
            String basePrice = "", defaultDicount = "", appDiscount = "",subscriptionDiscount="", couponDiscount = "";
            obj = new JSONObject(result);
            sku = AppUtils.getLocalizedString(appContext, sku);
            mTextView.setText(getResources().getString(R.string.buy) + sku);
            basePrice = obj.getString("basePrice");
            // The minus signs are for display only; the payable sum below reads the raw values
            // again from obj.
            defaultDicount = "-" + obj.getString("defaultDiscount");
            appDiscount = "-" + obj.getString("appDiscount");
            couponDiscount = obj.getString("couponDiscount");
            txtreportprice.setText(basePrice);
            txtpromotional.setText(defaultDicount);
            txtdiscount.setText(appDiscount);
            // Only the exact string "0" hides the coupon row; any other value shows it with a
            // leading minus.
            if (couponDiscount.equals("0")) {
                couponlayout.setVisibility(View.GONE);
            } else {
                couponlayout.setVisibility(View.VISIBLE);
                couponDiscount = "-" + obj.getString("couponDiscount");
                coupondiscount.setText(couponDiscount);
            }
            // All four values must be integer strings for parseInt. For example, base 500, default
            // 100, app 50 and coupon 0 give 500 - 150 = 350. The subscription discount is not part
            // of this sum.
            String payable = String.valueOf(Integer.parseInt(obj.getString("basePrice")) - (Integer.parseInt(obj.getString("defaultDiscount")) + Integer.parseInt(obj.getString("appDiscount")) + Integer.parseInt(obj.getString("couponDiscount"))));
            txtpayable.setText(payable);

            Button btnpayment = (Button) dialog.findViewById(R.id.btnpayment);
            btnpayment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppUtils.isNetworkConnected(appContext)) {
                        transactionId = System.currentTimeMillis() + "-" + AppUtils.getServerUserId(appContext);
                        deviceId = AppUtils.getDeviceId(appContext);
                        completePurchase(productCode);
                    } else {
                        AppUtils.showNoInternetSnackbar(appContext, findViewById(android.R.id.content));
                    }
                    // The dialog closes after a tap whether or not the device was online.
                    dialog.dismiss();

                }
            });
            dialog.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects JSON with a "pricing" field holding a nested JSON string and a "sku" field. The
     * dialog opens only when isAnonymous is exactly "true"; any other value does nothing.
     */
    public void handlePurchaseResponse(String result, String isAnonymous) {
        JSONObject obj = null;
        String pricing = "", sku = "";
        try {
            obj = new JSONObject(result);

            if (isAnonymous.equals("true")) {
                pricing = obj.getString("pricing");
                sku = obj.getString("sku");

                showPurchaseDialog(pricing, sku);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes one of two paths: with a product id it updates that cart entry, otherwise it saves a
     * new product with price parts. Both paths share the callback that opens CartActivity on
     * success.
     */
    public void completePurchase(String productCode) {
        AppUtils.prepareForPurchase(appContext);
        AnalyticsTracker.trackBuyNowAction(appContext, productCode, "Couples Report");
        Prefs.remove(appContext, "consultancyPurchase");
        Prefs.remove(appContext, "consultancyPurchaseData");
        String coupleData = Prefs.getString(this, "COUPLESDATA");
        String dateTime = (new SimpleDateFormat("dd/MM/yyyy hh:mm:ss", Locale.getDefault())).format(new Date());
        String sku = AppUtils.getLocalizedString(this, productCode);

        // Uses the first three characters uppercased, so "malayalam" becomes "MAL". A language
        // shorter than three characters makes substring throw.
        String lang = language.substring(0, 3).toUpperCase(Locale.ENGLISH);
        CartStore storage = new CartStore(new CartStore.CartCallback() {
            @Override
            public void onSuccess(String result) {
                Intent supportIntent = new Intent(CouplesReportActivity.this, CartActivity.class);
                startActivity(supportIntent);
                overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
            }
        });
        // a product id passed in names the pending cart item, which gets this couple's data
        if (!productId.equals("null") && !productId.equals("")) {
            storage.updateCart(this, profileData.userPlaceJson, coupleData, lang, dateTime, productId, "1", profileIndex, partnerIndex);
            return;
        }


        // Each key is applied only when present and non-null, so a missing key leaves that price
        // part at its current value.
        if (priceMap.size() > 0) {
            if (priceMap.containsKey("BASE_PRICE")) {
                if (priceMap.get("BASE_PRICE") != null) {
                    basePrice = priceMap.get("BASE_PRICE");
                }
            }

            if (priceMap.containsKey("DEFAULT_DISCOUNT")) {
                if (priceMap.get("DEFAULT_DISCOUNT") != null) {
                    defaultDiscount = priceMap.get("DEFAULT_DISCOUNT");
                }
            }


            if (priceMap.containsKey("APP_SPECIAL_DISCOUNT")) {
                if (priceMap.get("APP_SPECIAL_DISCOUNT") != null) {
                    appDiscount = priceMap.get("APP_SPECIAL_DISCOUNT");
                }
            }

            if (priceMap.containsKey("SUBSCRIPTION_DISCOUNT")) {
                if (priceMap.get("SUBSCRIPTION_DISCOUNT") != null) {
                    subscriptionDiscount = priceMap.get("SUBSCRIPTION_DISCOUNT");
                }
            }

            if (priceMap.containsKey("COUPON_DISCOUNT")) {
                if (priceMap.get("COUPON_DISCOUNT") != null) {
                    couponDiscount = priceMap.get("COUPON_DISCOUNT");
                }
            }
        }

        // The subscription and coupon discounts from priceMap go to the cart here, unlike in the
        // dialog's payable sum.
        storage.saveProduct(this, sku, productCode, AppUtils.getCouponAmount(productCode), profileData.userPlaceJson, coupleData, lang, basePrice, defaultDiscount, appDiscount, subscriptionDiscount, couponDiscount, couponCode, dateTime, profileIndex, partnerIndex, "");


    }

    /**
     * When online, it clears the cache and history and prefers cached content, falling back to the
     * network. Offline, it serves only cached content, so an earlier visit can still be shown. It
     * is called at setup and on every pull-to-refresh.
     */
    public final void configureWebCache() {

        if (AppUtils.isNetworkConnected(appContext)) {
            webView.clearCache(true);
            webView.clearHistory();
        }
        String dir = getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(dir);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        if (AppUtils.isNetworkConnected(appContext)) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);
        }
    }

    /**
     * The bridge and clients are set before loadUrl so that the first page load already has the
     * "Android" object and the URL handling below.
     */
    public void setupWebView() {

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        configureWebCache();
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webView.setScrollContainer(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webView.addJavascriptInterface(new JsBridge(appContext), "Android");
        webView.setWebChromeClient(new WebChromeClient());

        webView.setWebViewClient(new ReportWebViewClient(null));
        // currentUrl is kept because ReportWebViewClient compares each link's host against it.
        currentUrl = buildCoupleUrl();
        webView.loadUrl(currentUrl);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The cache mode is recomputed before reloading, since connectivity may have
                // changed since setup.
                configureWebCache();
                if (AppUtils.isNetworkConnected(appContext)) {
                    webView.reload();
                }

                // The refresh spinner is stopped at once, even when offline and no reload happens.
                swipeRefresh.setRefreshing(false);

            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.couples_report);
        // appContext and hostActivity must be assigned before setupWebView, which builds the URL
        // and the bridge from them.
        appContext = this;
        hostActivity = this;
        webView = (WebView) findViewById(R.id.web_view);
        noInternetView = (AppCompatTextView) findViewById(R.id.iv_no_internet);
        progressBar = (ProgressBar) findViewById(R.id.progress_web);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
        final Toolbar couplesToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(couplesToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.couples_report));
        }
        couplesToolbar.setNavigationIcon(R.drawable.backarrow);
        couplesToolbar.setNavigationOnClickListener(new CouplesReportCloseListener(this));

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getExtras() != null) {
                profileData = (NotificationRecord) intent.getSerializableExtra("PROFILEDATA");
                NotificationRecord partnerData = (NotificationRecord) intent.getSerializableExtra("PARTNERDATA");
                partnerIndex = intent.getStringExtra("partnerIndex");
                profileIndex = intent.getStringExtra("profileIndex");
                language = intent.getStringExtra("LANGUAGE");

                // A missing "productId" extra is stored as the string "null", which the check in
                // completePurchase and the one below both treat as no product.
                if (intent.getExtras().containsKey("productId")) {
                    productId = intent.getExtras().getString("productId");
                } else {
                    productId = "null";
                }


            }
        }


        try {
            if (!Prefs.getString(appContext, "COUPLESDATA").equals("")) {
                // Malformed stored JSON is only logged, leaving coupleData null so the bridge
                // falls back to default profile JSON.
                coupleData = new JSONObject(Prefs.getString(appContext, "COUPLESDATA").toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // Any setup failure is logged and the activity stays open without a loaded page.
            setupWebView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Pricing is loaded only for a new purchase; an existing cart product skips it.
        if (productId == null || productId.equals("null") || productId.equals("")) {
            PricingHelper priceLoader = new PricingHelper(new ReportLoadCallback(this));
            priceLoader.loadPricing(this, productCode);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The stopwatch started in onResume is stopped here, so each visible stretch is reported
        // as a separate screen view.
        AnalyticsTracker.trackScreenView(appContext, "CouplesHoroscopeResult", activityTracker.stopAndFormat(), "Couples Horoscope");
    }

    @Override
    public void onResume() {
        super.onResume();
        activityTracker.start();
    }

    public class JsBridge {
        public Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public String getApplicationLanguage() {
            return AppState.languageTag;
        }

        @JavascriptInterface
        public void getPriceDetails(final String sku) throws JSONException {
            if (AppUtils.isNetworkConnected(context)) {
                String isAnonymous = "true";
                if (FirebaseAuth.getInstance().getCurrentUser() != null && FirebaseAuth.getInstance().getCurrentUser().isAnonymous()) {
                    isAnonymous = "false";
                }
                final String finalIsAnonymous = isAnonymous;
                HoroscopeLoader horoscopePricing = new HoroscopeLoader(new HoroscopeLoader.ResultListener() {
                    @Override
                    public void onResult(final String result) {
                        purchaseInfo = result;
                        // loadUrl must run on the UI thread, hence the post. The result is
                        // inserted as a raw JavaScript argument, so it must be a valid expression
                        // such as a JSON object.
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl("javascript:nextItemPurchaseListener(" + result + ")");
                            }
                        });
                    }
                });
                horoscopePricing.fetchPrice(hostActivity, productCode, "Flat0", "Flat0", finalIsAnonymous);

            } else {
                AppUtils.showNoInternetSnackbar(context, findViewById(android.R.id.content));
            }
        }

        @JavascriptInterface
        public String getActiveProfileData() throws JSONException {
            try {
                if (!Prefs.getString(context, "COUPLESDATA").equals("")) {
                    coupleData = new JSONObject(Prefs.getString(context, "COUPLESDATA").toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String json;
            if (coupleData != null)
                json = coupleData.toString();
            else
                json = AppUtils.getDefaultProfileJson();


            return json;
        }

        @JavascriptInterface
        public void isHamMenuVisible(boolean ishamMenuVisible) {

            // Pull-to-refresh is turned off while the page reports its menu as visible, and back
            // on when hidden.
            if (ishamMenuVisible) {
                swipeRefresh.setEnabled(false);
            } else {
                swipeRefresh.setEnabled(true);
            }

        }

        @JavascriptInterface
        public void continueToPayment(final String productActual, final String couponValue) {

            if (AppUtils.isNetworkConnected(context)) {
                transactionId = System.currentTimeMillis() + "-" + AppUtils.getServerUserId(context);
                deviceId = AppUtils.getDeviceId(context);
                completePurchase(productCode);
            } else {
                AppUtils.showNoInternetSnackbar(context, findViewById(android.R.id.content));
            }


        }

        @JavascriptInterface
        public Boolean isInternetAvailable() {


            // Returns connectivity to the page and shows the offline snackbar on the WebView when
            // there is none.
            if (AppUtils.isNetworkConnected(context)) {
                return true;
            } else {
                AppUtils.showNoInternetSnackbar(context, webView);
                return false;
            }
        }

        @JavascriptInterface
        public void initPurchase(final String sku) throws JSONException {
            String isAnonymous = "true";
            if (FirebaseAuth.getInstance().getCurrentUser() != null && FirebaseAuth.getInstance().getCurrentUser().isAnonymous()) {
                isAnonymous = "false";
            }
            final String finalIsAnonymous = isAnonymous;

            // A cached result from an earlier getPriceDetails call is reused without a network
            // request; otherwise the price for the given sku is fetched.
            if (!purchaseInfo.equals("")) {
                handlePurchaseResponse(purchaseInfo, finalIsAnonymous);

            } else {
                if (AppUtils.isNetworkConnected(context)) {
                    HoroscopeLoader horoscopePricing = new HoroscopeLoader(new HoroscopeLoader.ResultListener() {
                        @Override
                        public void onResult(final String result) {
                            handlePurchaseResponse(result, finalIsAnonymous);

                        }
                    });
                    horoscopePricing.fetchPrice(hostActivity, sku, "Flat0", "Flat0", finalIsAnonymous);
                } else {
                    AppUtils.showNoInternetSnackbar(context, findViewById(android.R.id.content));
                }
            }


        }
    }

    /*WebView Client*/
    public class ReportWebViewClient extends WebViewClient {

        public ReportWebViewClient(CouplesReportCloseListener couplesReportCloseListener) {

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {

            Uri target = Uri.parse(url);
            Uri home = Uri.parse(currentUrl);
            if ("https".equalsIgnoreCase(target.getScheme()) && target.getHost() != null
                    && target.getHost().equalsIgnoreCase(home.getHost())) {
                webView.loadUrl(url);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, target));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
        }


        @Override
        public void onPageFinished(WebView view, String url) {


            // The scroll to the top runs 200 ms after the page finishes loading, on both the
            // WebView and the refresh container.
            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                public void run() {

                    webView.scrollTo(0, 0);
                    swipeRefresh.scrollTo(0, 0);
                }
            }, 200);

            // The content is shown again only when online, which undoes the swap made in
            // onReceivedError.
            if (AppUtils.isNetworkConnected(appContext)) {
                webView.setVisibility(View.VISIBLE);
                noInternetView.setVisibility(View.GONE);
            }
            if (progressBar.isShown()) {
                progressBar.setVisibility(View.GONE);
            }

            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }

        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            // Only ERROR_UNKNOWN swaps in the no-internet view; other error codes leave the layout
            // unchanged.
            switch (errorCode) {
                case android.webkit.WebViewClient.ERROR_UNKNOWN:
                    webView.setVisibility(View.GONE);
                    noInternetView.setVisibility(View.VISIBLE);
                    break;
            }


        }
    }



}
