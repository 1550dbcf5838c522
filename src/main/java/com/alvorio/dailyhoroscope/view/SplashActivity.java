/*
 * Runs the launch screen: it plays a staged fade-in intro, sets up stored defaults and then sends
 * the user on to the right screen. Two flags gate the hand-off: the chained intro timers set
 * introDone, and the RemoteConfigTask callback sets remoteConfigReady. Whichever of these finishes
 * second, or onResume when both are already set, calls openNextScreen. onResume first copies
 * deep-link values (category, position, action, data) from intent extras or URI query parameters
 * into fields. openNextScreen then maps the category to an activity, forwards those values as
 * extras and closes the splash.
 */
package com.alvorio.dailyhoroscope.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import app.account.auth.ApiRequester;
import app.account.auth.PurchaseHistoryLoader;
import app.account.auth.ResponseAdapter;
import app.model.settings.AppSettings;
import app.locale.LocaleHelper;
import app.model2.DailyItem;
import app.model2.NotificationRecord;
import app.prefs.Prefs;
import app.prefs.SplashSetupRunnable;
import app.prefs.SplashStringMapTask;
import app.prefs.TaskCompleteForwarder;
import app.analytics.CouponManager;
import app.util.AppUtils;
import app.util.ReloadOnResponseListener;

import com.alvorio.dailyhoroscope.blog.BlogDetailsPage;
import com.alvorio.dailyhoroscope.view.consultancy.activity.AstrologerDetails;
import com.alvorio.dailyhoroscope.view.consultancy.activity.StartConsultation;
import com.alvorio.dailyhoroscope.view.prediction.activity.BannerWebView;
import com.alvorio.dailyhoroscope.view.prediction.activity.ConfirmProfileActivity;
import com.alvorio.dailyhoroscope.view.prediction.activity.DownloadSampleActivity;
import com.alvorio.dailyhoroscope.view.prediction.activity.FeaturesActivity;
import com.alvorio.dailyhoroscope.view.prediction.activity.GameActivity;
import com.alvorio.dailyhoroscope.view.prediction.activity.LanguageActivity;
import com.alvorio.dailyhoroscope.view.prediction.activity.PurchaseHistory;
import com.alvorio.dailyhoroscope.view.prediction.useractivity.UserAddNew;
import com.alvorio.dailyhoroscope.view.prediction.useractivity.UserListAll;
import com.alvorio.horoscope.malayalam.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    /**
     * Static, and set in attachBaseContext before onCreate runs, so onConfigurationChanged can
     * reuse it.
     */
    public static LocaleHelper localeHelper;
    /**
     * One animation object shared by all four fade-ins in the intro sequence.
     */
    public Animation fadeAnimation;
    public AppCompatTextView reportText, predictionText, consultText;
    /**
     * introDone and remoteConfigReady must both be true before openNextScreen runs.
     */
    public boolean introDone = false;
    public boolean remoteConfigReady = false;
    public boolean deepLinkPending = false;
    /**
     * Holds a category id as a string; openNextScreen switches on it to pick the destination
     * activity.
     */
    public String categoryId = "1"; //home screen by default
    public String listPosition = "0"; //home screen by default
    /**
     * Both stay empty unless onResume finds them in the launch intent; they are forwarded
     * unchanged as extras.
     */
    public String deepLinkAction = "";
    public String deepLinkData = "";

    // Opens the next screen once both the intro animation and remote config have finished
    public final void openNextScreen() {
        // Holds a non-null value only when the app was opened through a URI; the default branch
        // and the incomplete-profile branch both check it.
        Uri intent_uri = getIntent().getData();
        final NotificationRecord currentUser = AppUtils.getCurrentUser(this);
        // A profile counts as set up only when there is a server user id, a non-zero timestamp and
        // a complete profile; failing any one of these sends the user to the add-user flow in the
        // else branch.
        if (!(AppUtils.getServerUserId(this).equals("")) &&
                currentUser.timestamp != 0 &&
                AppUtils.isProfileComplete(currentUser)) {
            if (AppUtils.isLoggedIn()) {
                // History is fetched unless both flags are already true, so a device that lacks
                // either flag requests it again on every launch.
                if (!Prefs.getBoolean(this, "purchasehistorypref")) {
                    fetchPurchaseHistory();
                } else if (!Prefs.getBoolean(this, "isUniqueConstraintRemoved")) {
                    fetchPurchaseHistory();
                }
            }
            Intent intent;
            // Unknown or default ids, such as the initial "1", fall through to the default branch.
            switch (categoryId) {
                case "12":
                    intent = new Intent(this, ConfirmProfileActivity.class);

                    break;
                case "11":
                    intent = new Intent(this, StartConsultation.class);
                    break;
                case "10":
                    intent = new Intent(this, AstrologerDetails.class);
                    break;
                case "9":
                    intent = new Intent(this, UserListAll.class);
                    break;
                case "28": // game
                    intent = new Intent(this, GameActivity.class);
                    break;
                case "8": // LANG SET
                    intent = new Intent(this, LanguageActivity.class);
                    break;
                case "15": // Download Report
                    intent = new Intent(this, DownloadSampleActivity.class);
                    break;
                case "5":
                    intent = new Intent(this, BlogDetailsPage.class);
                    break;
                case "2":
                    intent = new Intent(this, PurchaseHistory.class);
                    break;
                case "14":
                    // If deepLinkData is not valid JSON, the exception is swallowed and
                    // FeaturesActivity still opens, just without a stored coupon.
                    if (deepLinkData != null){
                        try {
                            JSONObject jsonObject = new JSONObject(deepLinkData);
                            if (jsonObject.has("coupon"))
                                Prefs.putString(SplashActivity.this, "deepLinkCoupon", jsonObject.getString("coupon"));
                        }
                        catch (Exception e){
                        }
                    }

                    intent = new Intent(this, FeaturesActivity.class);
                    break;
                default:
                    // A URI whose query has no category_id opens in the web view. Otherwise,
                    // including when there is no URI at all, the main launcher opens at
                    // listPosition.
                    if (intent_uri != null && !intent_uri.getQueryParameterNames().contains("category_id")) {
                        intent = new Intent(SplashActivity.this, BannerWebView.class);
                        intent.putExtra("URL", intent_uri.toString());
                    } else {
                        intent = new Intent(SplashActivity.this, LauncherActivity.class);
                        intent.putExtra("list_position", listPosition);
                    }
                    break;
            }
            // These extras are added whatever the destination, including the web view.
            intent.putExtra("category_id", categoryId);
            intent.putExtra("deepLinkAction", deepLinkAction);
            intent.putExtra("deepLinkData", deepLinkData);
            startActivity(intent);
        } else { // profile is not set. user has not filled details
            Intent intent;
            // The add-user screen carries the deep-link values forward. A plain URI without
            // category_id opens straight in the web view, even before a profile exists.
            if (intent_uri == null || intent_uri.getQueryParameterNames().contains("category_id")) {
                intent = new Intent(SplashActivity.this, UserAddNew.class);
                intent.putExtra("from", "start");
                intent.putExtra("category_id", categoryId);
                intent.putExtra("deepLinkAction", deepLinkAction);
                intent.putExtra("deepLinkData", deepLinkData);
            } else {
                intent = new Intent(SplashActivity.this, BannerWebView.class);
                intent.putExtra("URL", intent_uri.toString());
            }
            startActivity(intent);
        }
        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return here. The transition override then replaces the default animation.
        finish();
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
    }

    /**
     * Sends the user id and an MD5-hashed request type to the server. The callbacks here are
     * empty, and the loader is given this activity directly.
     */
    public final void fetchPurchaseHistory() {
        HashMap<String, String> reqParam = new HashMap<>();
        reqParam.put("user_id", AppUtils.getServerUserId(this));
        reqParam.put("rt", AppUtils.md5Hash("PURCHASE_HISTORY"));
        PurchaseHistoryLoader purchaseHistoryLoader = new PurchaseHistoryLoader(new PurchaseHistoryLoader.HistoryCallback() {
            @Override
            public void onLoaded(List<DailyItem> items) {

            }

            @Override
            public void onFailure(Exception e) {

            }
        }, this);
        purchaseHistoryLoader.activity = this;
        ApiRequester ajaxCallWithLoader = new ApiRequester(
                new ResponseAdapter(purchaseHistoryLoader));
        ajaxCallWithLoader.request(this, "https://apps.company.example/horoscope/appcontroller.php", reqParam);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Intent extras take precedence; the URI query is read only when the extras lack
        // category_id.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("category_id")) {
            String categoryIdTemp = getIntent().getExtras().getString("category_id");
            if (categoryIdTemp != null) {
                deepLinkPending = true;
                try {
                    categoryId = categoryIdTemp;
                    if (getIntent().getExtras().containsKey("position"))
                        listPosition = getIntent().getExtras().getString("position");
                    if (getIntent().getExtras().containsKey("deepLinkAction"))
                        deepLinkAction = getIntent().getExtras().getString("deepLinkAction");
                    if (getIntent().getExtras().containsKey("deepLinkData"))
                        deepLinkData = getIntent().getExtras().getString("deepLinkData");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (getIntent().getData() != null &&
                getIntent().getData().getQueryParameterNames().contains("deepLinkAction") &&
                getIntent().getData().getQueryParameter("category_id") != null) {
            Uri data = getIntent().getData();
            String categoryIdTemp = data.getQueryParameter("category_id");
            if (categoryIdTemp != null) {
                deepLinkPending = true;
                try {
                    categoryId = categoryIdTemp;
                    // Empty or missing query values leave the previous deepLinkAction and
                    // deepLinkData in place (initially "").
                    if (data.getQueryParameterNames().contains("deepLinkAction") &&
                            data.getQueryParameter("deepLinkAction") != null &&
                            !data.getQueryParameter("deepLinkAction").equals(""))
                        deepLinkAction = data.getQueryParameter("deepLinkAction");
                    if (data.getQueryParameterNames().contains("deepLinkData") &&
                            data.getQueryParameter("deepLinkData") != null &&
                            !data.getQueryParameter("deepLinkData").equals(""))
                        deepLinkData = data.getQueryParameter("deepLinkData");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The flag is cleared before the readiness check on every resume, so later checks in the
        // intro and config callbacks see it as false.
        deepLinkPending = false;
        // Covers a return to the activity after both gates have already opened, for example when a
        // new intent arrives through onNewIntent.
        if (introDone && remoteConfigReady) {
            openNextScreen();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        AppCompatTextView versionText = findViewById(R.id.tv_version);
        AppCompatTextView horoText = findViewById(R.id.tv_horo);

        reportText = findViewById(R.id.tv_report);
        predictionText = findViewById(R.id.tv_prediction);
        consultText = findViewById(R.id.tv_consul);

        horoText.setTextColor(ContextCompat.getColor(this.getApplicationContext(), R.color.white));

        // Selected state is what lets marquee-style text views scroll.
        reportText.setSelected(true);
        predictionText.setSelected(true);
        horoText.setSelected(true);
        consultText.setSelected(true);

        // Load the animation and start it on the intro TextView.
        fadeAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.fadein);
        horoText.startAnimation(fadeAnimation);

        versionText.setText("V 2.0.0.6-Mal");


        // The count defaults to 0 when nothing is stored, so the first launch writes 1.
        SharedPreferences appOpenCount = getSharedPreferences("sharedPreferenceHoroscope", Context.MODE_PRIVATE);
        int sessionCount = appOpenCount.getInt("appOpenCount", 0);
        sessionCount = sessionCount + 1;
        Prefs.putInt(SplashActivity.this, "appOpenCount", sessionCount);

        // Runs the setup runnable on a plain background thread, parallel to the UI intro.
        Thread thread = new Thread(new SplashSetupRunnable(this));
        thread.start();

        // if a subscription is active, check it and send any stored payment data to the server
        if (Prefs.getBoolean(this, "subscriptionActive")) {
            new CouponManager(this).restoreCouponState();
            if (AppUtils.isNetworkConnected(this)) {
                if (AppUtils.isNetworkConnected(this)) {
                    if (!getSharedPreferences("paymentData", Context.MODE_PRIVATE).getString("paymentData", "").equals("")) {
                        // The stored JSON is turned back into a string map, using the generic type
                        // supplied by SplashStringMapTask.
                        HashMap<String, String> reqParam = (HashMap<String, String>) new Gson().fromJson(
                                getSharedPreferences("paymentData", Context.MODE_PRIVATE).getString("paymentData", ""),
                                new SplashStringMapTask(SplashActivity.this).getType());
                        ApiRequester ajaxCallWithLoader = new ApiRequester(
                                new ReloadOnResponseListener(SplashActivity.this)
                        );
                        ajaxCallWithLoader.request(this, "https://apps.company.example/horoscope/appcontroller.php", reqParam);
                    }
                }
            }
        }
        String localSettingsItem = Prefs.getString(this, "settingsItem");
        // Gson returns null for an absent or empty string, so a first launch writes these
        // defaults, and later reads find them.
        AppSettings settingsItem = new Gson().fromJson(localSettingsItem, AppSettings.class);
        if (settingsItem == null) {
            settingsItem = new AppSettings("0", "1", "Yes", "0", "0", "0", "365.25", "200", "50");
            Prefs.putString(this, "settingsItem", new Gson().toJson(settingsItem));
        }

        String localSettingsItemPositions = Prefs.getString(this, "settingsItemPositions");
        AppSettings settingsItemPositions = new Gson().fromJson(localSettingsItemPositions, AppSettings.class);
        if (settingsItemPositions == null) {
            // Uses a different AppSettings constructor, which takes six integers, to store
            // position defaults.
            settingsItemPositions = new AppSettings(0, 0, 0, 0, 0, 0);
            Prefs.putString(this, "settingsItemPositions", new Gson().toJson(settingsItemPositions));
        }

        final Handler handlerInfo = new Handler();
        final Handler handlerRec = new Handler();
        final Handler handlerSec = new Handler();
        final Handler handlerThird = new Handler();
        // Four nested 500 ms delays run one after another. Each of the first three lights up a
        // divider view and fades in a text, and the last sets introDone about 2000 ms after
        // onCreate.
        handlerRec.postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.v1).setBackgroundColor(ContextCompat.getColor(SplashActivity.this.getApplicationContext(), R.color.white));
                reportText.setTextColor(ContextCompat.getColor(SplashActivity.this.getApplicationContext(), R.color.white));
                reportText.startAnimation(fadeAnimation);

                handlerInfo.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.v2).setBackgroundColor(ContextCompat.getColor(SplashActivity.this.getApplicationContext(), R.color.white));
                        predictionText.setTextColor(ContextCompat.getColor(SplashActivity.this.getApplicationContext(), R.color.white));
                        predictionText.startAnimation(fadeAnimation);
                        handlerSec.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                findViewById(R.id.v3).setBackgroundColor(ContextCompat.getColor(SplashActivity.this.getApplicationContext(), R.color.white));
                                consultText.setTextColor(ContextCompat.getColor(SplashActivity.this.getApplicationContext(), R.color.white));
                                consultText.startAnimation(fadeAnimation);
                                handlerThird.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // introDone is set even if remote config is not ready; in
                                        // that case the config callback opens the next screen
                                        // later.
                                        introDone = true;
                                        if (remoteConfigReady && !deepLinkPending)
                                            openNextScreen();
                                    }
                                }, 500);
                            }
                        }, 500);
                    }
                }, 500);
            }
        }, 500);
    }

    @Override
    public void attachBaseContext(Context context) {
        // Wraps the base context with the locale chosen by LocaleHelper before the activity's
        // resources are created.
        localeHelper = new LocaleHelper(context);
        super.attachBaseContext(localeHelper.updateLocale(context));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the locale after a configuration change, which could otherwise bring back the
        // system locale.
        localeHelper.updateLocale(this);
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // Copies the base context's configuration, which carries the locale set in
        // attachBaseContext, into the override. Only the incoming uiMode (night-mode bits) is
        // kept, so the override does not undo the locale.
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without this, getIntent in onResume would keep returning the first launch intent and
        // ignore the new deep link.
        setIntent(intent);
    }

    /**
     * Runs the remote-config fetch off the main thread and then opens the remoteConfigReady gate.
     */
    public class RemoteConfigTask extends AsyncTask<Void, Void, String> {

        @Override
        public String doInBackground(Void[] params) {
            FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();
            firebaseRemoteConfig.setConfigSettingsAsync(configSettings);
            firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
            // The argument is a minimum fetch interval of 15 * 60 = 900 seconds. Completion is
            // handled by TaskCompleteForwarder on this activity, while doInBackground returns
            // right after starting the fetch.
            firebaseRemoteConfig.fetch(15 * 60).addOnCompleteListener(SplashActivity.this, new TaskCompleteForwarder(this, firebaseRemoteConfig));
            return "";
        }

        @Override
        public void onPostExecute(String result) {
            // Runs on the main thread once doInBackground returns; whichever gate finishes last
            // triggers the hand-off.
            remoteConfigReady = true;
            if (introDone && !deepLinkPending)
                openNextScreen();
        }
    }
}
