/*
 * Runs the home screen: a tabbed pager of prediction pages, a navigation drawer whose header shows
 * the current profile, five circular shortcut buttons, and a toolbar menu for the cart and a games
 * page. onCreate builds these views, recreates the purchase history table when a column is
 * missing, queries the install referrer while a first-launch flag is set, and turns the intent
 * extras category_id, deepLinkAction and deepLinkData into a pager page or another activity.
 * onResume reloads the profile header, may show a forced-update dialog built from stored settings,
 * and fetches Remote Config. onStart registers the in-app update listener and onStop removes it,
 * while onActivityResult routes sign-in and update-flow results. StartupTask, started from
 * onCreate only for a signed-in user, subscribes the device to messaging topics chosen from stored
 * purchase flags.
 */
package com.alvorio.dailyhoroscope.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import app.account.auth.SignInHelper;
import app.content.PurchaseDatabase;
import app.network.monitor.NetworkMonitor;
import app.model2.NotificationRecord;
import app.prefs.ButtonsAnimateClickListener;
import app.prefs.FilterOpenClickListener;
import app.prefs.LauncherPageChangeListener;
import app.prefs.LauncherSyncTaskListener;
import app.prefs.LauncherUpdateTaskListener;
import app.prefs.TaskResultLogListener;
import app.analytics.AnalyticsHelper;
import app.analytics.AnalyticsTracker;
import app.analytics.PredictionDateHelper;
import app.consultancy.astrologer.FilterDialog;
import app.banners.pager.HomePagerAdapter;
import app.ui.activity.BaseActivity;
import app.ui.activity.UpdateCancelListener;
import app.ui.activity.UpdateConfirmListener;
import app.horoscope.ui.prediction.AstrologyFragment;
import app.horoscope.ui.prediction.ConsultancyFragment;
import app.horoscope.ui.prediction.CouplesMatchingFragment;
import app.horoscope.ui.prediction.HoroscopeFragment;
import app.horoscope.ui.prediction.DraneliaFragment;
import app.horoscope.ui.prediction.PredictionFragment;
import app.product.reports.ComboReportsFragment;
import app.product.reports.PremiumReportsFragment;
import app.product.reports.TransitReportsFragment;
import app.horoscope.career.CareerFragment;
import app.horoscope.career.IndepthFragment;
import app.horoscope.career.WealthFragment;
import app.util.AdvertisingIdTask;
import app.util.AppConstants;
import app.util.AppState;
import app.util.AppUtils;
import app.util.CouponDialog;
import app.util.DailyPredictionSubscribeListener;
import app.util.GeneralSubscribeListener;
import app.util.PurchaseHistoryTask;
import app.webview.LoginScreenState;
import app.webview.OtpLoginFragment;
import app.webview.RegisterFragment;

import app.dispatch.AttributeParser;
import app.prefs.Prefs;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.alvorio.dailyhoroscope.MyApplication;
import com.alvorio.dailyhoroscope.view.consultancy.activity.AstrologerDetails;
import com.alvorio.dailyhoroscope.view.consultancy.activity.StartConsultation;
import com.alvorio.dailyhoroscope.view.helper.CustomViewPager;
import com.alvorio.dailyhoroscope.view.prediction.activity.AboutActivity;
import com.alvorio.dailyhoroscope.view.prediction.activity.CartActivity;
import com.alvorio.dailyhoroscope.view.prediction.activity.ConfirmProfileActivity;
import com.alvorio.dailyhoroscope.view.prediction.activity.DownloadSampleActivity;
import com.alvorio.dailyhoroscope.view.prediction.activity.FeaturesActivity;
import com.alvorio.dailyhoroscope.view.prediction.activity.GameActivity;
import com.alvorio.dailyhoroscope.view.prediction.activity.GetSupportActivity;
import com.alvorio.dailyhoroscope.view.prediction.activity.LanguageActivity;
import com.alvorio.dailyhoroscope.view.prediction.activity.PurchaseHistory;
import com.alvorio.dailyhoroscope.view.prediction.activity.SettingsActivity;
import com.alvorio.dailyhoroscope.view.prediction.useractivity.UserAddNew;
import com.alvorio.dailyhoroscope.view.prediction.useractivity.UserListAll;
import com.alvorio.horoscope.malayalam.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.internal.NavigationMenuView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.moe.pushlibrary.MoEHelper;
import com.moengage.widgets.NudgeView;
import com.squareup.picasso.Picasso;

import common.helper.CommonHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

/**
 * The activity is the drawer's item listener and the install referrer listener. Through its parent
 * class it is also the click listener handed to the shortcut buttons.
 */
@SuppressWarnings({"ALL"})
public class LauncherActivity extends BaseActivity implements
        NavigationView.OnNavigationItemSelectedListener,
        InstallReferrerStateListener {
    private static final String EXTRA_FCM_PARAM = "flag";
    private static final String EXTRA_FCM_NOTI_MESSAGE = "uName";
    // Profile loaded by loadUserProfile on every resume. It is static, so it keeps the last loaded
    // profile across activity instances, and it may be null when AppUtils.getCurrentUser finds no
    // profile.
    public static NotificationRecord currentUser;
    // These static view references are reassigned by every onCreate, so they always point at the
    // views of the most recently created instance.
    public static TextView internetErrorView;
    public static FloatingActionButton buttonFilter;
    public static TextView nickName;
    public static TextView emailId;
    public static ImageView imageView;
    // Mirror of the OPEN_COUNT key in the AppSettings preferences; incrementOpenCount raises it
    // and onResume reloads it from storage.
    public static int openCount = 0;
    // Set from the INTENTFROM extra during deep-link handling. While it is true, onBackPressed
    // opens CartActivity instead of stepping back through pages. Because it is static, the value
    // from the last deep link stays until another deep link sets it again.
    public static boolean cart = false;
    // Photo URL of the signed-in Firebase user, set in loadUserProfile. It is only ever assigned
    // in this class and never cleared, so a later pass without a signed-in user keeps the previous
    // URL.
    public Uri launchUri;
    // Created in onCreate and given a reference to the filter button; onConfigurationChanged shows
    // it again when it is added.
    public FilterDialog filterDialog;
    public DrawerLayout drawer;
    public NavigationView navigationView;
    public int animDelay = 800;
    public int animStart = 0;
    public int animEnd = 0;
    public Tracker analyticsTracker;
    public CustomViewPager viewPager;
    public FrameLayout fragementLayout;
    public int buttonWidth;
    public AppBarLayout appBarLayout;
    public FirebaseRemoteConfig remoteConfig;
    public FirebaseAnalytics mFirebaseAnalytics;
    public NudgeView objNudgeView;

    // Radius in pixels, read from R.dimen.radius, of the circle on which the shortcut points are
    // placed.
    public int circleRadius;
    public int circleOffset;
    // Number of shortcut points. The points and buttons arrays both get this length, and the text
    // and background chain in onCreate covers only indices 0 to 4, so a larger value would leave
    // the extra buttons with no text or background.
    public int numPoints = 5;
    // Added as a fixed angle in radians to every point, which rotates the whole ring; see the
    // worked example in onCreate.
    public int circleSpacing = 11;
    public Point[] points;
    public Button[] buttons;
    public int[] offsets = {80, 40, 0, 120, 160};
    // Connected only on a launch where isFirstAppLaunch is still true;
    // onInstallReferrerSetupFinished reads it and closes the connection.
    public InstallReferrerClient installReferrerProvider;
    // Created again in every onStart. It is null before the first onStart, which is why the
    // restart action and onStop check it.
    public AppUpdateManager appUpdateManager;
    // Null until the review-flow request made at the end of onCreate succeeds, and it stays null
    // if that request fails.
    public ReviewInfo reviewInfo;
    public ReviewManager manager;

    // Reads OPEN_COUNT from AppSettings, adds one and writes it back, leaving the new value in the
    // static openCount as well; for example a stored 3 becomes 4. Within this file it is called
    // only from StartupTask on a background thread, so it runs only when a Firebase user was
    // signed in at onCreate.
    public static void incrementOpenCount(LauncherActivity objActivity) {
        SharedPreferences sharedPreferences = objActivity.getApplicationContext()
                .getSharedPreferences("AppSettings", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        openCount = sharedPreferences.getInt("OPEN_COUNT", 0);
        openCount += 1;
        editor.putInt("OPEN_COUNT", openCount);
        editor.apply(); // Use apply() for asynchronous editing
    }

    // Builds the screen and handles the launch intent. The views, pager and adapter must exist
    // before the deep-link switch near the end calls setCurrentItem, and customTabsBuilder is set
    // here so toolbar taps always find a builder.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TabLayout tabLayout = findViewById(R.id.tabs);
        fragementLayout = findViewById(R.id.framecontainer);

        appBarLayout = findViewById(R.id.appBarLayout);
        getResources().getDimension(R.dimen.button_height);
        buttonWidth = (int) getResources().getDimension(R.dimen.button_width);
        circleRadius = (int) getResources().getDimension(R.dimen.radius);

        // Place the menu buttons evenly on a circle around the screen centre
        points = new Point[numPoints];
        Display display = getWindowManager().getDefaultDisplay();
        int horizontalCenter = display.getWidth() / 2;
        int verticalCenter = display.getHeight() / 2;

        for (int i = 0; i < numPoints; i++) {
            // Angle in radians. Consecutive points are 2π/5 (72 degrees) apart, and circleSpacing
            // adds 11 radians to every one of them. For i = 0 the angle is 11, where cos is about
            // 0.004 and sin about -1.0, so that point sits almost straight above the centre, one
            // radius up plus the 100-pixel lift on the next line.
            double angle = i * 2 * Math.PI / numPoints + circleSpacing;
            int newX = (int) (Math.cos(angle) * circleRadius) + horizontalCenter;
            // Subtracting 100 raises the whole ring 100 pixels above the screen's vertical centre.
            int newY = (int) (Math.sin(angle) * circleRadius) + verticalCenter - 100;
            points[i] = new Point(newX, newY);
        }

        // One button per point. Each starts 5 by 5 pixels, at the origin and invisible; nothing in
        // onCreate moves it to its point or makes it visible.
        buttons = new Button[points.length];
        for (int i = 0; i < buttons.length; i++) {
            buttons[i] = new Button(this);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(5, 5);
            buttons[i].setLayoutParams(lp);
            buttons[i].setX(0);
            buttons[i].setY(0);
            // The index tag identifies the button when this activity, the click listener of all
            // five buttons, receives a click.
            buttons[i].setTag(i);
            buttons[i].setOnClickListener(this);
            buttons[i].setVisibility(View.INVISIBLE);
            buttons[i].setTextColor(Color.WHITE);
            buttons[i].setTextSize(11);
            // The index picks text and background: 0 in-depth, 1 career, 2 wealth, 3 couples
            // horoscope and 4 marriage compatibility, each with its own circle drawable.
            if (i == 0) {
                CommonHelper.setText(this, R.string.txt_indepth,
                        buttons[0]);
                buttons[0].setBackgroundResource(R.drawable.circle1);
            } else if (i == 1) {
                CommonHelper.setText(this, R.string.txt_career,
                        buttons[1]);
                buttons[1].setBackgroundResource(R.drawable.circle2);
            } else if (i == 2) {
                CommonHelper.setText(this, R.string.txt_wealth,
                        buttons[2]);
                buttons[2].setBackgroundResource(R.drawable.circle3);
            } else if (i == 3) {
                CommonHelper.setText(this, R.string.txt_couples_horoscope, buttons[3]);
                buttons[3].setBackgroundResource(R.drawable.circle4);
            } else if (i == 4) {
                CommonHelper.setText(this, R.string.txt_marriage_compatibility, buttons[4]);
                buttons[4].setBackgroundResource(R.drawable.circle5);
            }
            // Add the button to the layout
            ((CoordinatorLayout) findViewById(R.id.co_layout)).addView(buttons[i]);
        }

        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        internetErrorView = findViewById(R.id.interneterror);
        // Name, email and avatar views come from the first header of the navigation view;
        // loadUserProfile writes into them on every resume.
        nickName = navigationView.getHeaderView(0).findViewById(R.id.header_title);
        emailId = navigationView.getHeaderView(0).findViewById(R.id.header_sub);
        offerLayout = findViewById(R.id.offer_icon_layout);
        imageView = navigationView.getHeaderView(0).findViewById(R.id.imageView);
        AppCompatImageView editbiobutton = findViewById(R.id.fab);
        buttonFilter = findViewById(R.id.fab_filter);

        viewPager = findViewById(R.id.viewPager);
        // The tabs follow the pager, and their titles come from the adapter attached further down.
        tabLayout.setupWithViewPager(viewPager);
        analyticsTracker = ((MyApplication) getApplication()).getDefaultTracker();
        FirebaseAuth.getInstance();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // A tap on the frame container goes to ButtonsAnimateClickListener, which is given this
        // activity.
        fragementLayout.setOnClickListener(new ButtonsAnimateClickListener(this));

        // The edit button plays a bounce animation and opens UserAddNew with the same open and
        // close transition this activity uses for its other screens.
        editbiobutton.setOnClickListener(view -> {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.bounce);
            editbiobutton.setAnimation(animation);
            Intent intent = new Intent(this, UserAddNew.class);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        });

        // This is a second counter, "openCount" in AppState.prefsName, raised on every onCreate. It
        // is separate from OPEN_COUNT in AppSettings, and the local variable leaves the static
        // field unchanged.
        int openCount = getSharedPreferences(AppState.prefsName, 0).getInt("openCount", 0) + 1;
        SharedPreferences.Editor editor = getSharedPreferences(AppState.prefsName, 0).edit();
        editor.putInt("openCount", openCount);
        editor.apply();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The toggle links the toolbar's home icon to the drawer.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Register the toggle as a drawer listener and sync its indicator with the drawer state
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        if (navigationView != null) {
            // The first child of a NavigationView is its menu list; its vertical scrollbar is
            // hidden only when both views exist.
            NavigationMenuView navigationMenuView = (NavigationMenuView) navigationView.getChildAt(0);
            if (navigationMenuView != null) {
                navigationMenuView.setVerticalScrollBarEnabled(false);
            }
        }
        PagerAdapter adapter = new HomePagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Pages up to seven positions away from the current one stay created. With the pages 0 to
        // 8 used below, being on page 0 keeps pages 1 to 7 alive, and page 8 is created once the
        // current page is 1 or higher.
        viewPager.setOffscreenPageLimit(7);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // check user is logged in
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            new StartupTask().execute();
        }
        // The rating prompt needs all four conditions: no FROM extra on the intent, rating stored
        // as the string true, more than three launches, and playrating still false in the separate
        // rating preferences. For example a launch count of 4 with rating true and playrating
        // false shows it. Any exception here is only printed, and onCreate continues.
        try {
            if (!getIntent().hasExtra("FROM")) {
                if (getSharedPreferences(AppState.prefsName, 0).getString("rating", "false").equals("true")) {
                    if (AppUtils.getLaunchCount(this) > 3) {
                        if (getSharedPreferences(AppState.playStoreRateKey, 0).getString("playrating", "false").equals("false")) {
                            AppUtils.showRatingPrompt(this, "Rating Now", "4");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Page changes go to LauncherPageChangeListener, which is given this activity.
        viewPager.addOnPageChangeListener(new LauncherPageChangeListener(this));
        filterDialog = new FilterDialog();
        filterDialog.filterButton = buttonFilter;
        buttonFilter.setOnClickListener(new FilterOpenClickListener(this));

        // AdvertisingIdTask is given this activity and runs asynchronously.
        new AdvertisingIdTask(this).execute();

        // Custom Chrome tabs
        {
            // The builder is created before any binding, so a toolbar tap can build an intent even
            // when no Custom Tabs provider exists or the service has not connected yet; in those
            // cases the intent carries no session.
            customTabsBuilder = new CustomTabsIntent.Builder();
            // With a null package list, getPackageName picks a browser that supports Custom Tabs,
            // or returns null when there is none, and then no binding is attempted.
            String customTabsPackage = CustomTabsClient.getPackageName(this, null);
            if (customTabsPackage != null) {
                CustomTabsClient.bindCustomTabsService(this, customTabsPackage, new CustomTabsServiceConnection() {
                    @Override
                    public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
                        // After the client is stored it is warmed up, and a session with
                        // NavigationCallback is attached to the builder, so intents built from
                        // then on use that session.
                        customTabsSession = client;
                        client.warmup(0);
                        NavigationCallback callback = new NavigationCallback();
                        customTabsSubscription = customTabsSession.newSession(callback);
                        customTabsBuilder.setSession(customTabsSubscription);
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                    }
                });
            }
        }

        // Recreate the purchase history table when it lacks the profile_data column
        SQLiteOpenHelper myDB = new PurchaseDatabase(this);
        // SELECT * is run only to read the column names: getColumnIndex returns -1 when
        // profile_data is absent.
        SQLiteDatabase database = myDB.getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM purchase_history", null);
        boolean colExists;
        if (cursor.getColumnIndex("profile_data") != -1) {
            colExists = true;
        } else {
            // Dropping the table discards every stored purchase row before the table is created
            // again with the profile_data column, which is why the history is reloaded below.
            SQLiteDatabase db = myDB.getWritableDatabase();
            db.execSQL("DROP TABLE IF EXISTS purchase_history");
            db.execSQL("CREATE TABLE IF NOT EXISTS purchase_history(id INTEGER PRIMARY KEY AUTOINCREMENT,user_id TEXT,user_name TEXT,user_dob TEXT,report_path TEXT,order_id TEXT,product_type TEXT,purchase_amount TEXT,purchase_status TEXT,purchase_date TEXT,product_name TEXT,date_desc TEXT,reportLanguage TEXT,profile_data TEXT)");
            colExists = false;
        }
        cursor.close();
        database.close();
        // PurchaseHistoryTask is started only after such a reset, to fill the new table again.
        if (!colExists) {
            // db was reset; reload the purchase history
            AppUtils.getServerUserId(this);
            new PurchaseHistoryTask(this).execute();
        }

        try {
            // The referrer is queried only while isFirstAppLaunch is set.
            // onInstallReferrerSetupFinished clears the flag only on response 0, so any other
            // response leads to another attempt on the next launch.
            Boolean isFirstLaunch = Prefs.getBoolean(this, "isFirstAppLaunch", true);
            if (isFirstLaunch) {
                // The activity itself receives the connection callbacks. A throw while building or
                // connecting is swallowed by the empty catch below, so isFirstAppLaunch stays set
                // and the next launch tries again.
                installReferrerProvider = InstallReferrerClient.newBuilder(this).build();
                installReferrerProvider.startConnection(this);
            }
        } catch (Exception ex) {

        }
        // Enable product notifications that have not been set yet
        CharSequence[] productsType = {"sookshma_predictions"};
        // For each product type the key comes from CommonHelper.concat of the type and _notif. A
        // missing key reads as notset and is then stored as true; an existing value, true or
        // false, is kept.
        for (int s = 0; s < productsType.length; s++) {
            String key = CommonHelper.concat((String) productsType[s], "_notif");
            boolean notSet = getSharedPreferences(AppState.prefsName, 0).getString(key, "notset").equals("notset");
            if (notSet) {
                AppUtils.savePreference(this, key, "true");
            }
        }

        // Each topic subscription runs only while the matching value from
        // AppUtils.getNotificationSetting reads false; its listener is given this activity and
        // receives the task result.
        if (AppUtils.getNotificationSetting(this, "default").equals("false")) {
            FirebaseMessaging.getInstance().subscribeToTopic("dailyPredictionNotification7")
                    .addOnCompleteListener(new DailyPredictionSubscribeListener(this));
        }
        if (AppUtils.getNotificationSetting(this, "general").equals("false")) {
            FirebaseMessaging.getInstance().subscribeToTopic("generalNotifications")
                    .addOnCompleteListener(new GeneralSubscribeListener(this));
        }
        Bundle extras = getIntent().getExtras();
        // Deep-link handling runs only when the intent carries category_id. Without it, the
        // profile-switch flags in the else branch choose the page instead.
        if (extras != null && extras.containsKey("category_id")) {
            String categoryId = extras.getString("category_id");
            // cart becomes true only when INTENTFROM equals CART; any other value, or a missing
            // key, sets it false. A key present with a null value makes str null, and the equals
            // call then throws.
            if (extras.containsKey("INTENTFROM")) {
                String str = extras.getString("INTENTFROM");
                if (str.equals("CART")) {
                    cart = true;
                } else {
                    cart = false;
                }
            } else {
                cart = false;
            }

            // act and data start empty and are replaced only by non-null extras, so they are never
            // null when passed on.
            String act = "";
            if (extras.containsKey("deepLinkAction")) {
                if (extras.getString("deepLinkAction") != null)
                    act = extras.getString("deepLinkAction");
            }
            String data = "";
            if (extras.containsKey("deepLinkData")) {
                if (extras.getString("deepLinkData") != null) {
                    data = extras.getString("deepLinkData");
                    if (data != null) {
                        try {
                            // deepLinkData is read as JSON only to pull out a coupon, which is
                            // saved under deepLinkCoupon. Text that is not valid JSON, or has no
                            // coupon, is ignored here and still passed on unchanged as data.
                            // onBackPressed removes deepLinkCoupon when it returns to page 0.
                            JSONObject js = new JSONObject(data);
                            if (js.has("coupon")) {
                                Prefs.putString(this, "deepLinkCoupon", js.getString("coupon"));
                            }
                        } catch (Exception ignored) {

                        }
                    }
                }

            }

            // An empty category_id does nothing: no page change, and because this is the extras
            // branch, no profile-switch handling either.
            if (categoryId != null && !categoryId.equals("")) {
                // The pager pages used here are: 0 prediction, 1 in-depth, 2 career, 3 wealth, 4
                // couples, 5 horoscope, 6 consultancy, 7 astrology and 8 dranelia. A new category
                // that opens a pager page needs a case here; any other value falls to the default
                // branch.
                switch (categoryId) {
                    // Categories 1 and 4 open page 0, handing a non-empty action to
                    // PredictionFragment first; only category 4 also logs the click and consumed
                    // notification events.
                    case "1":
                    case "4":
                        if (act != null) {
                            if (!act.equals("")) {
                                PredictionFragment.getInstance(act, data);
                            }
                        }
                        viewPager.setCurrentItem(0);
                        if (categoryId.equals("4")) {
                            AnalyticsHelper.logEvent(this, "mca_notification", new String[]{"app", "click", "", "daily_notification"});
                            AnalyticsHelper.logEvent(this, "mca_notification", new String[]{"app", "consumed", "", "daily_notification"});
                        }
                        break;
                    case "0":
                        //promotion notification analytics..
                        AnalyticsHelper.logEvent(this, "mca_notification", new String[]{"fcm", "click", "", "promotion"});
                        AnalyticsHelper.logEvent(this, "mca_notification", new String[]{"fcm", "consumed", "", "promotion"});
                        // list_position must be numeric. Integer.parseInt on other text throws
                        // NumberFormatException, which nothing in onCreate catches, and a key
                        // present with a null value fails in requireNonNull.
                        int childpos = 0;
                        if (extras.containsKey("list_position")) {
                            childpos = Integer.parseInt(Objects.requireNonNull(extras.getString("list_position")));
                        }
                        // Categories 0, 21 and 22 all open page 5 and differ only in the third
                        // argument to HoroscopeFragment.configure: 0, 1 or 2. For example category
                        // 21 with list_position 3 calls configure(act, data, 1, 3).
                        HoroscopeFragment.configure(act, data, 0, childpos);
                        viewPager.setCurrentItem(5);
                        break;
                    case "21":
                        int childPos = 0;
                        if (extras.containsKey("list_position")) {
                            childPos = Integer.parseInt(Objects.requireNonNull(extras.getString("list_position")));
                        }
                        HoroscopeFragment.configure(act, data, 1, childPos);
                        viewPager.setCurrentItem(5);
                        break;
                    case "22":
                        int listchildPos = 0;
                        if (extras.containsKey("list_position")) {
                            listchildPos = Integer.parseInt(Objects.requireNonNull(extras.getString("list_position")));
                        }
                        HoroscopeFragment.configure(act, data, 2, listchildPos);
                        viewPager.setCurrentItem(5);
                        break;
                    // Categories 5 and 26 both open page 7, passing 0 or 1 to
                    // AstrologyFragment.setTab only when an action is present.
                    case "5":
                        if (act != null && !act.equals("")) {
                            AstrologyFragment.setTab(act, data, 0);
                        }
                        viewPager.setCurrentItem(7);
                        break;
                    case "26":
                        if (act != null && !act.equals("")) {
                            AstrologyFragment.setTab(act, data, 1);
                        }
                        viewPager.setCurrentItem(7);
                        break;
                    // Categories 17, 19 and 20 always pass act and data, even when they are empty,
                    // and open pages 1, 2 and 3.
                    case "17":
                        IndepthFragment.getInstance(act, data);
                        viewPager.setCurrentItem(1);
                        break;
                    case "19":
                        CareerFragment.getInstance(act, data);
                        viewPager.setCurrentItem(2);
                        break;
                    case "20":
                        WealthFragment.getInstance(act, data);
                        viewPager.setCurrentItem(3);
                        break;
                    // Category 7 calls ConsultancyFragment only when an action is present, while
                    // 27 always calls it; both open page 6.
                    case "7":
                        if (act != null && !act.equals(""))
                            ConsultancyFragment.getInstance(act, data, 0);
                        viewPager.setCurrentItem(6);
                        break;
                    case "27":
                        ConsultancyFragment.getInstance(act, data, 1);
                        viewPager.setCurrentItem(6);
                        break;
                    // Category 18 opens page 4 and passes a non-empty action to
                    // CouplesMatchingFragment.setPendingCart; category 23 below does the same for
                    // page 8 with DraneliaFragment.
                    case "18":
                        if (act != null) {
                            if (!act.equals("")) {
                                CouplesMatchingFragment.setPendingCart(act, data);
                            }
                        }
                        viewPager.setCurrentItem(4);
                        break;
                    case "23":
                        if (act != null && !act.equals("")) {
                            DraneliaFragment.getInstance(act, data);
                        }
                        viewPager.setCurrentItem(8);
                        break;
                    // Every other category starts its own activity with the deep-link action and
                    // data as extras, then finishes this one, so pressing back does not return
                    // here.
                    default:
                        // Other categories open their own screen
                        Intent intent;
                        switch (categoryId) {
                            case "24":
                            case "25":
                            case "16": {
                                intent = new Intent(this, CartActivity.class);
                                break;
                            }
                            case "28":
                                intent = new Intent(this, GameActivity.class);
                                break;
                            case "8":
                                intent = new Intent(this, LanguageActivity.class);
                                break;
                            case "9":
                                intent = new Intent(this, UserListAll.class);
                                break;
                            case "10":
                                intent = new Intent(this, AstrologerDetails.class);
                                break;
                            case "11":
                                intent = new Intent(this, StartConsultation.class);
                                break;
                            case "12":
                                intent = new Intent(this, ConfirmProfileActivity.class);
                                break;
                            case "14":
                                intent = new Intent(this, FeaturesActivity.class);
                                break;
                            case "15":
                                intent = new Intent(this, DownloadSampleActivity.class);
                                break;
                            case "2": {
                                intent = new Intent(this, PurchaseHistory.class);
                                break;
                            }


                            // An unknown category reopens LauncherActivity. The new intent has no
                            // category_id, so that instance takes the profile-switch path instead
                            // of this switch and does not reopen itself again.
                            default:
                                intent = new Intent(this, LauncherActivity.class);
                        }
                        intent.putExtra("deepLinkAction", act);
                        intent.putExtra("deepLinkData", data);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                        break;
                }
            }
        } else {
            // Priority is career, then wealth, then in-depth, so profileSwitchHoroscope on its own
            // opens page 1. onResume repeats this check on every resume, and neither place clears
            // the flags.
            if (Prefs.getBoolean(this, "profileSwitchHoroscope") ||
                    Prefs.getBoolean(this, "profileSwitchCareer") ||
                    Prefs.getBoolean(this, "profileSwitchWealth")) {
                if (Prefs.getBoolean(this, "profileSwitchCareer")) {
                    CareerFragment.getInstance("", "");
                    viewPager.setCurrentItem(2);
                } else if (Prefs.getBoolean(this, "profileSwitchWealth")) {
                    WealthFragment.getInstance("", "");
                    viewPager.setCurrentItem(3);
                } else {
                    IndepthFragment.getInstance("", "");
                    viewPager.setCurrentItem(1);
                }
            }
        }
        // Request in-app review info from the Play Store
        Context context = getBaseContext();
        // The factory prefers the application context and uses the base context only when that is
        // null.
        manager = ReviewManagerFactory.create(context);
        // The request starts now so that reviewInfo may be ready by the time a review is wanted;
        // the listener stores the result only when the task succeeds.
        Task<ReviewInfo> reviewTask = manager.requestReviewFlow();
        OnCompleteListener<ReviewInfo> reviewListener = task -> {
            if (task.isSuccessful()) {
                reviewInfo = task.getResult();
            }
        };
        reviewTask.addOnCompleteListener(reviewListener);
        objNudgeView = (NudgeView) findViewById(R.id.nudge);
    }

    // Loads the current profile into the navigation header
    public final void loadUserProfile() throws Exception {
        // Called from onResume on every resume. Exceptions propagate there and are only printed,
        // so a throw partway through leaves the later steps, including the avatar and the
        // navigation listener, undone for that pass.
        currentUser = AppUtils.getCurrentUser(this);
        String userEmailId = AppUtils.getLoginEmail(this);
        String userName = AppUtils.getUserName(this);

        // A profile counts as present only with a non-empty server user id, a current user and a
        // non-zero timestamp. Otherwise the header shows the guest greeting and UserAddNew opens
        // with from=start, and this repeats on each resume until a profile exists.
        if (!AppUtils.getServerUserId(this).equals("") && currentUser != null && currentUser.timestamp != 0) {
            FirebaseAuth mFirebaseAuth = FirebaseAuth.getInstance();
            if (mFirebaseAuth.getCurrentUser() != null && mFirebaseAuth.getCurrentUser().getDisplayName() != null
                    && !mFirebaseAuth.getCurrentUser().getDisplayName().equals("")) {
                // Prefer the signed-in account's name when the stored name is the profile name
                if (userName != null && userName.equals(currentUser.userName)) {
                    userName = mFirebaseAuth.getCurrentUser().getDisplayName();
                }
                FirebaseUser userInfo = mFirebaseAuth.getCurrentUser();
                // The photo URL decides below whether Picasso loads a picture or a drawable chosen
                // by gender is shown.
                launchUri = userInfo.getPhotoUrl();
            }

            nickName.setText(userName);
            emailId.setText(userEmailId);
        } else {
            nickName.setText(getResources().getString(R.string.hello_guest));
            //redirect and create new profile
            Intent intent = new Intent(this, UserAddNew.class);
            intent.putExtra("from", "start");
            startActivity(intent);
        }

        // This second check leaves out the server user id, so attributes and the avatar can be set
        // even while the header shows the guest greeting.
        if (currentUser != null && currentUser.timestamp != 0) {
            AppState.userProfile = currentUser;
            // Push the current user's attributes to MoEngage
            NotificationRecord user = currentUser;
            Context context = getApplicationContext();
            MoEHelper.getInstance(context).setUserAttribute("USER_ATTRIBUTE_USER_NAME", user.userName);
            String str1 = user.userName;
            // Every attribute after the user name is sent only when the birth date string is not
            // empty.
            if (!Intrinsics.areEqual(user.userDob, "")) {
                MoEHelper.getInstance(context).setUserAttribute("USER_ATTRIBUTE_USER_FIRST_NAME", str1);
                MoEHelper.getInstance(context).setUserAttribute("USER_ATTRIBUTE_USER_EMAIL", userEmailId);
                // Birth dates are stored as day-month-year, for example 05-03-1990; a parse
                // failure only skips the birthday attribute.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                try {
                    Date parse = simpleDateFormat.parse(user.userDob);
                    MoEHelper.getInstance(context).setUserAttribute("USER_ATTRIBUTE_USER_BDAY", parse);
                } catch (Exception ignored) {
                }
                MoEHelper genderHelper = MoEHelper.getInstance(context);
                // Gender comes from defaultValue and is sent lower-cased, so Male becomes male; a
                // null or empty value is logged instead of sent.
                String gender = user.defaultValue;
                if (AttributeParser.isNullOrEmpty(gender)) {
                    CommonHelper.logError("Core_MoEHelper", " setGender() : Cannot set null gender value.");
                } else {
                    genderHelper.setUserAttribute("USER_ATTRIBUTE_USER_GENDER", gender.toLowerCase());
                }
                MoEHelper.getInstance(context).setUserAttribute("Location", (String) null);
                MoEHelper.getInstance(context).setUserAttribute("Date of Birth", user.userDob);
                MoEHelper timeHelper = MoEHelper.getInstance(context);
                Calendar dobCalendar = user.getDateTime();
                Date date = dobCalendar.getTime();
                if (AttributeParser.isNullOrEmpty("Time of Birth")) {
                    CommonHelper.logError("Core_MoEHelper", " User attribute value cannot be null");
                } else {
                    timeHelper.setUserAttribute("Time of Birth", date);
                }
                MoEHelper.getInstance(context).setUserAttribute("Place of Birth", user.userPlace);
                MoEHelper chartHelper = MoEHelper.getInstance(context);
                // The string from getTimeOrZero is used as an index into the chartstyles array, so
                // 1 selects the second style. Non-numeric text throws NumberFormatException and an
                // index past the array throws ArrayIndexOutOfBoundsException, and either one ends
                // this method early.
                String timeOrZero = user.getTimeOrZero();
                int parseInt = Integer.parseInt(timeOrZero);
                String[] stringArray = context.getResources().getStringArray(R.array.chartstyles);
                chartHelper.setUserAttribute("Chart Style", stringArray[parseInt]);
                MoEHelper ageHelper = MoEHelper.getInstance(context);
                String dob = user.userDob;
                // Age stays 0 when the birth date cannot be parsed or lies in the future, because
                // both throws are caught below.
                int age = 0;
                try {
                    Date birthDay = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).parse(dob);
                    Calendar today = Calendar.getInstance();
                    Calendar birthDate = Calendar.getInstance();
                    birthDate.setTime(birthDay);
                    if (birthDate.after(today)) {
                        throw new IllegalArgumentException("Can't be born in the future".toString());
                    }
                    // Calendar field 1 is YEAR, 2 MONTH, 5 DAY_OF_MONTH and 6 DAY_OF_YEAR. The
                    // year difference drops by one while the birthday is still ahead this year:
                    // born 15-08-1990, on 10-03-2024 the difference 34 becomes 33 because month 7
                    // is after month 2. The first test also lowers it whenever the birth day of
                    // the year is more than three days after today's.
                    age = today.get(1) - birthDate.get(1);
                    if (birthDate.get(6) - today.get(6) > 3 || birthDate.get(2) > today.get(2)
                            || birthDate.get(2) == today.get(2) && birthDate.get(5) > today.get(5)) {
                        age--;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                ageHelper.setUserAttribute("Age", age);
                MoEHelper.getInstance(context).setUserAttribute("Application Name",
                        context.getResources().getString(R.string.app_name_english));
            }
            // The moengageuserid flag makes the server user id go to AnalyticsTracker.setUniqueId2
            // only once; later passes skip the call.
            if (!Prefs.getBoolean(getApplicationContext(), "moengageuserid")) {
                AnalyticsTracker.setUniqueId2(this, AppUtils.getServerUserId(getApplicationContext()));
                Prefs.putBoolean(getApplicationContext(), "moengageuserid", true);
            }

            if (launchUri == null) {
                // Without a photo URL the avatar follows gender: exactly Male shows boy_ac, and
                // any other value shows girl_ac.
                if (currentUser.defaultValue.equals("Male")) {
                    imageView.setImageResource(R.drawable.boy_ac);
                } else {
                    imageView.setImageResource(R.drawable.girl_ac);
                }

            } else {
                // Picasso shows boy_ac until the photo has loaded.
                Picasso.get().load(launchUri.toString())
                        .placeholder(R.drawable.boy_ac)
                        .into(imageView);
            }
        } else {
            imageView.setImageResource(R.drawable.boy_ac);
        }

        // The drawer listener is attached only here, so taps reach onNavigationItemSelected only
        // after some pass of this method has reached its end.
        navigationView.setNavigationItemSelectedListener(this);
    }

    // Listener on the AppUpdateManager that shows the restart prompt once an update is downloaded
    public InstallStateUpdatedListener installStateListener = this::onInstallStateChanged;

    // Start an immediate update when one is available, or ask to restart if it is already downloaded
    public void onUpdateStateChanged(AppUpdateInfo res) {
        // Update type 0 is both checked and requested, and request code 11 brings the outcome back
        // to onActivityResult. When the update is not available but is already downloaded, the
        // flow is skipped and the restart prompt is shown instead.
        if (res.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && res.isUpdateTypeAllowed(0)) {
            try {
                appUpdateManager.startUpdateFlowForResult(res, 0, this, 11);
            } catch (IntentSender.SendIntentException ex) {
                ex.printStackTrace();
            }
        } else if (res.installStatus() == InstallStatus.DOWNLOADED) {
            showUpdateSnackbar();
        }
    }

    // Ask to restart once the install state reports a finished download
    public void onInstallStateChanged(InstallState state) {
        if (state.installStatus() == InstallStatus.DOWNLOADED) showUpdateSnackbar();
    }

    // show a Snackbar to ask the user to restart the app
    public final void showUpdateSnackbar() {
        // LENGTH_INDEFINITE keeps the prompt up until the user acts or it is replaced. RESTART
        // calls completeUpdate, which installs the downloaded update and restarts the app.
        Snackbar snackbar = Snackbar.make(findViewById(R.id.drawer_layout), "An update has just been downloaded", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("RESTART", view -> {
            if (appUpdateManager != null) appUpdateManager.completeUpdate();
        });
        snackbar.setActionTextColor(getResources().getColor(R.color.white));
        snackbar.show();
    }

    // register appUpdateManager listeners
    public final void registerUpdateListeners() {
        // Check the current update info
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(this::onUpdateStateChanged);
        // Add installStateUpdateListener to register state changes
        appUpdateManager.registerListener(installStateListener);
    }

    // Install referrer connection result: store the referrer and close the connection
    public void onInstallReferrerSetupFinished(int responseCode) {
        // Response 0 is the OK code. Only then is the referrer string stored, the first-launch
        // flag cleared and the connection ended. A RemoteException leaves the flag set, so the
        // query repeats on the next launch.
        if (responseCode == 0) {
            try {
                Prefs.putString(this, "installReferrerUrl", installReferrerProvider.getInstallReferrer().getInstallReferrer());
                Prefs.putBoolean(this, "isFirstAppLaunch", false);
                installReferrerProvider.endConnection();
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }
    }

    // Install referrer service lost: nothing to do; the flag isFirstAppLaunch stays set, so the next launch connects again
    public void onInstallReferrerServiceDisconnected() {
    }

    public void lockPaging(Boolean isPagingEnabled) {
        viewPager.setPagingEnabled(isPagingEnabled);
    }

    public static void onPagingLockChanged(boolean locked) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The cart and games ids from this menu are handled in onOptionsItemSelected; any other
        // item goes to the superclass.
        getMenuInflater().inflate(R.menu.activity_cart_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_cart) {
            Intent intent = new Intent(this, CartActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
            return true;
        } else if (id == R.id.action_games) {
            // The intent is built from the shared builder, so it carries the Custom Tabs session
            // only if the service has connected; launchUrl opens the page in a browser tab.
            CustomTabsIntent customTabsIntent = customTabsBuilder.build();
            String url = "https://www.gamezop.com/?id=YOUR_GAMEZOP_ID&lang=ml";
            Uri uri = Uri.parse(url);
            customTabsIntent.launchUrl(this, uri);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // The stored pager position is removed on every back press, before any branch runs, so
        // onResume will not jump to page 1 afterwards.
        SharedPreferences tabPositon = getSharedPreferences("PagerPosition", 0);
        tabPositon.edit().remove("tabPosition").apply();
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // While cart is set, back opens CartActivity and leaves this activity in place; cart
            // is not reset here.
            if (cart) {
                Intent intent = new Intent(this, CartActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
            } else {
                HashMap<Long, String> memCache = AppState.timestampCache;

                // The fragment class at the current position decides which static instance's
                // WebView takes the back step. The in-depth, career and wealth pages step back
                // only when their WebView has history and their own flag is false.
                HomePagerAdapter pagerAdapter = (HomePagerAdapter) viewPager.getAdapter();
                Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
                if (fragment instanceof IndepthFragment && IndepthFragment.getInstance("", "").webView.canGoBack() && !IndepthFragment.reloading) {
                    IndepthFragment.getInstance("", "").webView.goBack();
                } else if (fragment instanceof CareerFragment && CareerFragment.getInstance("", "").webView.canGoBack() && !CareerFragment.forceRefresh) {
                    CareerFragment.getInstance("", "").webView.goBack();
                } else if (fragment instanceof WealthFragment && WealthFragment.getInstance("", "").webView.canGoBack() && !WealthFragment.masked) {
                    WealthFragment.getInstance("", "").webView.goBack();
                } else {
                    // Otherwise back first returns to page 0 and drops deepLinkCoupon. Only when
                    // already on page 0 does it close the task, leave the debugNotification topic
                    // and finish.
                    if (viewPager.getCurrentItem() != 0) {
                        viewPager.setCurrentItem(0);
                        Prefs.remove(this, "deepLinkCoupon");
                    } else {
                        ActivityCompat.finishAffinity(this);
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("debugNotification")
                                .addOnCompleteListener(new TaskResultLogListener(this));
                        finish();
                        super.onBackPressed();
                    }
                }
            }
        }
    }

    public RelativeLayout offerLayout;


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a dialog that is currently added is dismissed and shown again under its own tag, so
        // it comes back in the new configuration.
        if (filterDialog.isAdded()) {
            filterDialog.dismiss();
            filterDialog.show(getSupportFragmentManager(), filterDialog.getTag());
        }
    }

    // Set in onCustomTabsServiceConnected; it stays null until the service connects, and for good
    // when no provider exists.
    public CustomTabsClient customTabsSession;
    // Session made from that client with a NavigationCallback; the same session is set on
    // customTabsBuilder.
    public CustomTabsSession customTabsSubscription;
    public CustomTabsIntent.Builder customTabsBuilder;

    public void v(Object obj) {
        // do nothing here as it is for callback
    }

    // Callback methods for the Custom Tabs connection
    public class NavigationCallback extends CustomTabsCallback {
        /**
         * Navigation events from the browser tab arrive here and are ignored.
         */
        @Override
        public void onNavigationEvent(int navigationEvent, Bundle extras) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Google sign-in result, forwarded to the screen that started it
        if (requestCode == 9001) {
            // AppConstants.cachedHoroscope names the screen waiting for the result. Each branch
            // hands the result to that screen's static instance or fragment, and a value that
            // matches no branch drops the result.
            if (AppConstants.cachedHoroscope.equals("TodayContent")) {
                PredictionFragment fragment = PredictionFragment.getInstance("", "");
                fragment.onActivityResult(requestCode, resultCode, data);
            } else if (AppConstants.cachedHoroscope.equals("Indepth")) {
                IndepthFragment indepthFragment = IndepthFragment.getInstance("", "");
                indepthFragment.onActivityResult(requestCode, resultCode, data);
            } else if (AppConstants.cachedHoroscope.equals("careerHoroscope")) {
                CareerFragment careerFragment = CareerFragment.getInstance("", "");
                careerFragment.onActivityResult(requestCode, resultCode, data);
            } else if (AppConstants.cachedHoroscope.equals("wealthHoroscope")) {
                WealthFragment wealthFragment = WealthFragment.getInstance("", "");
                wealthFragment.onActivityResult(requestCode, resultCode, data);
            } else if (AppConstants.cachedHoroscope.equals("couplesHoroscope")) {
                CouplesMatchingFragment couplesFragment = CouplesMatchingFragment.setPendingCart("", "");
                couplesFragment.onActivityResult(requestCode, resultCode, data);
            } else if (AppConstants.cachedHoroscope.equals("draneliaData")) {
                //muhurtas
                DraneliaFragment draneliaFragment = DraneliaFragment.getInstance("", "");
                draneliaFragment.onActivityResult(requestCode, resultCode, data);
            } else if (AppConstants.cachedHoroscope.equals("premiumReport")) {
                PremiumReportsFragment premiumReportsFragment = PremiumReportsFragment.setPosition(0, "", "");
                premiumReportsFragment.onActivityResult(requestCode, resultCode, data);
            } else if (AppConstants.cachedHoroscope.equals("comboReport")) {
                ComboReportsFragment comboReportsFragment = ComboReportsFragment.setPosition(0, "", "");
                comboReportsFragment.onActivityResult(requestCode, resultCode, data);
            } else if (AppConstants.cachedHoroscope.equals("transitReport")) {

                TransitReportsFragment transitReportsFragment = TransitReportsFragment.selectPosition(0, "", "");
                transitReportsFragment.onActivityResult(requestCode, resultCode, data);
            } else if (AppConstants.cachedHoroscope.equals("Findastroreg")) {
                RegisterFragment registerFragment = RegisterFragment.instance;
                registerFragment.onActivityResult(requestCode, resultCode, data);
            } else if (AppConstants.cachedHoroscope.equals("Findastrologin")) {
                // This branch finds its fragment in the frameLayoutfindastro container instead of
                // through a static instance.
                getSupportFragmentManager().findFragmentById(R.id.frameLayoutfindastro).onActivityResult(requestCode, resultCode, data);
            } else if (AppConstants.cachedHoroscope.equals("homePage")) {
                // Only the homePage branch handles the result itself. On success it logs the
                // conversion, makes sure the shared progress dialog exists and is showing, and
                // signs in with the account through SignInHelper, whose callback shows
                // CouponDialog.
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                if (result.isSuccess()) {
                    // Signed in successfully, link the anonymous account.
                    GoogleSignInAccount account = result.getSignInAccount();
                    Bundle params = CommonHelper.bundleOf("item_name", "Anonymous converted to Google Account");
                    mFirebaseAnalytics.logEvent("anonymous_to_google_converted", params);


                    if (AppUtils.progressDialog == null) {
                        Context ctx = this;
                        AppUtils.initProgressDialog(ctx);
                    }

                    if (!AppUtils.progressDialog.isShowing()) {
                        AppUtils.progressDialog.show();
                    }
                    SignInHelper ss = new SignInHelper(new SignInHelper.AuthCallback() {
                        @Override
                        public void onResult(String s) {
                            CouponDialog objCouponDlg;
                            objCouponDlg = new CouponDialog(LauncherActivity.this, LauncherActivity.this);
                            objCouponDlg.show();
                        }
                    }, this);
                    ss.signInWithGoogle(account, AppUtils.progressDialog);

                } else {
                    // On failure the progress dialog is dismissed only if it exists and is
                    // showing, and then the failure is logged.
                    if (AppUtils.progressDialog != null)
                        if (AppUtils.progressDialog.isShowing())
                            AppUtils.progressDialog.dismiss();
                    Bundle params = CommonHelper.bundleOf("item_name", "link with google failed");
                    mFirebaseAnalytics.logEvent("anonymous_login_linking_failed", params);
                }
            }
        } else if (requestCode == 11) {
            // Request code 11 is the update flow started in onUpdateStateChanged.
            // RESULT_FIRST_USER (1) registers the update listeners again, and RESULT_OK and other
            // codes do nothing here.
            switch (resultCode) {
                case Activity.RESULT_CANCELED:
                    if (appUpdateManager.getAppUpdateInfo().equals(1)) registerUpdateListeners();
                    break;
                case Activity.RESULT_FIRST_USER:
                    registerUpdateListeners();
                    break;
                default:
                    break;
            }
        }
    }

    // The shortcut buttons use this activity as their click listener, so their taps arrive here
    // and nothing in this class acts on them.
    @Override
    public void onClick(View view) {
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Settings, about and support open their activities. Every item, listed or not, closes the
        // drawer and returns true, so it is shown as selected.
        int id = item.getItemId();
        if (id == R.id.nav_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else if (id == R.id.nav_about) {
            startActivity(new Intent(this, AboutActivity.class));
        } else if (id == R.id.nav_support) {
            startActivity(new Intent(this, GetSupportActivity.class));
        }
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // isActivityVisible stays true from here until onPause or onDestroy sets it false.
        MyApplication.isActivityVisible = true;
        try {
            loadUserProfile();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        PredictionDateHelper.updateSookshmaDate(this);
        // Same priority as in onCreate, so on a first launch both apply it; the flags are read but
        // not cleared.
        if (Prefs.getBoolean(this, "profileSwitchHoroscope") ||
                Prefs.getBoolean(this, "profileSwitchCareer") ||
                Prefs.getBoolean(this, "profileSwitchWealth")) {
            if (Prefs.getBoolean(this, "profileSwitchCareer")) {
                CareerFragment.getInstance("", "");
                viewPager.setCurrentItem(2);
            } else if (Prefs.getBoolean(this, "profileSwitchWealth")) {
                WealthFragment.getInstance("", "");
                viewPager.setCurrentItem(3);
            } else {
                IndepthFragment.getInstance("", "");
                viewPager.setCurrentItem(1);
            }
        }
        //Force update check at resume
        if (getSharedPreferences("InAppSettings", 0).getBoolean("isForceUpdate", false)) {
            int ver = 28;
            if (ver < getSharedPreferences("InAppSettings", 0).getInt("latestVersion", 0)) {
                String json = getSharedPreferences("InAppSettings", 0).getString("forceUpdateData", "");
                if (json != null) {
                    if (!json.equals("")) {
                        if (!this.isDestroyed()) {
                            if (!getSharedPreferences("InAppSettings", 0).getBoolean("isAppUpdateShown", false)) {
                                try {
                                    // The JSON must hold message, title, positive_text and
                                    // negative_text. A missing key throws JSONException, which is
                                    // caught below, and then no dialog appears.
                                    JSONObject jsonObject = new JSONObject(json);
                                    String message = jsonObject.getString("message");
                                    String title = jsonObject.getString("title");
                                    String positiveButtonText = jsonObject.getString("positive_text");
                                    String negativeButtonText = jsonObject.getString("negative_text");
                                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                    builder.setTitle(title);
                                    builder.setIcon(R.mipmap.ic_launcher_round);
                                    builder.setMessage(message);
                                    builder.setPositiveButton(positiveButtonText, new UpdateConfirmListener(LauncherActivity.this));
                                    builder.setNegativeButton(negativeButtonText, new UpdateCancelListener(LauncherActivity.this));
                                    updateDialog = builder.create();
                                    // The dialog can be closed only through its two buttons, whose
                                    // listeners are given this activity.
                                    updateDialog.setCanceledOnTouchOutside(false);
                                    updateDialog.setCancelable(false);

                                    // Checked again right before showing, so the dialog is never
                                    // shown on a finishing or destroyed activity or shown twice.
                                    if (!this.isDestroyed() && !this.isFinishing()) {
                                        if (!updateDialog.isShowing()) {
                                            updateDialog.show();
                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }


        try {
            // A new NetworkMonitor is created and registered with this activity on every resume;
            // failures are only printed.
            NetworkMonitor conn = new NetworkMonitor();
            conn.register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            extras.getString(EXTRA_FCM_PARAM);
            extras.getString(EXTRA_FCM_NOTI_MESSAGE);
        }
        try {
            SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("AppSettings", Context.MODE_PRIVATE);
            // Reloads the static openCount from AppSettings, the value incrementOpenCount stored
            // last.
            openCount = sharedPref.getInt("OPEN_COUNT", 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // Default settings are set first, then defaults from R.xml.remote_config_defaults, then
        // two fetches. fetch(900L) accepts cached values up to 900 seconds (15 minutes) old. Each
        // fetch has its own listener, bound to this activity, so the listener is dropped if the
        // activity stops before the fetch completes.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        remoteConfig.fetch(900L).addOnCompleteListener(this, new LauncherUpdateTaskListener(this));
        try {
            remoteConfig.fetch(900L).addOnCompleteListener(this, new LauncherSyncTaskListener(this));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Clear pending profile data
        if (!AppState.pendingDate.equals("")) {
            AppState.pendingDate = "";
            AppState.pendingPlace = "";
            AppState.pendingName = "";
            AppState.pendingTime = "";
        }
        SharedPreferences tabPositon = getSharedPreferences("PagerPosition", 0);
        // A stored position of 1 opens page 1 once; the key is removed right after, so later
        // resumes do not repeat it.
        if (tabPositon.getInt("tabPosition", 0) == 1) {
            viewPager.setCurrentItem(1);
        }
        tabPositon.edit().remove("tabPosition").apply();

        // Clear where the payment process was started from
        Prefs.remove(this, "paymentStartedFrom");
    }

    @Override
    public void onStart() {
        super.onStart();
        // The factory creates the shared in-app update component once and reuses it
        appUpdateManager = AppUpdateManagerFactory.create(this);
        // Registering here and unregistering in onStop keeps the install-state listener active
        // only while the activity is started. The call also requests the current update info,
        // which may start the update flow or show the restart prompt.
        registerUpdateListeners();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregisters the listener added in onStart; the manager itself is kept until the next
        // onStart replaces it.
        if (appUpdateManager != null) {
            appUpdateManager.unregisterListener(installStateListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared here and in onDestroy, so isActivityVisible reads false whenever this screen is
        // paused.
        MyApplication.isActivityVisible = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Clearing the bundle after the superclass has filled it discards the saved view and
        // fragment state, so a recreated activity gets an empty bundle.
        super.onSaveInstanceState(outState);
        outState.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.isActivityVisible = false;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the stored intent is replaced. Later getIntent calls, such as those in onResume,
        // see the new extras, but the category_id handling in onCreate does not run again.
        setIntent(intent);
    }

    @SuppressLint("StaticFieldLeak")
    public class StartupTask extends AsyncTask<Void, Void, Boolean> {
        @SuppressLint("WrongThread")
        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // Campaign parameters are sent only when the launch intent has a data URI. A
                // NullPointerException here is printed and the task carries on.
                Intent appLinkIntent = getIntent();
                Uri appLinkData = appLinkIntent.getData();
                if (null != appLinkData) {
                    String uriString = appLinkData.toString();
                    Tracker mTracker;
                    mTracker = analyticsTracker;
                    mTracker.send(new HitBuilders.ScreenViewBuilder()
                            .setCampaignParamsFromUrl(uriString)
                            .build());
                }
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            }

            // These three topics are subscribed on every run, whatever has been purchased.
            FirebaseMessaging.getInstance().subscribeToTopic("DailyHoroscopeUpdates");

            FirebaseMessaging.getInstance().subscribeToTopic("DailyHoroscopeMALUpdates");

            FirebaseMessaging.getInstance().subscribeToTopic("ProductUpdates");

            // The three stored purchase flags select exactly one of the eight branches below, one
            // for each true and false combination.
            SharedPreferences sharedPreferences = getSharedPreferences("AppSettings",
                    Context.MODE_PRIVATE);
            //Horoscope report
            boolean horoscopePurcahsed = sharedPreferences.
                    getBoolean("daily_horoscope_report", false);
            //super predictions
            boolean superPredictionReport = sharedPreferences.
                    getBoolean("in_depth_horoscope_report." + "749", false);
            //matching
            boolean horoscopeMatchingReport = sharedPreferences.
                    getBoolean("horoscope_matching_report", false);
            // Single-purchase branches only subscribe. Combined branches subscribe to the combined
            // topic and unsubscribe from the single topics it covers, and the all-three branch
            // also leaves the three two-purchase topics.
            if (horoscopePurcahsed && !superPredictionReport && !horoscopeMatchingReport) {
                // PB
                FirebaseMessaging.getInstance().subscribeToTopic("PurchasedDailyHoroscope");
            } else if (!horoscopePurcahsed && superPredictionReport && !horoscopeMatchingReport){
                // PS
                FirebaseMessaging.getInstance().subscribeToTopic("PurchasedIndepthHoroscopeReport");
            } else if (!horoscopePurcahsed && !superPredictionReport && horoscopeMatchingReport){
                // PM
                FirebaseMessaging.getInstance().subscribeToTopic("PurchasedHoroscopeMatchingReport");
            } else if (horoscopePurcahsed && superPredictionReport && !horoscopeMatchingReport){

                //PB PS
                FirebaseMessaging.getInstance().subscribeToTopic("PurchasedDailyHoroscopeAndPurchasedIndepthHoroscopeReport");
                FirebaseMessaging.getInstance().unsubscribeFromTopic("PurchasedDailyHoroscope");
                FirebaseMessaging.getInstance().unsubscribeFromTopic("PurchasedIndepthHoroscopeReport");

            } else if (horoscopePurcahsed && !superPredictionReport && horoscopeMatchingReport) {
                //PB PM
                FirebaseMessaging.getInstance().subscribeToTopic("PurchasedDailyHoroscopeAndPurchasedHoroscopeMatchingReport");
                FirebaseMessaging.getInstance().unsubscribeFromTopic("PurchasedDailyHoroscope");
                FirebaseMessaging.getInstance().unsubscribeFromTopic("PurchasedHoroscopeMatchingReport");

            } else if(!horoscopePurcahsed && superPredictionReport && horoscopeMatchingReport){
                //PS PM
                FirebaseMessaging.getInstance().subscribeToTopic("PurchasedIndepthHoroscopeReportAndPurchasedHoroscopeMatchingReport");
                FirebaseMessaging.getInstance().unsubscribeFromTopic("PurchasedIndepthHoroscopeReport");
                FirebaseMessaging.getInstance().unsubscribeFromTopic("PurchasedHoroscopeMatchingReport");
            } else if(horoscopePurcahsed && superPredictionReport && horoscopeMatchingReport){
                //PB PS PM
                FirebaseMessaging.getInstance().subscribeToTopic("PurchasedDailyHoroscopeAndPurchasedIndepthHoroscopeReportAndPurchasedHoroscopeMatchingReport");
                FirebaseMessaging.getInstance().unsubscribeFromTopic("PurchasedDailyHoroscope");
                FirebaseMessaging.getInstance().unsubscribeFromTopic("PurchasedIndepthHoroscopeReport");
                FirebaseMessaging.getInstance().unsubscribeFromTopic("PurchasedHoroscopeMatchingReport");
                FirebaseMessaging.getInstance().unsubscribeFromTopic("PurchasedDailyHoroscopeAndPurchasedIndepthHoroscopeReport");
                FirebaseMessaging.getInstance().unsubscribeFromTopic("PurchasedDailyHoroscopeAndPurchasedHoroscopeMatchingReport");
                FirebaseMessaging.getInstance().unsubscribeFromTopic("PurchasedIndepthHoroscopeReportAndPurchasedHoroscopeMatchingReport");
            } else if (!horoscopePurcahsed && !superPredictionReport && !horoscopeMatchingReport) {
                //nothing purchased any cases
                FirebaseMessaging.getInstance().subscribeToTopic("NotPurchasedAnything");
            }
            // Runs on this background thread after the topic calls; see incrementOpenCount.
            incrementOpenCount(LauncherActivity.this);
            return true;
        }

        // can use UI thread here
        @Override
        protected void onPostExecute(final Boolean success) {

            // The screen name given to analytics is the app's package name, with no class
            // override.
            mFirebaseAnalytics.setCurrentScreen(LauncherActivity.this,
                    LauncherActivity.this.getPackageName(), null);
        }
    }

    /** Set while the couples page is opened for a cart item; CartActivity clears it. */
    public static boolean fromCart;
}
