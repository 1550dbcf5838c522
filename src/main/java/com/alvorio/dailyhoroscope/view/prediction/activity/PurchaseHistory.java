/*
 * Shows the signed-in user's purchased reports in a pull-to-refresh list. Each onResume removes
 * the purchase share of the notification badge count, then calls loadPurchases. loadPurchases
 * fills the list from the local PurchaseDatabase and, when online, posts a request whose reply
 * goes through a ResponseAdapter to a PurchaseHistoryLoader. Users who are not logged in get the
 * empty-state text instead, and swiping down reruns the same load. Back and the toolbar arrow both
 * leave through closeScreen, which first opens LauncherActivity when the screen was started with a
 * category_id extra.
 */
package com.alvorio.dailyhoroscope.view.prediction.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.content.PurchaseDatabase;
import app.account.auth.ApiRequester;
import app.account.auth.PurchaseHistoryLoader;
import app.account.auth.ResponseAdapter;
import app.model2.DailyItem;
import app.analytics.AnalyticsHelper;
import app.ui.activity.BaseActivity;
import app.ui.activity.PurchaseCallback;
import app.ui.activity.ViewActionListener;
import app.banners.pager.ReportAdapter;
import app.util.AppUtils;

import com.alvorio.dailyhoroscope.view.LauncherActivity;
import com.alvorio.horoscope.malayalam.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.appindexing.Action;
import com.google.firebase.appindexing.builders.Actions;
import com.google.firebase.appindexing.FirebaseUserActions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * purchase history activity handling all the business logic for purchase history
 */
public class PurchaseHistory extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Shows the loading text from onCreate or the no-history text from showEmptyState, and is
     * hidden whenever loadPurchases shows the list.
     */
    public TextView emptyView;

    /**
     * Stays empty unless the launching intent carries a non-null category_id extra; any non-empty
     * value makes closeScreen start LauncherActivity before finishing.
     */
    public String categoryId = "";

    /**
     * Replaced with the store's full list on every loadPurchases call, so no entries carry over
     * between loads.
     */
    public List<DailyItem> purchases = new ArrayList<>();

    public RecyclerView.LayoutManager layoutManager;
    /**
     * Recreated around the new purchases list on each load rather than updated in place.
     */
    public ReportAdapter adapter;

    public SwipeRefreshLayout refreshLayout;

    /**
     * Assigned in onCreate; loadPurchases reads it, so loading depends on onCreate having run
     * first, as the lifecycle order onCreate, onStart, onResume ensures.
     */
    public PurchaseDatabase purchaseStore;
    public RecyclerView historyList;
    /**
     * Reassigned on every onResume from the AppSettings preferences.
     */
    public SharedPreferences.Editor editor;

    /**
     * builds the app indexing view action for this screen
     */
    public final Action buildViewAction() {
        // The base URI is parsed first, then the package-based app URL is appended to it as a
        // single path segment.
        Uri imageUri = Uri.parse("https://www.company.example/");
        String appUrl = "";
        try {
            // Looking up this app's own package; if that lookup fails, appUrl stays as set above
            // and the printed stack trace is the only trace of it.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            appUrl = "android-app://" + pInfo.packageName + "/https/www.company.example/";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // appendPath encodes its whole argument as one segment, so the slashes and colon inside
        // appUrl are percent-encoded in the resulting url.
        String url = imageUri.buildUpon().appendPath(appUrl).build().toString();
        // onStart and onStop each build a fresh Action, and the same title and URL are produced
        // both times.
        return Actions.newView("Purchase History", url);
    }

    /**
     * configuring the screen to leave the current screen
     */
    public final void closeScreen() {
        // A category_id extra at launch means the back path goes to LauncherActivity instead of
        // only finishing this screen.
        if (!categoryId.equals(""))
            startActivity(new Intent(PurchaseHistory.this, LauncherActivity.class));
        finish();
        // Called right after finish so these two animations replace the default exit transition.
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    @Override
    public void onBackPressed() {
        // Back goes through closeScreen so it behaves exactly like the toolbar arrow.
        closeScreen();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_history);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.purchased_reports);
        }
        toolbar.setNavigationIcon(R.drawable.backarrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeScreen();
            }
        });

        emptyView = findViewById(R.id.empty_view);
        historyList = findViewById(R.id.recycler_purchase);
        historyList.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        historyList.setLayoutManager(layoutManager);
        historyList.setHasFixedSize(true);

        // get purchase store instance
        purchaseStore = new PurchaseDatabase(PurchaseHistory.this);

        refreshLayout = findViewById(R.id.pullToRefresh);
        refreshLayout.setOnRefreshListener(this);

        // The screen starts in the loading state with the list hidden, and stays that way until
        // onResume runs loadPurchases.
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setText(getResources().getString(R.string.purchase_history_loading_txt));
        historyList.setVisibility(View.GONE);

        Bundle b = getIntent().getExtras();
        // Both the bundle and the key are checked, and a null value is ignored, so categoryId
        // keeps its empty default in every other case.
        if (b != null && getIntent().hasExtra("category_id")) {
            if (b.getString("category_id") != null) {
                categoryId = b.getString("category_id");
            }
        }

        // Runtime permission requests apply only from API 23 (M); older versions grant the
        // permission at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Asks only when the permission is missing and the system reports no rationale to
            // show. That holds on the first request and after the user chose not to be asked
            // again.
            if ((ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Request code 200 is the value onRequestPermissionsResult matches on.
                ActivityCompat.requestPermissions(PurchaseHistory.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        200);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == 200) {
            // An empty grantResults array, as after a cancelled dialog, skips the retry entirely.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // A rationale flag of true means the user denied the request but further requests
                // are still allowed.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // The second request is made only when neither storage permission is held. The
                    // checkSelfPermission calls here need API 23, which matches the only place
                    // this request code is issued.
                    if ((checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED)
                            && (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED)) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                                200);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        //subtract the purchase notifications from the notification badge count
        SharedPreferences prefs = getSharedPreferences("AppSettings", 0);
        editor = prefs.edit();
        // Example: a badge count of 7 with 3 purchase pushes stores 4 as the new count and resets
        // the purchase push count to 0.
        int notifCount = prefs.getInt("notification_count", 0);
        int notifPurchCount = prefs.getInt("purchase_push_count", 0);
        notifCount = notifCount - notifPurchCount;
        editor.putInt("notification_count", notifCount);
        notifPurchCount = 0;
        editor.putInt("purchase_push_count", notifPurchCount);
        editor.putInt("notification_count", notifCount);
        // apply saves in the background, but the in-memory preferences change at once, so later
        // reads in this process see the new counts.
        editor.apply();

        //show purchase history
        loadPurchases();

        // Purchase history screen visit
        AnalyticsHelper.logEvent(PurchaseHistory.this, "mca_visit", new String[]{"none", "scr_purchase_history"});
    }

    /**
     * shows the locally stored purchases and, if the network is available,
     * requests the purchase history from the server
     */
    public final void loadPurchases() {
        // Logged-out users never touch the purchase store; they only get the empty-state text.
        if (AppUtils.isLoggedIn()) {
            String uIdata = AppUtils.getServerUserId(PurchaseHistory.this);
            if (purchaseStore.getAllPurchases().isEmpty()) {
                purchaseStore.getAllPurchases();
            }
            // The list is shown even when the store holds no purchases, and the empty-state text
            // stays hidden.
            emptyView.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
            historyList.setVisibility(View.VISIBLE);

            purchases = purchaseStore.getAllPurchases();
            adapter = new ReportAdapter(PurchaseHistory.this, PurchaseHistory.this, purchases, historyList);
            historyList.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            // The local list is already shown at this point, so the network request only adds to
            // what is on screen.
            if (AppUtils.isNetworkConnected(PurchaseHistory.this)) {

                refreshLayout.setVisibility(View.VISIBLE);
                // This method leaves the spinner running after it returns on this path.
                refreshLayout.setRefreshing(true);

                //post params
                HashMap<String, String> params = new HashMap<>();
                params.put("user_id", uIdata);
                // The rt parameter carries the MD5 hash of the request name, not the name itself.
                params.put("rt", AppUtils.md5Hash("PURCHASE_HISTORY"));

                //call ajax request for loading purchases
                PurchaseHistoryLoader loader = new PurchaseHistoryLoader(new PurchaseCallback(PurchaseHistory.this), PurchaseHistory.this);
                // The loader gets this activity both through its constructor and through this
                // field.
                loader.activity = PurchaseHistory.this;
                // The params map goes to the app controller endpoint, and the reply is passed
                // through ResponseAdapter to the loader.
                new ApiRequester(new ResponseAdapter(loader)).request(PurchaseHistory.this, "https://apps.company.example/service/appcontroller.php", params);
            } else {
                // When offline, the cached list stays visible and the snackbar stays until
                // dismissed. Its Retry action is handled by ViewActionListener, and the spinner
                // remains off from the setRefreshing(false) call above.
                Snackbar snackbar = Snackbar.make(historyList, getResources().getString(R.string.snackbar_text), Snackbar.LENGTH_INDEFINITE);
                snackbar.setAction("Retry", new ViewActionListener(this));
                snackbar.show();
            }
        } else {
            showEmptyState();
        }
    }

    /**
     * show the empty state
     */
    public final void showEmptyState() {
        // This also stops the refresh spinner, so a pull by a logged-out user ends here instead of
        // spinning.
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setText(getResources().getString(R.string.no_purchase_history));
        refreshLayout.setRefreshing(false);
        historyList.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Paired with the end call in onStop, using an Action built the same way.
        FirebaseUserActions.getInstance().start(buildViewAction());
    }

    @Override
    public void onStop() {

        FirebaseUserActions.getInstance().end(buildViewAction());
        super.onStop();
    }

    @Override
    public void onRefresh() {
        // A pull reruns the whole load: the local reload, the network check and the server
        // request.
        loadPurchases();
    }
}
