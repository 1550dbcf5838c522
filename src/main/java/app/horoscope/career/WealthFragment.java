/*
 * Hosts a WebView that shows the wealth horoscope page and answers its script calls. onAttach
 * stores the context, activity and static instance. onViewCreated finds the views, reads the app
 * language and calls setupWebView, which configures the WebView, registers WealthJsInterface as
 * "Android", fetches a mask value and loads the page URL. The page then calls back for profile
 * data, pricing, purchase, sign-in and navigation. Pricing results go through
 * handlePricingResponse, which opens ConfirmProfileActivity or a Google sign-in dialog. The static
 * masked flag, shared with LanguageRefreshTask, chooses whether profile lookups use the temporary
 * or the current user.
 */
package app.horoscope.career;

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
import com.alvorio.dailyhoroscope.view.helper.CustomWebViewWealth;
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

import org.json.JSONException;
import org.json.JSONObject;

public class WealthFragment extends Fragment {

    /**
     * Assigned in onViewCreated; every method that touches it assumes the view has already been
     * created.
     */
    public CustomWebViewWealth webView;
    public String predictionCategories;
    public ProgressBar progressBar;
    public Context context;
    /**
     * Set in onAttach and returned by getInstance, so it holds the fragment that attached last.
     */
    public static WealthFragment instance;
    public AppCompatActivity activity;
    public String tabName = "wealthTab";
    /**
     * Last pricing response from getPriceDetails, paired with cachedPricingSku; initPurchase
     * reuses it only when it is non-empty and the sku matches.
     */
    public String cachedPricing = "";
    public String cachedPricingSku;
    public AppCompatTextView noInternetText;
    public SwipeRefreshLayout swipeRefresh;
    public HandleAnonymousLogin anonymousLogin;
    public String sku;
    /**
     * Static, so every instance and LanguageRefreshTask share one value; getActiveProfileData
     * reads it to pick the temporary or the current user.
     */
    public static boolean masked;
    public String reportLanguage;
    /**
     * Replaced by the first element that checkPurchaseHistory returns and sent as the mask
     * parameter of every page URL.
     */
    public String maskValue = "1";
    public ArrayList<String> languageList;
    /**
     * Quoted and joined by fetchHoroscopeData before the purchase-history check.
     */
    public String[] categoryCodes = {"WL", "CMWD", "CWCN"};
    public LauncherActivity launcherActivity;
    /**
     * Started in onResume; Handler() binds to the Looper of the thread that constructs the
     * fragment.
     */
    public Stopwatch observer = new Stopwatch(new Handler());


    public class WealthJsInterface {
        public Context context;

        public WealthJsInterface(Context ctx) {
            context = ctx;
        }


        /**
         * Serializes the prediction_categories array of the horoscope config; throws JSONException
         * if that key is missing.
         */
        public final String predictionCategoriesJson() throws JSONException {
            JSONObject horoscopeConfig = AppUtils.getHoroscopeConfig();
            return horoscopeConfig.getJSONArray("prediction_categories").toString();
        }

        @JavascriptInterface
        public String bootstrap() throws JSONException {
            if (AppUtils.isNetworkConnected(context)) {
                predictionCategories = predictionCategoriesJson();
            } else {
                Snackbar snackbar = Snackbar
                        .make(LauncherActivity.internetErrorView, getResources().getString(R.string.snackbar_text), Snackbar.LENGTH_INDEFINITE)
                        .setAction("Retry", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    predictionCategories = predictionCategoriesJson();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                snackbar.show();
            }
            return predictionCategoriesJson();
        }

        @JavascriptInterface
        public String getActiveProfileData() throws JSONException {
            NotificationRecord currentUser;
            if (masked) {
                currentUser = AppUtils.getTempUser(context);
            } else {
                currentUser = AppUtils.getCurrentUser(context);
            }
            // A timestamp of 0 counts as no profile, so the profile-not-set error JSON is returned
            // instead of the place JSON.
            if (currentUser.timestamp != 0) {
                return currentUser.userPlaceJson;
            }
            return AppUtils.getProfileNotSetError();
        }

        @JavascriptInterface
        public void isHamMenuVisible(boolean bool) {
            // Posted to the UI thread; pull-to-refresh is enabled only while the page reports the
            // menu as hidden.
            swipeRefresh.post(() -> swipeRefresh.setEnabled(!bool));
        }

        @JavascriptInterface
        public String getApplicationLanguage() {
            return AppState.languageTag;
        }

        @JavascriptInterface
        public void AddorEditProfile(String params) {
            Intent intent = new Intent(context, UserListAll.class);
            // This flag makes onResume clear the cache and reload the page when the user comes
            // back from the profile list.
            Prefs.putBoolean(context, "profileSwitchWealth", true);
            startActivity(intent);
            activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
            String[] data = {"edit_profile", "tab_wealth", ""};
            AnalyticsHelper.logEvent(context, "mca_click", data);
        }

        @JavascriptInterface
        public void FirebaseTracker(String event_name, String params) {
            // params is a comma-separated list split into the array logEvent takes; for example
            // "a,b,c" becomes three entries.
            String keyPairs[] = params.split(",");
            AnalyticsHelper.logEvent(context, event_name, keyPairs);
        }

        @JavascriptInterface
        public Boolean isInternetAvailable() {
            if (AppUtils.isNetworkConnected(context)) {
                return true;
            } else {
                AppUtils.showNoInternetSnackbar(context, webView);

            }
            return false;
        }

        @JavascriptInterface
        public void initPurchase(final String sku) throws JSONException {
            String params[] = {AnalyticsHelper.getInstallReferrer(activity), "scr_wealth", sku};
            AnalyticsHelper.logEvent(activity, "mca_pay_attempt", params);
            // "false" only when the signed-in user is anonymous, and "true" when no user or a
            // non-anonymous user is signed in; handlePricingResponse uses it to choose checkout or
            // sign-in.
            final String notAnonymous = (FirebaseAuth.getInstance().getCurrentUser() != null && FirebaseAuth.getInstance().getCurrentUser().isAnonymous()) ? "false" : "true";
            // A cached response is reused only for the sku getPriceDetails priced last; otherwise
            // a fresh fetch needs network, and offline only a snackbar appears.
            if (!cachedPricing.equals("") && sku.equals(cachedPricingSku)) {
                handlePricingResponse(cachedPricing, notAnonymous);
            } else {
                if (AppUtils.isNetworkConnected(context)) {
                    // Kept on the fragment so that requestPricing and the credential linking in
                    // onActivityResult work with the same sku.
                    WealthFragment.this.sku = sku;
                    HoroscopeLoader horoscopeLoader = new HoroscopeLoader(new HoroscopeLoader.ResultListener() {
                        @Override
                        public void onResult(String result) {
                            handlePricingResponse(result, notAnonymous);
                        }
                    });
                    horoscopeLoader.fetchPrice(activity, WealthFragment.this.sku, "Flat0", "Flat0", notAnonymous);
                } else {
                    AppUtils.showNoInternetSnackbar(context, LauncherActivity.internetErrorView);
                }
            }

        }

        @JavascriptInterface
        public void getPriceDetails(final String sku) throws JSONException {
            String params[] = {AnalyticsHelper.getInstallReferrer(activity), "scr_wealth", sku};
            AnalyticsHelper.logEvent(activity, "mca_pay_attempt", params);
            if (AppUtils.isNetworkConnected(context)) {
                final String notAnonymous = (FirebaseAuth.getInstance().getCurrentUser() != null && FirebaseAuth.getInstance().getCurrentUser().isAnonymous()) ? "false" : "true";
                WealthFragment.this.sku = sku;
                HoroscopeLoader loader = new HoroscopeLoader(new HoroscopeLoader.ResultListener() {
                    @Override
                    public void onResult(final String result) {
                        cachedPricing = result;
                        cachedPricingSku = sku;
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                // The response text is spliced directly into the call, so it has
                                // to be a valid script expression such as a JSON object.
                                webView.loadUrl("javascript:nextItemPurchaseListener(" + result + ")");
                            }
                        });
                    }
                });
                loader.fetchPrice(activity, WealthFragment.this.sku, "Flat0", "Flat0", notAnonymous);
            } else {
                AppUtils.showNoInternetSnackbar(context, LauncherActivity.internetErrorView);
            }
        }

        @JavascriptInterface
        public void languageChanged(String language) {
            masked = false;
            reportLanguage = language.toUpperCase();
            final String[] tempMaskValue = fetchHoroscopeData(1, false);
            maskValue = tempMaskValue[0];
            final String url = "https://apps.horoscope-service.example/horoscope/app/wealth-horoscope.php?v=2.0.0.6-Mal" + "&lang=" + reportLanguage + "&appLang=MAL&mask=" + maskValue;
            webView.post(new Runnable() {
                @Override
                public void run() {
                    configureCache();
                    webView.loadUrl(url);
                }
            });
        }

        @JavascriptInterface
        public void showFeatures(String sku) {
            if (AppUtils.isNetworkConnected(context)) {
                Intent intent = new Intent(context, FeaturesActivity.class);
                // The same sku value fills both the sku and the title extras.
                intent.putExtra("sku", sku);
                intent.putExtra("title", sku);
                context.startActivity(intent);
            } else {
                AppUtils.showNoInternetSnackbar(context, LauncherActivity.internetErrorView);
            }
        }

        @JavascriptInterface
        public void signInUser() {
            if (AppUtils.isNetworkConnected(context)) {
                AppConstants.cachedHoroscope = "wealthHoroscope";
                anonymousLogin = new HandleAnonymousLogin(context);
                // Stored in the shared AppUtils.progressDialog so that onActivityResult can reuse
                // or dismiss it once the sign-in result arrives.
                AppUtils.progressDialog = new ProgressDialog(context);
                AppUtils.progressDialog.setCanceledOnTouchOutside(false);
                AppUtils.progressDialog.setCancelable(true);
                AppUtils.progressDialog.setMessage(context.getString(R.string.please_wait_google_sync));
                anonymousLogin.getGoogleAccount(context, AppUtils.progressDialog);
            } else {
                AppUtils.showNoInternetSnackbar(context, LauncherActivity.internetErrorView);
            }
        }


        @JavascriptInterface
        public void openURL(String url) {
            if (AppUtils.isNetworkConnected(WealthFragment.this.context)) {
                Intent intent = new Intent(WealthFragment.this.context, MatchingActivity.class);
                intent.putExtra("loadUrl", url);
                startActivity(intent);
            } else {
                AppUtils.showNoInternetSnackbar(WealthFragment.this.context, LauncherActivity.internetErrorView);
            }
        }

    }

    /**
     * Returns the fragment onAttach stored last, or null if none has attached; neither argument is
     * read.
     */
    public static synchronized WealthFragment getInstance(String transitFromDetails, String sku) {
        return instance;
    }

    /**
     * Sets the shared masked flag and asks checkPurchaseHistory about the three category codes in
     * reportLanguage. It then logs a product view labelled Unmasked when data[0] is "0" and Masked
     * otherwise. It uses activity from onAttach and reportLanguage from onViewCreated or a
     * language change. setupWebView also reads data[1].
     */
    public final String[] fetchHoroscopeData(int type, boolean isMask) {
        masked = isMask;
        String categoriesQuotedAndJoined = AppUtils.joinQuoted(categoryCodes);
        final String[] data = AppUtils.checkPurchaseHistory(activity, categoriesQuotedAndJoined, reportLanguage, type, isMask);
        // Rebuilt on each call, so the analytics event carries only the current language.
        languageList = new ArrayList<>();
        languageList.add(reportLanguage);
        String isMasked = data[0].equals("0") ? "Unmasked" : "Masked";
        AnalyticsEvent analyticsEvent = new AnalyticsEvent("Wealth Horoscope", "Wealth Tab", "N/A", "N/A", "N/A", "WL", "N/A", "N/A", activity, languageList);
        AnalyticsTracker.trackProductView(context, analyticsEvent, isMasked);
        return data;
    }

    public WealthFragment() {
    }

    /**
     * Fetches pricing for the stored sku. Offline, the Retry action calls this method again, so
     * each tap retries until a fetch can start.
     */
    public void requestPricing() {

        if (AppUtils.isNetworkConnected(context)) {
            final String notAnonymous = (FirebaseAuth.getInstance().getCurrentUser() != null && FirebaseAuth.getInstance().getCurrentUser().isAnonymous()) ? "false" : "true";
            HoroscopeLoader horoscopeLoader = new HoroscopeLoader(new HoroscopeLoader.ResultListener() {
                @Override
                public void onResult(String result) {
                    handlePricingResponse(result, notAnonymous);
                }
            });
            horoscopeLoader.fetchPrice(activity, sku, "Flat0", "Flat0", notAnonymous);
        } else {
            Snackbar snackbar = Snackbar
                    .make(LauncherActivity.internetErrorView, getResources().getString(R.string.snackbar_text), Snackbar.LENGTH_INDEFINITE)
                    .setAction("Retry", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            requestPricing();
                        }
                    });
            snackbar.show();
        }
    }

    /**
     * isNotRegistered carries the notAnonymous string: "true" leads to checkout and any other
     * value shows the Google sign-in dialog.
     */
    public void handlePricingResponse(String result, String isNotRegistered) {
        try {
            final JSONObject priceResponse = new JSONObject(result);
            if (isNotRegistered.equals("true")) {
                // The pricing value is itself a JSON string nested inside the response, so it is
                // parsed a second time.
                String inApp = priceResponse.getString("pricing");
                String sku = priceResponse.getString("sku");
                try {
                    final JSONObject inAppItem = new JSONObject(inApp);
                    int price = Integer.parseInt(inAppItem.getString("basePrice"));
                    // The final price is basePrice minus the sum of three discounts; for example
                    // 500 - (100 + 50 + 0) = 350. All four fields must hold integer strings for
                    // parseInt.
                    int discount = Integer.parseInt(inAppItem.getString("defaultDiscount")) + Integer.parseInt(inAppItem.getString("appDiscount")) + Integer.parseInt(inAppItem.getString("couponDiscount"));
                    int finalPrice = price - discount;
                    String params[] = {"payment_continue_horoscope", "scr_horoscope", sku};
                    AnalyticsHelper.logEvent(context, "mca_continue_to_payment_horoscope", params);
                    Intent intent = new Intent(context, ConfirmProfileActivity.class);
                    intent.putExtra("reportLanguage", reportLanguage);
                    intent.putExtra("from", "wealthHoroscope");
                    intent.putExtra("sku", sku);
                    intent.putExtra("price", String.valueOf(finalPrice));
                    context.startActivity(intent);
                    AnalyticsTracker.trackBuyNowAction(context, sku, tabName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                anonymousLogin = new HandleAnonymousLogin(context);
                AppUtils.showGoogleSignInDialog(context, anonymousLogin, "wealthHoroscope");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Queues LanguageRefreshTask on the WebView's thread; only status "success" switches the page
     * to the given language in masked mode.
     */
    public void postToWebView(String status, String data) {
        webView.post(new LanguageRefreshTask(this, status, data));
    }

    public class WealthWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // The Handler binds to the callback's thread, and both views scroll back to the top
            // 200 ms after the page finishes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    webView.scrollTo(0, 0);
                    swipeRefresh.scrollTo(0, 0);
                }
            }, 200);
            // The page is shown and the offline text hidden only when online; offline, the state
            // left by onReceivedError stays.
            if (AppUtils.isNetworkConnected(context)) {
                webView.setVisibility(View.VISIBLE);
                noInternetText.setVisibility(View.GONE);
            }
            if (progressBar.isShown()) {
                progressBar.setVisibility(View.GONE);
            }
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            // https links to the service host load in this WebView, and any other URL goes to an
            // external ACTION_VIEW handler. True is returned in both cases because the first
            // branch already calls loadUrl itself.
            if ("https".equalsIgnoreCase(uri.getScheme())
                    && "apps.horoscope-service.example".equalsIgnoreCase(uri.getHost())) {
                view.loadUrl(url);
                return true;
            }
            try {
                // If no app can handle the URI, the exception is printed and the tap does nothing.
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // -1 is WebViewClient.ERROR_UNKNOWN; only that code swaps the page for the no-internet
            // text.
            if (errorCode == -1) {
                noInternetText.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Online, it clears the cache and history and then prefers cached content, falling back to
     * network. Offline, the cache is kept and only cached content is served. It runs before every
     * load or reload so the mode matches the current connection.
     */
    public final void configureCache() {
        if (AppUtils.isNetworkConnected(context)) {
            webView.clearCache(true);
            webView.clearHistory();
        }
        String cachePath = context.getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(cachePath);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        if (AppUtils.isNetworkConnected(context)) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);
        }
    }
    /**
     * Runs after onViewCreated has found the views. The bridge is registered before the first
     * loadUrl so the page can call Android from its first script.
     */
    public final void setupWebView() throws JSONException {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        configureCache();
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
        webView.addJavascriptInterface(new WealthJsInterface(context), "Android");
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WealthWebViewClient());
        // Initial query uses type 0 and unmasked. When data[0] is "0", data[1] replaces the report
        // language; otherwise the app language read in onViewCreated stays.
        final String[] tempMaskValue = fetchHoroscopeData(0, false);
        maskValue = tempMaskValue[0];
        if (maskValue.equals("0")) {
            reportLanguage = tempMaskValue[1];
        }
        final String url = "https://apps.horoscope-service.example/horoscope/app/wealth-horoscope.php?v=2.0.0.6-Mal" + "&lang=" + reportLanguage + "&appLang=MAL&mask=" + maskValue;
        webView.loadUrl(url);
        // Pull-to-refresh re-applies the cache settings and reloads only when online; the spinner
        // is stopped at once, not in onPageFinished.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                configureCache();
                if (AppUtils.isNetworkConnected(context)) {
                    webView.reload();
                }
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        if (requestCode == 9001) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                GoogleSignInAccount acct = result.getSignInAccount();
                Bundle bundle = new Bundle();
                bundle.putString("item_name", "Anonymous converted to Google Account");
                mFirebaseAnalytics.logEvent("anonymous_to_google_converted", bundle);
                if (AppUtils.progressDialog == null) {
                    AppUtils.initProgressDialog(activity);
                }
                if (!AppUtils.progressDialog.isShowing()) {
                    ProgressDialog dialog = ProgressDialog.show(context, null, context.getResources().getString(R.string.please_wait), false, true);
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    AppUtils.progressDialog = dialog;
                }
                anonymousLogin.linkWithCredentials(acct, activity, sku, null, null, AppUtils.progressDialog);
            } else {
                if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
                    AppUtils.progressDialog.dismiss();
                }
                Bundle bundle = new Bundle();
                bundle.putString("item_name", "link with google failed");
                mFirebaseAnalytics.logEvent("anonymous_login_linking_failed", bundle);
            }
        }
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        context = ctx;
        if (ctx instanceof AppCompatActivity) {
            activity = (AppCompatActivity) ctx;
        }
        instance = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wealth_content, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // profileSwitchWealth comes from AddorEditProfile. Either flag triggers a cache reset and
        // a reload when online, and both flags are removed afterwards so the reload happens once.
        if (Prefs.getBoolean(activity, "profileSwitchWealth") || Prefs.getBoolean(activity, "shouldRefreshWealth")) {
            configureCache();
            if (AppUtils.isNetworkConnected(context)) {
                webView.reload();
            }
            Prefs.remove(activity, "profileSwitchWealth");
            Prefs.remove(activity, "shouldRefreshWealth");
        }
        observer.start();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = view.findViewById(R.id.web_view);
        noInternetText = view.findViewById(R.id.iv_no_internet);
        progressBar = view.findViewById(R.id.progress_web);
        swipeRefresh = view.findViewById(R.id.swipeContainer);
        anonymousLogin = new HandleAnonymousLogin();
        reportLanguage = AppUtils.getAppLanguage(context);
        webView.setFragment(this);
        launcherActivity = (LauncherActivity) getActivity();
        try {
            setupWebView();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Forwards to the LauncherActivity stored in onViewCreated, so calling it before the view
     * exists has no host to reach.
     */
    public void setMenuEnabled(boolean menuEnabled) {
        launcherActivity.lockPaging(menuEnabled);
    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
    }
}
