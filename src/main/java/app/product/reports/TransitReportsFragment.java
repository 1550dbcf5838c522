/*
 * Shows the transit report products in a staggered grid, loading them from a JSON string cached in
 * Prefs and refreshing that cache from the network. loadData renders any cached JSON at once,
 * then, when online, sends a request whose TransitReportCallback renders the reply only if the
 * cache was still empty and stores it for the next load. onAttach must run first, since the static
 * context, activity and instance it sets are read by the callback, the cache checks and
 * selectPosition. onResume and onPause bracket a stopwatch for screen-time analytics, and
 * onActivityResult completes a Google sign-in started for a purchase.
 */
package app.product.reports;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.horoscope.ui.prediction.HoroscopeFragment;
import app.account.auth.ApiRequester;
import app.account.auth.SignInHelper;
import app.analytics.AnalyticsHelper;
import app.analytics.AnalyticsTracker;
import app.analytics.Stopwatch;
import app.model2.AnalyticsEvent;
import app.report.list.TransitAdapter;
import app.util.AppConstants;
import app.util.AppUtils;

import com.alvorio.dailyhoroscope.view.LauncherActivity;
import com.alvorio.dailyhoroscope.view.prediction.activity.ConfirmProfileActivity;
import com.alvorio.horoscope.malayalam.R;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;

import androidx.appcompat.app.AppCompatActivity;
import app.prefs.Prefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransitReportsFragment extends Fragment {
    /**
     * activity, instance and context are static and overwritten by each onAttach, so they refer to
     * the most recently attached fragment and its host.
     */
    public static AppCompatActivity activity;
    public static TransitReportsFragment instance;
    public static Context context;
    public static String tabName = "transitReportsTab";
    /**
     * Sku that the sign-in completion in onActivityResult passes to ConfirmProfileActivity; it
     * stays empty until something assigns it.
     */
    public static String selectedSku = "";
    /**
     * Index that onResume swaps into position 0 of products.
     */
    public static int selectedPosition = 0;
    public TransitAdapter adapter;
    public AppCompatTextView noDataText;
    public AppCompatTextView noInternetText;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public ArrayList<AnalyticsEvent> products;
    /**
     * Started in onResume and stopped in onPause to measure time on screen.
     */
    public Stopwatch pageTracker = new Stopwatch(new Handler());

    /**
     * Records the position for the next onResume reorder and returns the fragment last set in
     * onAttach, which is null if none has attached yet; sku and tabName are not stored.
     */
    public static synchronized TransitReportsFragment selectPosition(
            int position, String sku, String tabName) {
        TransitReportsFragment transitReportFragment;
        synchronized (TransitReportsFragment.class) {
            selectedPosition = position;
            transitReportFragment = instance;
        }
        return transitReportFragment;
    }

    public static void refresh(TransitReportsFragment fragment) {
        fragment.loadData();
    }

    /**
     * Reads the stored transit JSON through the static context rather than the given fragment; an
     * empty string means nothing is cached, and that decides whether network results and errors
     * are shown.
     */
    public static Boolean isCacheEmpty(TransitReportsFragment fragment) {
        return Prefs.getString(context, "transitJsonData").equals("");
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_add_on_products, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // products is the list the adapter displays, so it must exist before the adapter is built
        // below.
        products = new ArrayList<>();
        recyclerView = view.findViewById(R.id.product_list);
        noInternetText = view.findViewById(R.id.iv_no_internet);
        noDataText = view.findViewById(R.id.tv_no_data);
        swipeRefresh = view.findViewById(R.id.swipeContainer);

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(
                getResources().getInteger(R.integer.dh_column_count),
                StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TransitAdapter(products, activity, this);
        recyclerView.setAdapter(adapter);

        // Loading waits until the views and adapter exist, since showContent and populateProducts
        // write to them.
        loadData();

        SharedPreferences.Editor editor =
                context.getSharedPreferences("AppSettings", Context.MODE_PRIVATE).edit();
        // Resets notification_count to 0 first; because apply updates the in-memory preferences at
        // once, the contains check below then succeeds and the count is rebuilt.
        int count = 0;
        editor.putInt("notification_count", count);
        editor.apply();

        // Recompute the badge count from the stored push counters
        SharedPreferences sharedPreferences =
                context.getSharedPreferences("AppSettings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorSh = sharedPreferences.edit();
        if (sharedPreferences.contains("notification_count")) {
            // Sum of the stored push counters, with a missing counter adding nothing:
            // prediction_push_count 3 and purchase_push_count 2 give notification_count 5; with
            // neither present it stays 0.
            int finalCount = 0;
            if (sharedPreferences.contains("prediction_push_count")) {
                int pPushCount = sharedPreferences.getInt("prediction_push_count", count);
                finalCount = finalCount + pPushCount;
            }
            if (sharedPreferences.contains("purchase_push_count")) {
                int purPushCount = sharedPreferences.getInt("purchase_push_count", count);
                finalCount = finalCount + purPushCount;
            }
            editorSh.putInt("notification_count", finalCount);
        }
        editorSh.apply();

        noDataText.setOnClickListener(new ProductReloadListener(this));
        swipeRefresh.setOnRefreshListener(new ProductRefreshListener(this));
    }

    /**
     * Hides the list and reveals one message, no-internet when true and no-data otherwise;
     * showContent hides both again.
     */
    public final void showError(boolean isNoInternetError) {
        if (isNoInternetError) {
            noInternetText.setVisibility(View.VISIBLE);
        } else {
            noDataText.setVisibility(View.VISIBLE);
        }
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Cached JSON is rendered first so the screen is filled while the request runs; because the
     * callback repaints only when the cache was empty, with a cache present the fresh reply just
     * replaces the stored JSON for the next load.
     */
    public final void loadData() {
        String cacheJson = Prefs.getString(context, "transitJsonData");
        if (!cacheJson.equals("")) {
            showContent();
            populateProducts(cacheJson);
        }

        if (AppUtils.isNetworkConnected(context)) {
            showContent();
            HashMap<String, String> params = new HashMap<>();
            // rt carries the MD5 hash of the request name rather than the name itself, and type
            // selects transit products.
            params.put("rt", AppUtils.md5Hash("PREMIUM_PRODUCT_DETAILS"));
            params.put("type", "transit");
            new ApiRequester(new TransitReportCallback(this))
                    .request(context, "https://apps.example/api/appcontroller.php", params);

        } else {
            // Offline: keep the cached list and show a snackbar, or, with nothing cached, show the
            // no-internet message instead of an empty grid.
            if (!cacheJson.equals("")) {
                showContent();
                AppUtils.showNoInternetSnackbar(context, LauncherActivity.internetErrorView);
            } else {
                showError(true);
            }
        }
    }

    public final void showContent() {
        noInternetText.setVisibility(View.GONE);
        noDataText.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Parses a JSON object whose keys are skus and whose values hold name, description, price, the
     * three discount fields, imagePath.wide and optionally availableLanguages, turning each into
     * an AnalyticsEvent in products.
     */
    public final void populateProducts(String kundli) {
        // The list is cleared only when an adapter exists; onViewCreated creates both before
        // loadData, so repeated loads replace the list rather than append to it.
        if (adapter != null) {
            products.clear();
        }
        try {
            JSONObject jObject = new JSONObject(kundli);
            Iterator<String> it = jObject.keys();
            while (it.hasNext()) {
                // Created per product so each entry keeps its own language list.
                ArrayList<String> availableLanguages = new ArrayList<>();
                String key = it.next();
                JSONObject product = jObject.getJSONObject(key);
                String title = product.getString("name");
                String description = product.getString("description");
                String price = product.getString("price");
                String discount = product.getString("discount");
                String appDiscount = product.getString("appDiscount");
                String couponDiscount = product.getString("couponDiscount");

                JSONObject imagePath = product.getJSONObject("imagePath");
                String imageUrl = imagePath.getString("wide");

                // availableLanguages is optional; without it the product gets an empty list.
                if (product.has("availableLanguages")) {
                    JSONArray jsonArray = product.getJSONArray("availableLanguages");
                    for (int j = 0; j < jsonArray.length(); j++) {
                        availableLanguages.add(jsonArray.getString(j));
                    }
                }
                AnalyticsEvent entry = new AnalyticsEvent(
                                title,
                                description,
                                discount,
                                appDiscount,
                                couponDiscount,
                                key,
                                price,
                                imageUrl,
                                activity,
                                availableLanguages);
                AppUtils.setCouponAmount(key, price);
                products.add(entry);
            }

        } catch (JSONException e) {
            // A missing field or a non-object value throws out of the loop, so products parsed
            // before it stay and the rest are dropped; the adapter is still refreshed below.
            e.printStackTrace();
        }

        // Covers being called before any adapter exists; otherwise the existing adapter is told to
        // redraw the refilled list.
        if (adapter == null) {
            adapter = new TransitAdapter(products, activity, this);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.logEvent(context,
                "mca_visit",
                new String[]{"none", "scr_transit_reports"});
        if (adapter != null) {
            if (products != null && products.size() > 0) {
                // The swap exchanges two items rather than moving one: with [A, B, C] and
                // selectedPosition 2 the list becomes [C, B, A]. A position past the end throws
                // IndexOutOfBoundsException, which the catch swallows, leaving the order
                // unchanged.
                try {
                    // Bring the selected product to the top of the list
                    Collections.swap(products, selectedPosition, 0);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Paired with stopAndFormat in onPause, whose formatted duration is reported with the
        // screen view.
        pageTracker.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsTracker.trackScreenView(
                context, "transitReportsTab", pageTracker.stopAndFormat(), "Reports Screen");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored statically so the callback, isCacheEmpty and loadData reach the context without a
        // fragment reference; a context that is not an AppCompatActivity leaves activity as it
        // was.
        TransitReportsFragment.context = context;
        if (context instanceof AppCompatActivity) {
            activity = (AppCompatActivity) context;
        }
        instance = this;
    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on request code 9001 and only while AppConstants.cachedHoroscope is
        // transitReport; every other result passes through untouched.
        if (requestCode == 9001) {
            if (AppConstants.cachedHoroscope.equals("transitReport")) {
                GoogleSignInResult result = Auth.GoogleSignInApi.
                        getSignInResultFromIntent(data);
                if (result.isSuccess()) {
                    GoogleSignInAccount account = result.getSignInAccount();
                    if (account != null) {
                        // Makes AppUtils.progressDialog non-null before isShowing is called; if it
                        // isn't showing, a new cancelable dialog replaces it so SignInHelper
                        // receives a visible one.
                        if(AppUtils.progressDialog == null){
                            AppUtils.initProgressDialog(context);
                        }

                        if (!AppUtils.progressDialog.isShowing()) {
                            ProgressDialog dialog = ProgressDialog.show(
                                    context,
                                    null,
                                    context.getResources().getString(R.string.please_wait),
                                    false,
                                    true);
                            dialog.setCancelable(true);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                            AppUtils.progressDialog = dialog;
                        }
                        // Whatever status comes back, the callback records a buy-now action for
                        // selectedSku, opens ConfirmProfileActivity with that sku and sets
                        // HoroscopeFragment.selectedTab to 2.
                        new SignInHelper(new SignInHelper.AuthCallback() {

                            @Override
                            public void onResult(String status) {
                                AnalyticsTracker.trackBuyNowAction(
                                        activity, selectedSku, "transitReportsTab");
                                Intent intent = new Intent(
                                        activity,
                                        ConfirmProfileActivity.class);
                                intent.putExtra(
                                        "sku", selectedSku);
                                activity.startActivity(intent);
                                HoroscopeFragment.selectedTab = 2;
                            }
                        }, activity).signInWithGoogle(account, AppUtils.progressDialog);
                    }

                } else {
                    // A failed sign-in only dismisses a showing progress dialog; a success with a
                    // null account does nothing.
                    if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
                        AppUtils.progressDialog.dismiss();
                    }
                }
            }
        }
    }
}
