/*
 * Hosts the career horoscope as a web page inside a fragment and connects that page to native
 * features. onViewCreated binds the views and calls setupWebView, which configures the WebView,
 * registers CareerJsBridge under the name "Android", asks fetchCareerData for the mask flag and
 * language, and loads the page. The page then calls bridge methods for profile data, pricing,
 * purchase, sign-in and language changes. Pricing results come back through HoroscopeLoader and go
 * either to handlePricingResponse or into the page's JavaScript. Several values are shared between
 * the bridge, the fragment and CareerUpdateTask: language, maskMode, selectedSku, the cached price
 * and the static forceRefresh flag.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

import common.helper.CommonHelper;

import com.alvorio.dailyhoroscope.view.LauncherActivity;
import com.alvorio.dailyhoroscope.view.helper.CustomWebViewCareer;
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

public class CareerFragment extends Fragment {
    /**
     * Set in onAttach to the most recently attached fragment and returned unchanged by
     * getInstance; it stays null until the first attach.
     */
    public static CareerFragment instance = null;
    public Context hostContext;
    public AppCompatActivity hostActivity;
    public CustomWebViewCareer webView;
    public AppCompatTextView noInternetText;
    public ProgressBar progressBar;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Sent to the page as the mask query parameter. fetchCareerData logs "0" as Unmasked and any
     * other value as Masked, and with "0" setupWebView takes the language from the
     * purchase-history result.
     */
    public String maskMode = "1";
    public String language;
    /**
     * Rebuilt on every fetchCareerData call, holding only the current language, and passed to the
     * analytics event.
     */
    public ArrayList<String> languageHistory;
    public String tabName = "careerTab";
    /**
     * Joined by AppUtils.joinQuoted and sent to the purchase-history check in fetchCareerData.
     */
    public String[] categoryCodes = {"CP", "CCYM", "CIJC", "CWCN", "CMGC"};
    /**
     * Started on each onResume; nothing else in this class touches it.
     */
    public Stopwatch refreshHelper = new Stopwatch(new Handler());
    /**
     * Last pricing response received by getPriceDetails, paired with cachedPriceSku; initPurchase
     * reuses it only when the sku matches. It stays empty until getPriceDetails receives a
     * response.
     */
    public String cachedPriceResponse = "";
    public String cachedPriceSku;
    /**
     * Static so the bridge and CareerUpdateTask share it. While true, getActiveProfileData reads
     * the temporary user instead of the current one. It is set from fetchCareerData's argument and
     * by CareerUpdateTask, and languageChanged clears it.
     */
    public static boolean forceRefresh = false;
    /**
     * The sku the next pricing request is made for; the bridge sets it before fetching, and
     * onActivityResult passes it to the Google account link.
     */
    public String selectedSku;
    /**
     * Written by bootstrap with the prediction_categories array from the horoscope config.
     */
    public String categoriesJson;
    public HandleAnonymousLogin anonymousLogin;
    public LauncherActivity launcherActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is captured before any view exists. Later code such as onResume and the
        // pricing flow reads hostActivity, so the host is expected to be an AppCompatActivity.
        this.hostContext = context;
        if (context instanceof AppCompatActivity) {
            this.hostActivity = (AppCompatActivity) context;
        }
        instance = this;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.career_content, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.webView = (CustomWebViewCareer) view.findViewById(R.id.web_view);
        this.noInternetText = (AppCompatTextView) view.findViewById(R.id.iv_no_internet);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progress_web);
        this.swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);
        anonymousLogin = new HandleAnonymousLogin();
        language = AppUtils.getAppLanguage(hostContext);
        // Gives the custom web view a back reference to this fragment.
        this.webView.setFragment(this);
        // The cast requires the host activity to be a LauncherActivity; setHamMenuState relies on
        // this field.
        launcherActivity = (LauncherActivity) getActivity();

        // Must run after the views and language are set, because setupWebView uses all of them. A
        // JSONException is only printed.
        try {
            setupWebView();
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
        // Reloads only when one of these keys is present; AddorEditProfile passes
        // "profileSwitchCareer" to Prefs.putBoolean before opening the profile list.
        if (Prefs.getBoolean(hostActivity, "profileSwitchCareer") || Prefs.getBoolean(hostActivity, "shouldRefreshCareer")) {
            // configureCache runs before the reload so that, when online, the old cache is cleared
            // first. Both flags are removed afterwards, so each request causes one reload; offline
            // the reload is skipped, but the flags are still cleared.
            configureCache();
            if (AppUtils.isNetworkConnected(hostContext)) webView.reload();
            Prefs.remove(hostActivity, "profileSwitchCareer");
            Prefs.remove(hostActivity, "shouldRefreshCareer");
        }

        // Runs on every resume, including the first one.
        refreshHelper.start();
    }

    /**
     * Ignores both arguments and returns the static instance, which is null before any attach.
     */
    public static synchronized CareerFragment getInstance(String featureFlag, String loaderState) {
        return instance;
    }

    /**
     * Stores forceRefresh in the shared static flag and queries purchase history for the joined
     * category codes in the current language. It then logs a product-view event labelled from
     * element 0 and returns the raw array. Callers read element 0 as the mask flag, and
     * setupWebView reads element 1 as a language when the flag is "0". The from argument is 0 on
     * first load and 1 after a language change or purchase.
     */
    public final String[] fetchCareerData(int from, boolean forceRefresh) {
        CareerFragment.forceRefresh = forceRefresh;
        String categories = AppUtils.joinQuoted(categoryCodes);
        String[] data = AppUtils.checkPurchaseHistory(hostActivity, categories, language, from, forceRefresh);
        languageHistory = new ArrayList<>();
        languageHistory.add(language);
        String maskText = data[0].equals("0") ? "Unmasked" : "Masked";
        AnalyticsEvent productNavigation = new AnalyticsEvent("Career Horoscope", "Career Tab", "N/A", "N/A", "N/A", "CP", "N/A", "N/A", this.hostActivity, languageHistory);
        AnalyticsTracker.trackProductView(this.hostContext, productNavigation, maskText);
        return data;
    }

    public void setHamMenuState(boolean flag) {
        // Must be called after onViewCreated, which sets launcherActivity.
        launcherActivity.lockPaging(flag);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }

    /**
     * Requests the price of selectedSku and hands the response to handlePricingResponse. Offline,
     * it shows an indefinite snackbar whose Retry action calls startPurchase again, so the network
     * check repeats on each tap.
     */
    public void startPurchase() {
        if (AppUtils.isNetworkConnected(hostContext)) {
            // "false" only when there is a current user and it is anonymous; handlePricingResponse
            // opens checkout only for "true".
            String anonymousState = FirebaseAuth.getInstance().getCurrentUser() != null && FirebaseAuth.getInstance().getCurrentUser().isAnonymous() ? "false" : "true";

            new HoroscopeLoader(new HoroscopeLoader.ResultListener() {
                @Override
                public void onResult(String responseString) {
                    handlePricingResponse(responseString, anonymousState);
                }
            }).fetchPrice(hostActivity, selectedSku, "Flat0", "Flat0", anonymousState);
        } else {
            Snackbar snackbar = Snackbar.make(LauncherActivity.internetErrorView, getResources().getString(R.string.snackbar_text), Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction("Retry", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startPurchase();
                }
            });
            snackbar.show();
        }
    }

    /**
     * With state "true", meaning no anonymous user, it reads the pricing details and opens
     * ConfirmProfileActivity with the final price. With "false" it ignores the response and shows
     * the Google sign-in dialog instead. A malformed response is only printed.
     */
    public void handlePricingResponse(String responseString, String anonymousState) {
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            if (anonymousState.equals("true")) {
                // pricing is read as a string and parsed again as its own JSON object below.
                String priceDetails = jsonObject.getString("pricing");
                String skuCode = jsonObject.getString("sku");
                JSONObject priceJson;
                try {
                    priceJson = new JSONObject(priceDetails);
                    int basePrice = Integer.parseInt(priceJson.getString("basePrice"));
                    int discounts = Integer.parseInt(priceJson.getString("defaultDiscount")) + Integer.parseInt(priceJson.getString("appDiscount")) + Integer.parseInt(priceJson.getString("couponDiscount"));
                    // The final price is the base price minus all three discounts; for example,
                    // base 499 with discounts 100, 50 and 0 gives 349, sent as the string "349".
                    int finalPrice = basePrice - discounts;
                    String[] purchaseMeta = new String[]{"payment_continue_horoscope", "scr_career", skuCode};
                    AnalyticsHelper.logEvent(hostContext, "mca_continue_to_payment_horoscope", purchaseMeta);

                    Intent intent = new Intent(hostContext, ConfirmProfileActivity.class);
                    intent.putExtra("reportLanguage", language);
                    intent.putExtra("from", "careerHoroscope");
                    intent.putExtra("sku", skuCode);
                    intent.putExtra("price", String.valueOf(finalPrice));
                    hostContext.startActivity(intent);
                    AnalyticsTracker.trackBuyNowAction(hostContext, skuCode, tabName);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            } else {
                // The new HandleAnonymousLogin replaces the field, so a later onActivityResult
                // links the account through this instance.
                anonymousLogin = new HandleAnonymousLogin(hostContext);
                AppUtils.showGoogleSignInDialog(hostContext, anonymousLogin, "careerHoroscope");
            }
        } catch (JSONException j) {
            j.printStackTrace();
        }
    }

    public void postPurchaseResult(final String resultStatus, final String updatedLanguage) {
        // Posting to the web view's queue makes CareerUpdateTask run on the UI thread even when
        // this is called from another thread.
        webView.post(new CareerUpdateTask(this, resultStatus, updatedLanguage));
    }

    public final void setupWebView() throws JSONException {
        // JavaScript must be on for the page to reach the bridge registered below.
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
        // Exposed to page scripts as the global Android object. Its methods are invoked on a
        // WebView background thread, which is why several of them post view work.
        webView.addJavascriptInterface(new CareerJsBridge(hostContext), "Android");

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new CareerWebViewClient());

        // from = 0 and forceRefresh = false mark the initial load.
        String[] dataArray = fetchCareerData(0, false);
        maskMode = dataArray[0];
        if ("0".equals(maskMode)) {
            language = dataArray[1];
        }
        // The page URL carries the language and the mask flag; with flag "0" the language from the
        // purchase history has already replaced the app language.
        String url = "https://apps.horoscope.example/horoscope-app/app/career-horoscope.php?v=2.0.0.6-Mal" + "&lang=" + language + "&appLang=" + "MAL" + "&mask=" + maskMode;
        webView.loadUrl(url);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reconfigures the cache and reloads only when online. The spinner is stopped at
                // once rather than waiting for onPageFinished.
                resetCacheSettings(CareerFragment.this);
                if (AppUtils.isNetworkConnected(hostContext)) webView.reload();
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Online, it clears the cache and history and then prefers cached data, falling back to the
     * network. Offline, it keeps the cache and serves only from it, so a page loaded before can
     * still appear. Callers run it before a reload or loadUrl so the chosen mode applies.
     */
    public final void configureCache() {
        if (AppUtils.isNetworkConnected(hostContext)) {
            webView.clearCache(true);
            webView.clearHistory();
        }
        String cacheDirectory = hostContext.getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(cacheDirectory);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        if (AppUtils.isNetworkConnected(hostContext)) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);
        }
    }

    /**
     * Static wrapper used from anonymous classes and the bridge; it calls configureCache on the
     * given page.
     */
    public static void resetCacheSettings(CareerFragment page) {
        page.configureCache();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(hostActivity);
        // Only request code 9001 is handled, and its data is read as a Google sign-in result.
        // Other codes fall through with no action.
        switch (requestCode) {
            case 9001:
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
                // On success it logs the conversion, makes sure the shared progress dialog is
                // showing, and links the Google account for selectedSku. On failure it dismisses
                // any showing dialog and logs the failed link.
                if (result.isSuccess()) {
                    GoogleSignInAccount account = result.getSignInAccount();
                    Bundle bundle = CommonHelper.bundleOf("item_name", "Anonymous converted to Google Account");
                    firebaseAnalytics.logEvent("anonymous_to_google_converted", bundle);
                    // initProgressDialog creates the shared dialog when it is missing, so the
                    // isShowing check below has a dialog to read.
                    if (AppUtils.progressDialog == null) {
                        AppUtils.initProgressDialog(hostActivity);
                    }
                    // When the shared dialog is not showing, a new cancelable dialog is shown and
                    // replaces it in AppUtils.
                    if (!AppUtils.progressDialog.isShowing()) {
                        ProgressDialog dialog = ProgressDialog.show(hostContext, null, hostContext.getResources().getString(R.string.please_wait), false, true);
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                        AppUtils.progressDialog = dialog;
                    }
                    // The shared AppUtils.progressDialog, which is the dialog created above when
                    // one was, is handed to the linking call.
                    anonymousLogin.linkWithCredentials(account, hostActivity, selectedSku, null, null, AppUtils.progressDialog);
                } else {
                    if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
                        AppUtils.progressDialog.dismiss();
                    }
                    Bundle bundle = CommonHelper.bundleOf("item_name", "link with google failed");
                    firebaseAnalytics.logEvent("anonymous_login_linking_failed", bundle);
                }
                break;
        }
    }

    /**
     * Keeps navigation on the app's own HTTPS host inside the WebView and hands every other URL to
     * the system. It also toggles the offline text, progress bar and refresh spinner as pages
     * finish or fail.
     */
    public class CareerWebViewClient extends WebViewClient {
        public CareerWebViewClient() {
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Scroll to the top of the page
                    CareerFragment.this.webView.scrollTo(0, 0);
                    swipeRefresh.scrollTo(0, 0);
                }
            }, 200);

            // The offline text is hidden only when the network is up, so a page served from cache
            // while offline leaves the views as they were.
            if (AppUtils.isNetworkConnected(hostContext)) {
                CareerFragment.this.webView.setVisibility(View.VISIBLE);
                noInternetText.setVisibility(View.GONE);
            }
            if (progressBar.isShown()) {
                progressBar.setVisibility(View.GONE);
            }
            SwipeRefreshLayout swipeRefreshLayout = swipeRefresh;
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String webViewUrl) {
            Uri uri = Uri.parse(webViewUrl);
            if ("https".equalsIgnoreCase(uri.getScheme()) && "apps.horoscope.example".equalsIgnoreCase(uri.getHost())) {
                webView.loadUrl(webViewUrl);
                return true;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                hostContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
            super.onPageStarted(webView, str, bitmap);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            // Only ERROR_UNKNOWN switches to the offline text; other error codes leave the WebView
            // visible.
            if (errorCode == WebViewClient.ERROR_UNKNOWN) {
                noInternetText.setVisibility(View.VISIBLE);
                CareerFragment.this.webView.setVisibility(View.GONE);
            }
        }

    }

    public class CareerJsBridge {
        public Context appContext;

        public CareerJsBridge(Context context) {
            this.appContext = context;
        }

        @JavascriptInterface
        public void FirebaseTracker(String eventName, String eventParams) {
            // The parameter string is split on commas; for example, "a,b" becomes two values, and
            // a value that itself contains a comma is split as well.
            String[] separatedParams = eventParams.split(",");
            AnalyticsHelper.logEvent(appContext, eventName, separatedParams);
        }

        /*Call a native method to add new user */
        @JavascriptInterface
        public void AddorEditProfile(String name) {
            Intent intent = new Intent(appContext, UserListAll.class);
            // Setting this flag before leaving makes onResume reload the page when the user
            // returns from the profile list.
            Prefs.putBoolean(appContext, "profileSwitchCareer", true);
            startActivity(intent);
            hostActivity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
            String[] analyticsParams = {"edit_profile", "tab_career", ""};
            AnalyticsHelper.logEvent(appContext, "mca_click", analyticsParams);
        }

        @JavascriptInterface
        public String getApplicationLanguage() {
            // Returns the tag held in AppState, not this fragment's language field, so the two can
            // differ after languageChanged.
            return AppState.languageTag;
        }

        // This method will be called from HTML
        @JavascriptInterface
        public void initPurchase(final String sku) throws JSONException {
            // The pay attempt is logged with the install referrer before any cache check, so it is
            // recorded even when the cached price is reused.
            String[] analyticsParams = {AnalyticsHelper.getInstallReferrer(hostActivity), "scr_career", sku};
            AnalyticsHelper.logEvent(hostActivity, "mca_pay_attempt", analyticsParams);
            // Computed on each call, so signing in between calls changes which branch
            // handlePricingResponse takes.
            String anonymousState = FirebaseAuth.getInstance().getCurrentUser() != null && FirebaseAuth.getInstance().getCurrentUser().isAnonymous() ? "false" : "true";

            // Reuses a response saved by getPriceDetails for the same sku; an empty cache or a
            // different sku triggers a network fetch and updates selectedSku.
            if (cachedPriceResponse.equals("") || !sku.equals(cachedPriceSku)) {
                if (AppUtils.isNetworkConnected(appContext)) {
                    selectedSku = sku;
                    new HoroscopeLoader(new HoroscopeLoader.ResultListener() {
                        @Override
                        public void onResult(String responseString) {
                            handlePricingResponse(responseString, anonymousState);
                        }
                    }).fetchPrice(hostActivity, selectedSku, "Flat0", "Flat0", anonymousState);
                } else {
                    AppUtils.showNoInternetSnackbar(appContext, LauncherActivity.internetErrorView);
                }
            } else {
                handlePricingResponse(cachedPriceResponse, anonymousState);
            }
        }

        @JavascriptInterface
        public void getPriceDetails(final String sku) throws JSONException {
            // Unlike initPurchase, it always fetches when online, and it logs the same pay-attempt
            // event.
            String[] analyticsParams = {AnalyticsHelper.getInstallReferrer(hostActivity), "scr_career", sku};
            AnalyticsHelper.logEvent(hostActivity, "mca_pay_attempt", analyticsParams);
            String anonymousState = FirebaseAuth.getInstance().getCurrentUser() != null && FirebaseAuth.getInstance().getCurrentUser().isAnonymous() ? "false" : "true";

            if (AppUtils.isNetworkConnected(appContext)) {
                selectedSku = sku;
                HoroscopeLoader.ResultListener resultListener = new HoroscopeLoader.ResultListener() {
                    @Override
                    public void onResult(final String responseString) {
                        // The response becomes the cache for this sku before the page is notified.
                        cachedPriceResponse = responseString;
                        cachedPriceSku = sku;
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                // The response is inserted as a JavaScript literal into a call to
                                // nextItemPurchaseListener, so it must be valid JavaScript such as
                                // a JSON object. loadUrl is posted because WebView calls must run
                                // on the UI thread.
                                webView.loadUrl("javascript:nextItemPurchaseListener(" + responseString + ")");
                            }
                        });

                    }
                };
                HoroscopeLoader horoscopeLoader = new HoroscopeLoader(resultListener);
                horoscopeLoader.fetchPrice(hostActivity, selectedSku, "Flat0", "Flat0", anonymousState);

            } else {
                AppUtils.showNoInternetSnackbar(appContext, LauncherActivity.internetErrorView);
            }
        }

        @JavascriptInterface
        public String bootstrap() throws JSONException {
            // Returns the prediction_categories array from the horoscope config as a JSON string,
            // reading it again at the end whether or not the network is up. Online it is also
            // stored in categoriesJson. Offline it shows an indefinite snackbar whose Retry only
            // stores the categories.
            if (AppUtils.isNetworkConnected(appContext)) {
                categoriesJson = getPredictionCategories();
            } else {
                Snackbar snackbar = Snackbar.make(LauncherActivity.internetErrorView, getResources().getString(R.string.snackbar_text), Snackbar.LENGTH_INDEFINITE);
                snackbar.setAction("Retry", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            categoriesJson = getPredictionCategories();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                snackbar.show();
            }
            return getPredictionCategories();
        }

        public final String getPredictionCategories() throws JSONException {
            // Throws JSONException when the config has no prediction_categories array.
            JSONObject horoscopeConfig = AppUtils.getHoroscopeConfig();
            JSONArray predictionCategories = horoscopeConfig.getJSONArray("prediction_categories");
            return predictionCategories.toString();
        }

        @JavascriptInterface
        public String getActiveProfileData() throws JSONException {
            NotificationRecord user;
            // The temporary user is read while forceRefresh is set, as CareerUpdateTask does after
            // a purchase; otherwise the current user is read.
            if (forceRefresh) {
                user = AppUtils.getTempUser(appContext);
            } else {
                user = AppUtils.getCurrentUser(appContext);
            }
            // A timestamp of 0 counts as no profile, and the profile-not-set error string is
            // returned instead of the place JSON.
            return user.timestamp != 0 ? user.userPlaceJson : AppUtils.getProfileNotSetError();
        }

        @JavascriptInterface
        public void isHamMenuVisible(boolean condition) {
            // Pull-to-refresh is disabled while the page reports its menu as visible. The change
            // is posted because this method runs off the UI thread.
            swipeRefresh.post(() -> swipeRefresh.setEnabled(!condition));
        }

        // This method will be called from JavaScript to show internet status
        @JavascriptInterface
        public Boolean isInternetAvailable() {
            if (AppUtils.isNetworkConnected(appContext)) {
                return true;
            } else {
                // Before returning false it also shows the offline snackbar, anchored to the
                // WebView rather than the launcher's error view.
                AppUtils.showNoInternetSnackbar(appContext, webView);
                return false;
            }
        }

        @JavascriptInterface
        public void signInUser() {
            if (AppUtils.isNetworkConnected(appContext)) {
                // Marks careerHoroscope as the pending horoscope in AppConstants. It then replaces
                // the shared progress dialog with a new one before starting the Google account
                // flow with it.
                AppConstants.cachedHoroscope = "careerHoroscope";
                anonymousLogin = new HandleAnonymousLogin(appContext);
                AppUtils.progressDialog = new ProgressDialog(appContext);
                AppUtils.progressDialog.setCanceledOnTouchOutside(false);
                AppUtils.progressDialog.setCancelable(true);
                AppUtils.progressDialog.setMessage(appContext.getString(R.string.please_wait_google_sync));
                anonymousLogin.getGoogleAccount(appContext, AppUtils.progressDialog);
            } else {
                AppUtils.showNoInternetSnackbar(appContext, LauncherActivity.internetErrorView);
            }
        }

        @JavascriptInterface
        public void languageChanged(String lang) {
            // Clears forceRefresh and upper-cases the code, so "en" becomes "EN". It refetches the
            // mask flag with from = 1 and rebuilds the page URL from both values.
            forceRefresh = false;
            language = lang.toUpperCase();
            String[] careerData = fetchCareerData(1, false);
            maskMode = careerData[0];
            String updatedUrl = "https://apps.horoscope.example/horoscope-app/app/career-horoscope.php?v=2.0.0.6-Mal" + "&lang=" + language + "&appLang=" + "MAL" + "&mask=" + maskMode;
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // The cache reset and loadUrl are posted because WebView calls must run on the
                    // UI thread.
                    resetCacheSettings(CareerFragment.this);
                    webView.loadUrl(updatedUrl);
                }
            });
        }

        @JavascriptInterface
        public void showFeatures(String sku) {
            if (AppUtils.isNetworkConnected(appContext)) {
                Intent intent = new Intent(appContext, FeaturesActivity.class);
                // The same sku is passed both as the key and as the screen title.
                intent.putExtra("sku", sku);
                intent.putExtra("title", sku);
                appContext.startActivity(intent);
            } else {
                AppUtils.showNoInternetSnackbar(appContext, LauncherActivity.internetErrorView);
            }
        }

        // Handles page navigation requested from JavaScript
        @JavascriptInterface
        public void openURL(String pageURL) {
            if (AppUtils.isNetworkConnected(hostContext)) {
                // The URL opens in MatchingActivity rather than in this WebView; startActivity
                // here is the enclosing fragment's method.
                Intent intent = new Intent(hostContext, MatchingActivity.class);
                intent.putExtra("loadUrl", pageURL);
                startActivity(intent);
            } else {
                AppUtils.showNoInternetSnackbar(hostContext, LauncherActivity.internetErrorView);
            }
        }
    }
}
