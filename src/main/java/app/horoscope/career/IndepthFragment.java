/*
 * Hosts the in-depth horoscope report in a WebView tab and connects the page to native screens,
 * pricing and sign-in. After the view is created, initWebView sets up the WebView, asks
 * AppUtils.checkPurchaseHistory whether the report is masked and in which language, and loads the
 * report URL with those values. The page calls back through JsInterface, registered as "Android",
 * to read profile data and categories, change language, fetch prices, start a purchase or sign-in,
 * and open other screens. Pricing results from HoroscopeLoader.fetchPrice reach handlePricing,
 * which opens ConfirmProfileActivity for signed-in users or a sign-in dialog for anonymous ones.
 * The static reloading flag, shared with ReportReloader, selects whether profile data comes from
 * the temporary or the current user.
 */
package app.horoscope.career;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.analytics.AnalyticsHelper;
import app.analytics.AnalyticsTracker;
import app.analytics.Stopwatch;
import app.horoscope.callback.HoroscopeLoader;
import app.model2.AnalyticsEvent;
import app.model2.NotificationRecord;
import app.util.AppConstants;
import app.util.AppState;
import app.util.AppUtils;

import com.alvorio.dailyhoroscope.view.LauncherActivity;
import com.alvorio.dailyhoroscope.view.helper.CustomWebView;
import com.alvorio.dailyhoroscope.view.helper.HandleAnonymousLogin;
import com.alvorio.dailyhoroscope.view.prediction.activity.ConfirmProfileActivity;
import com.alvorio.dailyhoroscope.view.prediction.activity.FeaturesActivity;
import com.alvorio.dailyhoroscope.view.prediction.activity.MatchingActivity;
import com.alvorio.dailyhoroscope.view.prediction.useractivity.UserListAll;
import com.alvorio.horoscope.malayalam.R;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;

import androidx.appcompat.app.AppCompatActivity;
import app.prefs.Prefs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndepthFragment extends Fragment {
    /**
     * Only https links whose host equals this value stay inside the WebView; PageWebViewClient
     * sends every other link to an outside app.
     */
    private static final String REPORT_HOST = "apps.horoscope.example";
    public ProgressBar progressBar;
    public CustomWebView webView;
    /**
     * Set in onAttach, so it holds the most recently attached fragment and is null before any
     * attach.
     */
    public static IndepthFragment instance;
    public Context context;
    public ArrayList<String> labels;
    public String tabName = "IndepthTab";
    public AppCompatTextView noInternetView;
    /**
     * "0" means the purchase check reported the report as unmasked; any other value is sent to the
     * page as the mask parameter unchanged.
     */
    public String maskValue = "1";
    public AppCompatActivity activity;
    /**
     * Static so ReportReloader can set it; when true, getActiveProfileData reads the temporary
     * user instead of the current one.
     */
    public static boolean reloading = false;
    public String sku;
    public String predictionCategories;
    /**
     * Joined into one quoted list and sent to the purchase-history check on every
     * fetchHoroscopeData call.
     */
    public String[] languages = {"LI", "CCMB", "CIJC", "CMIJ"};
    public String language;
    public LauncherActivity launcherActivity;
    public SwipeRefreshLayout swipeRefresh;
    public HandleAnonymousLogin anonymousLogin;
    /**
     * pricingJson and pricingSku cache the last response from getPriceDetails; initPurchase reuses
     * the cache only while the requested sku equals pricingSku.
     */
    public String pricingJson = "";
    public String pricingSku;
    public Stopwatch pendingTasks = new Stopwatch(new Handler());

    /**
     * Returns the fragment stored by onAttach, or null if no fragment has attached yet.
     */
    public static synchronized IndepthFragment getInstance(String tabName, String reportLanguage) {
        return instance;
    }

    /**
     * Records proceedAnyway in the static reloading flag before the check, queries the purchase
     * history for the current language, and logs a product view labelled "Unmasked" when
     * response[0] is "0" and "Masked" otherwise. labels is rebuilt on each call and holds only the
     * current language. mode is 0 on first load and 1 for language changes and reloads.
     */
    public final String[] fetchHoroscopeData(int mode, boolean proceedAnyway){
        reloading = proceedAnyway;
        String languageList = AppUtils.joinQuoted(languages);
        //response[0] - masked , response[1] - report language
        String[] response = AppUtils.checkPurchaseHistory(activity, languageList, language, mode, proceedAnyway);
        labels = new ArrayList<>();
        labels.add(language);
        String maskMode = "Masked";
        if (response[0].equals("0"))
            maskMode = "Unmasked";
        AnalyticsEvent analyticsEvent = new AnalyticsEvent("Indepth Horoscope", "Indepth Tab", "N/A", "N/A", "N/A",  "LI", "N/A", "N/A", activity, labels);
        AnalyticsTracker.trackProductView(context, analyticsEvent, maskMode);
        return response;
    }

    /**
     * A current user that is anonymous gets userId "false", and handlePricing then shows the
     * sign-in dialog instead of the payment screen. When offline, an indefinite snackbar offers
     * Retry, which calls this method again.
     */
    public void requestPricing(){
        if (AppUtils.isNetworkConnected(context)) {
            // userId stays "true" unless there is a current user and it is anonymous.
            String userId = "true";
            if(FirebaseAuth.getInstance().getCurrentUser() != null && FirebaseAuth.getInstance().getCurrentUser().isAnonymous())
                userId = "false";

            final String lUserId = userId;

            HoroscopeLoader horoscopeLoader = new HoroscopeLoader(new HoroscopeLoader.ResultListener() {
                @Override
                public void onResult(String result) {
                    handlePricing(result, lUserId);
                }
            });
            horoscopeLoader.fetchPrice(activity, sku, "Flat0", "Flat0", userId);
        } else {
            Snackbar customSnackbar = Snackbar.make(LauncherActivity.internetErrorView,
                    getResources().getString(R.string.snackbar_text), Snackbar.LENGTH_INDEFINITE);
            customSnackbar.setAction("Retry", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestPricing();
                }
            });
            customSnackbar.show();
        }
    }

    /**
     * userId "true" covers both a signed-in account and no user at all. The final price is
     * basePrice minus the sum of the three discounts; for example basePrice 500, defaultDiscount
     * 100, appDiscount 50, couponDiscount 0 gives 500 - 150 = 350, passed as the string "350". A
     * malformed outer or inner JSON only prints the stack trace, so no screen opens.
     */
    public void handlePricing(String result, final String userId){
        JSONObject priceObject = null;
        try {
            priceObject = new JSONObject(result);
            if(userId.equals("true")){
                String pricing = priceObject.getString("pricing");
                // The sku sent to the payment screen comes from the response, not from the field
                // of the same name.
                final String sku = priceObject.getString("sku");
                try {
                    JSONObject priceObj = new JSONObject(pricing);
                    int finalPrice = Integer.parseInt(priceObj.getString("basePrice")) - (Integer.parseInt(priceObj.getString("defaultDiscount")) + Integer.parseInt(priceObj.getString("appDiscount")) + Integer.parseInt(priceObj.getString("couponDiscount")));
                    String eventArrayOption[] = {"payment_continue_horoscope", "scr_horoscope", sku};
                    AnalyticsHelper.logEvent(context, "mca_continue_to_payment_horoscope", eventArrayOption);
                    Intent paymentIntent = new Intent(context, ConfirmProfileActivity.class);
                    paymentIntent.putExtra("reportLanguage", language);
                    paymentIntent.putExtra("from", "Indepth");
                    paymentIntent.putExtra("sku", sku);
                    paymentIntent.putExtra("price", String.valueOf(finalPrice));
                    context.startActivity(paymentIntent);
                    AnalyticsTracker.trackBuyNowAction(context, sku, tabName);
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                // Replaces the HandleAnonymousLogin created in onViewCreated with one built from
                // the context, and onActivityResult later uses this instance.
                anonymousLogin = new HandleAnonymousLogin(context);
                AppUtils.showGoogleSignInDialog(context, anonymousLogin, "Indepth");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Posting to the WebView queue runs the reload on the UI thread, which loadUrl requires even
     * when this is called from a background thread.
     */
    public void postResult(final String status, final String lang) {
        webView.post(new ReportReloader(this, status, lang));
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // activity stays null when the host is not an AppCompatActivity. instance is set after
        // every attach, so it always refers to the last attached fragment.
        if (context instanceof AppCompatActivity) {
            activity = ((AppCompatActivity) context);
        }
        //set instance
        instance = this;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.indepth_content, container, false);
    }

    /**
     * The JavaScript interface and both clients are attached before loadUrl, so the first page
     * load can already call into JsInterface. The purchase check runs before the URL is built
     * because it supplies the mask and, when unmasked, replaces language with the report language
     * from response[1].
     */
    @SuppressLint("SetJavaScriptEnabled")
    public final void initWebView() throws JSONException {
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        configureWebView();
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webView.setScrollContainer(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webView.addJavascriptInterface(new JsInterface(context), "Android");
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new PageWebViewClient());
        String[] response = fetchHoroscopeData(0, false);
        maskValue = response[0];
        if(maskValue.equals("0"))
            language = response[1];
        String Url = "https://apps.horoscope.example/horoscope-app/app/free-horoscope-reports.php?v=2.0.0.6-Mal" + "&lang=" + language + "&appLang=" + "MAL" + "&mask=" + maskValue;
        webView.loadUrl(Url);
        // Pull-to-refresh clears the reloading flag, so the page reads the current user again; the
        // reload happens only when online, and the spinner stops at once instead of waiting for
        // the page.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloading = false;
                configureWebView();
                if(AppUtils.isNetworkConnected(context))
                    webView.reload();
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Called before each load or reload. When online it clears the cache and history first and
     * then sets LOAD_CACHE_ELSE_NETWORK; when offline it keeps the cache and uses LOAD_CACHE_ONLY,
     * so a previously cached report can still be shown.
     */
    public final void configureWebView() {
        String appCachePath = context.getApplicationContext().getCacheDir().getAbsolutePath();
        if (AppUtils.isNetworkConnected(context)) {
            webView.clearCache(true);
            webView.clearHistory();
        }
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        if (AppUtils.isNetworkConnected(context))
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        else
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be looked up before initWebView, which uses webView and swipeRefresh;
        // language is also read here because initWebView puts it into the URL.
        webView = view.findViewById(R.id.web_view);
        noInternetView = view.findViewById(R.id.iv_no_internet);
        progressBar = view.findViewById(R.id.progress_web);
        swipeRefresh = view.findViewById(R.id.swipeContainer);
        anonymousLogin = new HandleAnonymousLogin();
        language = AppUtils.getAppLanguage(context);
        webView.setFragment(this);
        // The cast throws ClassCastException unless the host activity is a LauncherActivity;
        // setMenuEnabled depends on this reference.
        launcherActivity = (LauncherActivity) getActivity();
        try {
            initWebView();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // These keys match the one AddorEditProfile passes to Prefs.putBoolean, so returning from
        // the profile list can reload the report.
        if (Prefs.getBoolean(activity, "profileSwitchHoroscope") || Prefs.getBoolean(activity, "shouldRefreshHoroscope")) {
            configureWebView();
            if (AppUtils.isNetworkConnected(context))
                webView.reload();
            Prefs.remove(activity, "profileSwitchHoroscope");
            Prefs.remove(activity, "shouldRefreshHoroscope");
        }
        pendingTasks.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        // Only results with request code 9001 are read, and they are handled as Google sign-in
        // results; any other request code is ignored.
        if (requestCode == 9001) {
            GoogleSignInResult googleSignInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

            if (googleSignInResult.isSuccess()){
                GoogleSignInAccount account = googleSignInResult.getSignInAccount();
                Bundle bunApp = new Bundle();
                bunApp.putString(FirebaseAnalytics.Param.ITEM_NAME, "Anonymous converted to Google Account");
                mFirebaseAnalytics.logEvent("anonymous_to_google_converted", bunApp);
                // Ensures the shared AppUtils.progressDialog is showing before linking: one is
                // created if none exists, and if it is not visible a new dialog is shown and
                // stored in its place, so linkWithCredentials receives a visible dialog.
                if (AppUtils.progressDialog == null) {
                    AppUtils.initProgressDialog(activity);
                }
                if(!AppUtils.progressDialog.isShowing()) {
                    ProgressDialog waitDialog = ProgressDialog.show(context, null, context.getResources().getString(R.string.please_wait), false, true);
                    waitDialog.setCancelable(true);
                    waitDialog.setCanceledOnTouchOutside(false);
                    waitDialog.show();
                    AppUtils.progressDialog = waitDialog;
                }
                // Links the anonymous Firebase user to the chosen Google account, passing the sku
                // from the last pricing request.
                anonymousLogin.linkWithCredentials(account, activity, sku, null, null, AppUtils.progressDialog);
            } else {
                // On failure the shared dialog is dismissed only if it is showing, and the failure
                // is logged to Firebase Analytics.
                if(AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing())
                    AppUtils.progressDialog.dismiss();
                Bundle bunApp = new Bundle();
                bunApp.putString(FirebaseAnalytics.Param.ITEM_NAME, "link with google failed");
                mFirebaseAnalytics.logEvent("anonymous_login_linking_failed", bunApp);
            }
        }
    }

    /**
     * Passes the flag unchanged to LauncherActivity.lockPaging.
     */
    public void setMenuEnabled(boolean isEnabled) {
        this.launcherActivity.lockPaging(isEnabled);
    }

    public class JsInterface {
        public Context context;

        public JsInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public String bootstrap() throws JSONException {

            if(AppUtils.isNetworkConnected(context)){
                predictionCategories = getPredictionCategories();
            }else{
                Snackbar customSnackbar = Snackbar.make(LauncherActivity.internetErrorView,
                        getResources().getString(R.string.snackbar_text), Snackbar.LENGTH_INDEFINITE);
                customSnackbar.setAction("Retry", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            predictionCategories = getPredictionCategories();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                customSnackbar.show();
            }
            return getPredictionCategories();
        }

        @JavascriptInterface
        public void openURL(String url) {
            if (AppUtils.isNetworkConnected(IndepthFragment.this.context)) {
                Intent intent = new Intent(IndepthFragment.this.context, MatchingActivity.class);
                intent.putExtra("loadUrl", url);
                startActivity(intent);
            } else {
                AppUtils.showNoInternetSnackbar(IndepthFragment.this.context, LauncherActivity.internetErrorView);
            }
        }

        @JavascriptInterface
        public void isHamMenuVisible(boolean isVisible){
            // Pull-to-refresh is disabled while the page reports its menu as visible, so a
            // downward swipe on the menu does not reload the report.
            swipeRefresh.post(() -> swipeRefresh.setEnabled(!isVisible));
        }

        @JavascriptInterface
        public String getApplicationLanguage() {
            return AppState.languageTag;
        }

        @JavascriptInterface
        public void languageChanged(String language) {
            reloading = false;
            IndepthFragment.this.language = language.toUpperCase();
            String[] responseData = fetchHoroscopeData(1, false);
            maskValue = responseData[0];
            final String Url = "https://apps.horoscope.example/horoscope-app/app/free-horoscope-reports.php?v=2.0.0.6-Mal" + "&lang=" + IndepthFragment.this.language + "&appLang=" + "MAL" + "&mask=" + maskValue;
            webView.post(new Runnable() {
                @Override
                public void run() {
                    configureWebView();
                    webView.loadUrl(Url);
                }
            });
        }

        @JavascriptInterface
        public void initPurchase(String sku) throws JSONException {
            String eventArrayOption[] = {AnalyticsHelper.getInstallReferrer(activity), "scr_horoscope", sku};
            AnalyticsHelper.logEvent(activity, "mca_pay_attempt", eventArrayOption);
            String userId = "true";
            if(FirebaseAuth.getInstance().getCurrentUser() != null
                    && FirebaseAuth.getInstance().getCurrentUser().isAnonymous()){
                userId = "false";
            }
            // Once getPriceDetails has stored a response, that cached pricing is used for later
            // purchases of the same sku.
            if(!pricingJson.equals("") && sku.equals(pricingSku)){
                handlePricing(pricingJson, userId);
            }else if (AppUtils.isNetworkConnected(context)) {
                IndepthFragment.this.sku = sku;
                final String lUserId = userId;

                HoroscopeLoader horoscopeLoader = new HoroscopeLoader(new HoroscopeLoader.ResultListener() {
                    @Override
                    public void onResult(String result) {
                        handlePricing(result, lUserId);
                    }
                });
                horoscopeLoader.fetchPrice(activity, sku, "Flat0", "Flat0", userId);
            } else {
                AppUtils.showNoInternetSnackbar(context, LauncherActivity.internetErrorView);
            }
        }

        @JavascriptInterface
        public void getPriceDetails(String sku) throws JSONException {
            String eventArrayOption[] = {AnalyticsHelper.getInstallReferrer(activity), "scr_horoscope", sku};
            AnalyticsHelper.logEvent(activity, "mca_pay_attempt", eventArrayOption);
            if (AppUtils.isNetworkConnected(context)) {
                String userId = "true";
                if(FirebaseAuth.getInstance().getCurrentUser() != null && FirebaseAuth.getInstance().getCurrentUser().isAnonymous())
                    userId = "false";
                IndepthFragment.this.sku = sku;

                HoroscopeLoader horoscopeLoader = new HoroscopeLoader(new HoroscopeLoader.ResultListener() {
                    @Override
                    public void onResult(final String result) {
                        pricingJson = result;
                        pricingSku = sku;
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl("javascript:nextItemPurchaseListener(" + result + ")");
                            }
                        });
                    }
                });
                horoscopeLoader.fetchPrice(activity, IndepthFragment.this.sku, "Flat0", "Flat0", userId);
            } else {
                AppUtils.showNoInternetSnackbar(context, LauncherActivity.internetErrorView);
            }
        }

        /**
         * Throws JSONException if the config has no prediction_categories array.
         */
        public final String getPredictionCategories() throws JSONException {

            JSONArray predictionCategories = AppUtils.getHoroscopeConfig().getJSONArray("prediction_categories");
            return predictionCategories.toString();
        }

        @JavascriptInterface
        public Boolean isInternetAvailable() {
            if (AppUtils.isNetworkConnected(context)) {
                return true;
            } else {
                AppUtils.showNoInternetSnackbar(context, webView);
                return false;
            }
        }

        @JavascriptInterface
        public void signInUser() {
            if(AppUtils.isNetworkConnected(context)){
                AppConstants.cachedHoroscope = "Indepth";
                anonymousLogin = new HandleAnonymousLogin(context);
                AppUtils.progressDialog = new ProgressDialog(context);
                AppUtils.progressDialog.setCanceledOnTouchOutside(false);
                AppUtils.progressDialog.setCancelable(true);
                AppUtils.progressDialog.setMessage(context.getString(R.string.please_wait_google_sync));
                anonymousLogin.getGoogleAccount(context, AppUtils.progressDialog);
            }else{
                AppUtils.showNoInternetSnackbar(context, LauncherActivity.internetErrorView);
            }
        }

        @JavascriptInterface
        public void AddorEditProfile(String current_url) {
            Intent intent2 = new Intent(context, UserListAll.class);
            Prefs.putBoolean(context, "profileSwitchHoroscope", true);
            startActivity(intent2);
            activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
            String eventArrayOption[] = {"edit_profile", "tab_horoscope", ""};
            AnalyticsHelper.logEvent(context, "mca_click", eventArrayOption);
        }

        @JavascriptInterface
        public String getActiveProfileData() throws JSONException {
            NotificationRecord activeProfile;
            if (reloading){
                activeProfile = AppUtils.getTempUser(context);
            }else{
                activeProfile = AppUtils.getCurrentUser(context);
            }
            if (activeProfile.timestamp != 0L) {
                return activeProfile.userPlaceJson;
            }
            return AppUtils.getProfileNotSetError();
        }

        @JavascriptInterface
        public void showFeatures(String sku) {
            if (AppUtils.isNetworkConnected(context)) {
                Intent intent = new Intent(context, FeaturesActivity.class);
                intent.putExtra("sku", sku);
                intent.putExtra("title", sku);
                context.startActivity(intent);
            } else {
                AppUtils.showNoInternetSnackbar(context, LauncherActivity.internetErrorView);
            }
        }

        @JavascriptInterface
        public void FirebaseTracker(String tracker, String params) {
            String eventArrayOption[] = params.split(",");
            AnalyticsHelper.logEvent(context, tracker, eventArrayOption);
        }

    }

    public class PageWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Returns true for every URL, so the WebView never loads a URL on its own here: matching
         * https report links are loaded explicitly, and all others go to an outside app through
         * ACTION_VIEW, and are dropped if no app can handle them.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            if ("https".equalsIgnoreCase(uri.getScheme()) && REPORT_HOST.equalsIgnoreCase(uri.getHost())) {
                view.loadUrl(url);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Only ERROR_UNKNOWN swaps the WebView for the no-internet view; onPageFinished
            // reverses this when the network is back.
            if(errorCode == WebViewClient.ERROR_UNKNOWN){
                noInternetView.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (progressBar.isShown()) {
                progressBar.setVisibility(View.GONE);
            }
            // Scrolling to the top is delayed by 200 ms, after the page finished, and resets both
            // the WebView and the refresh container.
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    webView.scrollTo(0, 0);
                    swipeRefresh.scrollTo(0, 0);
                }
            };
            handler.postDelayed(runnable, 200);
            // The WebView is shown again only when online, so an offline load that finished from
            // cache keeps the current visibility.
            if (AppUtils.isNetworkConnected(context)) {
                webView.setVisibility(View.VISIBLE);
                noInternetView.setVisibility(View.GONE);
            }
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }
}
