/*
 * Shows the premium feature details for one product and lets the user download a sample or start
 * buying it. onCreate takes the product either from a deep-link JSON extra or from plain "from"
 * and "sku" extras, then setClickListeners saves it and calls loadFeaturesData, which posts a
 * request whose response goes to FeaturesLoadCallback. buildSections and storeDiscountedPrice turn
 * that response's fields into list sections and a stored coupon amount. The static sku,
 * availableLanguages and context are shared across instances, so onPause and onResume save and
 * restore this screen's copies.
 */
package com.alvorio.dailyhoroscope.view.prediction.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.horoscope.core.model.Section;
import app.util.AppConstants;
import app.util.AppUtils;
import app.analytics.AnalyticsHelper;
import app.analytics.AnalyticsTracker;
import app.ui.activity.BaseActivity;
import app.ui.activity.FeaturesCloseListener;
import app.ui.activity.FeaturesLoadCallback;
import app.horoscope.core.view.screens.activity.GoogleSignInListener;
import app.banners.pager.SectionAdapter;
import app.account.auth.ApiRequester;

import com.alvorio.dailyhoroscope.view.LauncherActivity;
import com.alvorio.dailyhoroscope.view.helper.HandleAnonymousLogin;
import com.alvorio.horoscope.malayalam.R;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;

import app.prefs.Prefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class FeaturesActivity extends BaseActivity {
    /**
     * Shows the two sections that buildSections creates; it is also the anchor view for the
     * offline snackbar.
     */
    public RecyclerView recyClickorView;
    public ProgressDialog progressDialog;
    /**
     * Static, so another FeaturesActivity can overwrite it; screenSku holds this screen's value
     * and onResume copies it back.
     */
    public static String sku = "";
    private String screenSku = "";
    /**
     * Static: any non-empty value makes exitToLauncher open the launcher before closing.
     */
    public static String deepLinkData = "";
    /**
     * Stays "" unless the intent has a "from" extra; "COMBOFEATURE" selects the combo request
     * type.
     */
    public String from = "";
    public String featuresku = "";
    public Button btDownload, btBuyNow, btProdTitle;
    public LinearLayout featuresContentLayout;
    public AppCompatTextView tvNoData;
    /**
     * buildSections lists these strings under "Features:", not under the languages heading.
     */
    public List<String> languages;
    /**
     * Replaced with a new list for each section in buildSections, so it ends up holding the last
     * section's items.
     */
    public List<String> features;
    /**
     * The only item in the "Languages available:" section.
     */
    public String defaultLanguage;
    /**
     * The download button does nothing while this is null, so taps before it is set only log
     * analytics.
     */
    public JSONObject getLangugages;
    /**
     * Used only by the first section; buildSections blanks it for the second.
     */
    public String subtitle = "";
    public String discription = "";
    /** The product title from the features response; the title button shows it without commas. */
    public String pendingFeatureSku = "";
    public List<Section> sectionList;
    public SectionAdapter sectionAdapter;
    /**
     * Static and passed to the sample, profile and download screens; screenLanguages keeps this
     * screen's copy across pauses.
     */
    public static ArrayList<String> availableLanguages;
    /**
     * Set in onPause and put back into availableLanguages in onResume, so another screen's change
     * does not stick here.
     */
    private ArrayList<String> screenLanguages;

    public static Context context;

    /**
     * Created only in GetAnonymousAccount; onActivityResult calls linkWithCredentials on it, so
     * that method must run before a sign-in result comes back.
     */
    public HandleAnonymousLogin handleAnonymousLogin;
    public String skuDetailsAnyn;

    /**
     * Uses the static context, which onCreate and onResume set to the current FeaturesActivity,
     * so this must not run before onCreate. It passes the same extras as the buy-now path.
     */
    public static void OpenConfirmProfilePage() {
        Intent intent = new Intent(context, ConfirmProfileActivity.class);
        intent.putExtra("from", "features");
        intent.putExtra("sku", sku);
        intent.putExtra("language", availableLanguages);
        context.startActivity(intent);
    }

    /**
     * When online, shows the content and a progress dialog and posts the request;
     * FeaturesLoadCallback gets this activity and handles the response. When offline, shows
     * tvNoData instead, which setClickListeners makes retry this method on tap.
     */
    public final void loadFeaturesData() {
        if (AppUtils.isNetworkConnected(this)) {
            tvNoData.setVisibility(View.GONE);
            featuresContentLayout.setVisibility(View.VISIBLE);
            // The back key can cancel the dialog, but a touch outside it does not.
            progressDialog = ProgressDialog.show(FeaturesActivity.this, null,
                    getString(R.string.please_wait), false, true);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            HashMap<String, String> params = new HashMap<>();
            if (from.equals("COMBOFEATURE")) {
                // The request type is sent as the MD5 of its label, not as plain text.
                params.put("rt", AppUtils.md5Hash("PREMIUM_PRODUCT_COMBO_FEATURES"));
            } else {
                params.put("rt", AppUtils.md5Hash("PREMIUM_PRODUCT_FEATURES"));
            }
            // After a deep link with no "sku" key this is "", and the request is still sent with
            // it.
            params.put("sku", sku);
            new ApiRequester(new FeaturesLoadCallback(FeaturesActivity.this)).request(FeaturesActivity.this,
                    "https://apps.service-host.example/app/appcontroller.php", params);
        } else {
            featuresContentLayout.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
            AppUtils.showNoInternetSnackbar(context, recyClickorView);
        }
    }

    /**
     * Sets the shared cached-horoscope tag to "Features" and replaces the app-wide
     * AppUtils.progressDialog; onActivityResult later reuses or replaces that same dialog.
     */
    public void GetAnonymousAccount() {
        AppConstants.cachedHoroscope = "Features";
        handleAnonymousLogin = new HandleAnonymousLogin(FeaturesActivity.this);
        AppUtils.progressDialog = new ProgressDialog(this);
        AppUtils.progressDialog.setCanceledOnTouchOutside(false);
        AppUtils.progressDialog.setCancelable(true);
        AppUtils.progressDialog.setMessage(getString(R.string.please_wait_google_sync));
        handleAnonymousLogin.getGoogleAccount(FeaturesActivity.this, AppUtils.progressDialog);
    }

    public final void exitToLauncher() {
        // deepLinkData is static and is set by the deep-link path in onCreate and cleared by the
        // normal path. A non-empty value means the screen was opened from a deep link, so the
        // launcher is started and "deepLinkCoupon" is removed before finishing.
        if (!deepLinkData.equals("")) {
            Intent intent = new Intent(FeaturesActivity.this, LauncherActivity.class);
            startActivity(intent);
            Prefs.remove(this, "deepLinkCoupon");
        }
        finish();
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    @Override
    public void onBackPressed() {
        // Goes through exitToLauncher so a screen opened from a deep link goes back to the
        // launcher, not to nothing.
        exitToLauncher();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.features_activity);
        // Must be set before anything below, since loadFeaturesData and the click handlers read
        // the static context.
        context = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.features));
        toolbar.setNavigationIcon(R.drawable.backarrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btDownload = findViewById(R.id.btndownload);
        btProdTitle = findViewById(R.id.prod_title);
        tvNoData = findViewById(R.id.tv_no_data);
        btBuyNow = findViewById(R.id.btnbuynow);
        recyClickorView = findViewById(R.id.sectioned_recycler_view);
        featuresContentLayout = findViewById(R.id.ll_features_content);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false);
        recyClickorView.setLayoutManager(layoutManager);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // The deep-link path is taken only when the extra exists and is non-null; an empty string
        // still enters it but falls through to the launcher below.
        if (extras != null && intent.hasExtra("deepLinkData") && extras.getString("deepLinkData") != null) {
            deepLinkData = intent.getExtras().getString("deepLinkData");
            if (deepLinkData != null && !deepLinkData.equals("")) {
                String deepLinkSku = "";
                try {
                    // Malformed JSON or a missing "sku" key leaves sku as "", because the
                    // exception is ignored. For example {"sku":"A1"} gives sku "A1".
                    JSONObject obj = new JSONObject(deepLinkData);
                    if (obj.has("sku")) {
                        deepLinkSku = obj.getString("sku");
                    }
                } catch (Exception ignored) {
                }
                sku = deepLinkSku;
                setClickListeners();
                // Returning skips the launcher fallback that follows.
                return;
            }
            // Deep link without usable data: fall back to the launcher
            Intent launchIntent = new Intent(this, LauncherActivity.class);
            startActivity(launchIntent);
            finish();
        } else {
            // Clears any value a previous deep-link instance left, so back from this screen only
            // finishes.
            deepLinkData = "";
            if (getIntent().hasExtra("from")) {
                from = extras.getString("from");
                // Both values are read only when "from" is present; otherwise from stays "".
                featuresku = extras.getString("featuresku");
            }
            // This path expects the intent to carry extras; extras is used without a null check
            // here.
            sku = extras.getString("sku");
            setClickListeners();
        }
    }

    /**
     * Saving sku into screenSku first lets onResume restore it later. Loading starts before the
     * listeners are set, but the response cannot arrive before this method returns, since both run
     * on the main thread.
     */
    public final void setClickListeners() {
        screenSku = sku;
        loadFeaturesData();
        btDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String[] analytics = {"download_sample", "scr_features", sku};
                AnalyticsHelper.logEvent(context, "mca_click", analytics);
                AnalyticsTracker.trackDownloadSample(context, sku, "Clicked");
                if (getLangugages != null) {
                    if (AppUtils.isNetworkConnected(FeaturesActivity.this)) {
                        Intent intent = new Intent(FeaturesActivity.this, DownloadSampleActivity.class);
                        intent.putExtra("sku", sku);
                        intent.putExtra("getLanguages", getLangugages.toString());
                        // Passes the static list, which onResume has restored to this screen's
                        // copy.
                        intent.putExtra("availablelanguages", availableLanguages);
                        startActivity(intent);
                    } else {
                        AppUtils.showNoInternetSnackbar(FeaturesActivity.this, view);
                    }
                }
            }
        });
        btBuyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String[] analytics = {"buy_now", "scr_features", sku};
                AnalyticsHelper.logEvent(context, "mca_click", analytics);
                AnalyticsTracker.trackBuyNowAction(context, sku, "Clicked(Show Details)");
                // The pay-attempt event sends the install referrer in place of the "buy_now"
                // label.
                final String[] analyticsPArams = {AnalyticsHelper.getInstallReferrer(FeaturesActivity.this), "scr_features", sku};
                AnalyticsHelper.logEvent(FeaturesActivity.this,
                        "mca_pay_attempt", analyticsPArams);
                if (AppUtils.isNetworkConnected(FeaturesActivity.this)) {
                    // When the current Firebase user is set and anonymous, a Google sign-in
                    // dialog is shown. Otherwise the user goes straight to profile confirmation
                    // with the same extras that OpenConfirmProfilePage uses.
                    if (FirebaseAuth.getInstance().getCurrentUser() != null && FirebaseAuth.getInstance().getCurrentUser().isAnonymous()) {
                        final Dialog dialog = new Dialog(FeaturesActivity.this);
                        dialog.setContentView(R.layout.dialog_signinwithgoogle);
                        final Button closebtn = (Button) dialog.findViewById(R.id.signinbtn);
                        final LinearLayout siginwithgoogle = (LinearLayout) dialog.findViewById(R.id.signin);
                        // The sign-in row and the close button each get their own listener object,
                        // and both hold the same dialog.
                        siginwithgoogle.setOnClickListener(new GoogleSignInListener(FeaturesActivity.this, dialog));
                        closebtn.setOnClickListener(new FeaturesCloseListener(FeaturesActivity.this, dialog));
                        dialog.show();
                    } else {
                        Intent intent = new Intent(FeaturesActivity.this, ConfirmProfileActivity.class);
                        intent.putExtra("from", "features");
                        intent.putExtra("sku", sku);
                        intent.putExtra("language", availableLanguages);
                        startActivity(intent);
                    }
                } else {
                    AppUtils.showNoInternetSnackbar(FeaturesActivity.this, view);
                }
            }
        });
        tvNoData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFeaturesData();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final FirebaseAnalytics analy = FirebaseAnalytics.getInstance(FeaturesActivity.this);
        // Result of the Google sign-in flow
        if (requestCode == 9001) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                GoogleSignInAccount googleAccount = result.getSignInAccount();

                Bundle params = new Bundle();
                params.putString("item_name", "Anonymous converted to Google Account");
                analy.logEvent("anonymous_to_google_converted", params);

                // If no shared dialog exists, showSyncProgress is called to provide one. A
                // separate wait dialog is shown when the shared one is not visible. The wait
                // dialog then becomes the shared dialog, which is handed to linkWithCredentials.
                if (AppUtils.progressDialog == null) {
                    // Makes sure the shared dialog exists before isShowing is called on it below.
                    AppUtils.initProgressDialog(FeaturesActivity.this);
                }
                if (!AppUtils.progressDialog.isShowing()) {
                    ProgressDialog waitDialog = ProgressDialog.show(FeaturesActivity.this, null,
                            getResources().getString(R.string.please_wait), false, true);
                    waitDialog.setCancelable(true);
                    waitDialog.setCanceledOnTouchOutside(false);
                    waitDialog.show();
                    AppUtils.progressDialog = waitDialog;
                }

                String timeStamp = "" + System.currentTimeMillis();
                String maxUserCount = AppUtils.getServerUserId(FeaturesActivity.this);

                // Builds a new user id as "millis-serverId", e.g. 123456 and "42" give
                // "123456-42".
                String UserId = timeStamp + '-' + maxUserCount;
                String appLang = AppUtils.getAppLanguage(FeaturesActivity.this);

                // linkWithCredentials gets the sku, the new id, the app language and the shared
                // dialog, which is now showing.
                handleAnonymousLogin.linkWithCredentials(googleAccount, FeaturesActivity.this, sku, UserId, appLang, AppUtils.progressDialog);
            } else {
                // On failure only the shared dialog is closed and a failure event is logged; the
                // user stays on this screen.
                if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
                    AppUtils.progressDialog.dismiss();
                }
                final Bundle params = new Bundle();
                params.putString("item_name", "link with google failed");
                analy.logEvent("anonymous_login_linking_failed", params);
            }
        }
    }

    /**
     * Needs languages, defaultLanguage, subtitle and discription to be set first. Builds
     * "Features:" from the languages list with the subtitle and description, then "Languages
     * available:" with only defaultLanguage and blank texts, and sets a new adapter each time it
     * runs.
     */
    public final void buildSections() {
        sectionList = new ArrayList<>();
        String[] titles = {"Features:", "Languages available:"};

        String sectionSubtitle = subtitle;
        String sectionDetail = discription;

        for (int j = 0; j < titles.length; j++) {
            String title = titles[j];
            features = new ArrayList<>();
            if (j == 0) {
                for (int k = 0; k < languages.size(); k++) {
                    features.add(languages.get(k));
                }
            } else {
                features.add(defaultLanguage);
                // Blanked only after the first section is built, so the subtitle and description
                // appear on "Features:" alone.
                sectionSubtitle = "";
                sectionDetail = "";
            }
            Section section = new Section(title, sectionSubtitle, features, sectionDetail);
            sectionList.add(section);

        }

        sectionAdapter = new SectionAdapter(this, sectionList);
        recyClickorView.setAdapter(sectionAdapter);
    }

    /**
     * Strips ".00" from each field, treats a missing field as 0 and stores price minus all three
     * discounts. For example price "500.00", discount "50.00", no appDiscount and couponDiscount
     * "20" give 500 - (50 + 0 + 20) = 430, stored as "430". Any value that is still not an
     * integer, such as "12.50", throws and is ignored, so nothing is stored.
     */
    public final void storeDiscountedPrice(JSONObject skuDetails) {
        try {
            String price = "0";
            String discount = "0";
            String appDiscount = "0";
            String couponDiscount = "0";
            if (skuDetails.has("price"))
                price = skuDetails.getString("price").replace(".00", "");
            if (skuDetails.has("discount"))
                discount = skuDetails.getString("discount").replace(".00", "");
            if (skuDetails.has("appDiscount"))
                appDiscount = skuDetails.getString("appDiscount").replace(".00", "");
            if (skuDetails.has("couponDiscount"))
                couponDiscount = skuDetails.getString("couponDiscount").replace(".00", "");
            int discountedPrice = Integer.parseInt(price) - (Integer.parseInt(discount) + Integer.parseInt(appDiscount) + Integer.parseInt(couponDiscount));
            // Stored under the sku value that is current at the time of the call.
            AppUtils.setCouponAmount(sku, Integer.toString(discountedPrice));
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores this screen's product into the static fields that another FeaturesActivity may
        // have changed while this one was paused.
        sku = screenSku;
        context = this;
        if (screenLanguages != null) {
            availableLanguages = screenLanguages;
        }
        final String[] analytics = {"none", "scr_features", sku};
        AnalyticsHelper.logEvent(context, "mca_visit", analytics);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Snapshot taken so onResume can put back this screen's list if another screen replaces
        // the static one.
        screenLanguages = availableLanguages;
    }
}
