/*
 * Shows premium reports in a grid, first from JSON cached under reportsJsonData and then from a
 * server fetch handled by PremiumResponseListener. loadData picks between the list, no-internet
 * and no-data views, and parseProducts fills AnalyticsEvent rows for ProductAdapter2. Unlike the
 * combo tab, every discount field is required, languages arrive as a JSON array, and no upselling
 * map is built. context, activity, instance, sku and position are static and shared by every
 * instance, so onAttach must run first.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.horoscope.ui.prediction.HoroscopeFragment;

import app.analytics.AnalyticsHelper;
import app.analytics.AnalyticsTracker;
import app.analytics.Stopwatch;
import app.model2.AnalyticsEvent;
import app.account.auth.ApiRequester;
import app.account.auth.SignInHelper;
import app.report.list.ProductAdapter2;
import app.util.AppConstants;
import app.util.AppUtils;

import com.alvorio.dailyhoroscope.view.LauncherActivity;
import com.alvorio.dailyhoroscope.view.prediction.activity.ConfirmProfileActivity;
import com.alvorio.horoscope.malayalam.R;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;

import app.prefs.Prefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PremiumReportsFragment extends Fragment {
    public static Context context;
    public static AppCompatActivity activity;
    public static String tabName = "premiumReportsTab";
    /**
     * Set in onAttach and returned by setPosition; null until a fragment has attached.
     */
    public static PremiumReportsFragment instance = null;
    public static String sku = "";
    public static int position = 0;
    public RecyclerView productList;
    public AppCompatTextView noInternetView;
    public AppCompatTextView noDataView;
    public ProductAdapter2 adapter;
    public SwipeRefreshLayout refreshLayout;
    public ArrayList<AnalyticsEvent> products;
    /**
     * Runs from onResume to onPause; the elapsed time is reported as the screen-view duration.
     */
    public Stopwatch timer = new Stopwatch(new Handler());

    /**
     * Stores only position and returns the last attached instance, which may be null.
     */
    public static synchronized PremiumReportsFragment setPosition(int position, String sku, String tabName) {
        PremiumReportsFragment.position = position;
        return instance;
    }

    @Override
    public void onAttach(Context context1) {
        super.onAttach(context1);
        context = context1;
        // activity is replaced only when the host is an AppCompatActivity.
        if (context1 instanceof AppCompatActivity) {
            activity = (AppCompatActivity) context1;
        }
        instance = this;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_add_on_products, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsTracker.trackScreenView(context, "premiumReportsTab", timer.stopAndFormat(), "Reports Screen");
    }

    @Override
    public void onResume() {
        super.onResume();
        String[] strArr = {"none", "scr_premium_reports"};
        AnalyticsHelper.logEvent(context, "mca_visit", strArr);
        if (adapter != null && products != null && products.size() > 0) {
            try {
                // Brings the item at position to the front by swapping it with index 0; position 2
                // swaps items 2 and 0. An out-of-range index throws before any change, and the
                // catch leaves the list untouched.
                Collections.swap(products, position, 0);
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        timer.start();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter and parseProducts share this list, so it must exist before either runs.
        products = new ArrayList<>();
        productList = view.findViewById(R.id.product_list);
        noInternetView = view.findViewById(R.id.iv_no_internet);
        noDataView = view.findViewById(R.id.tv_no_data);
        refreshLayout = view.findViewById(R.id.swipeContainer);
        // Orientation 1 is StaggeredGridLayoutManager.VERTICAL; the column count is a resource
        // integer.
        productList.setLayoutManager(new StaggeredGridLayoutManager(getResources().getInteger(R.integer.dh_column_count), 1));
        adapter = new ProductAdapter2(products, activity, this);
        productList.setAdapter(adapter);
        // Called after setAdapter, so parseProducts notifies the existing adapter rather than
        // creating one.
        loadData();
        // Resets the count to 0; apply updates memory at once, so the contains check below is
        // true.
        SharedPreferences.Editor editor = context.getSharedPreferences("AppSettings", Context.MODE_PRIVATE).edit();
        editor.putInt("notification_count", 0);
        editor.apply();

        SharedPreferences settingsSharedPrefs = context.getSharedPreferences("AppSettings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor1 = settingsSharedPrefs.edit();
        // The count then becomes prediction_push_count plus purchase_push_count, each 0 if absent;
        // values 4 and 1 give 5.
        if (settingsSharedPrefs.contains("notification_count")) {
            int predictionCount = 0;
            if (settingsSharedPrefs.contains("prediction_push_count")) {
                predictionCount = settingsSharedPrefs.getInt("prediction_push_count", 0);
            }
            int purchaseCount = 0;
            if (settingsSharedPrefs.contains("purchase_push_count")) {
                purchaseCount = settingsSharedPrefs.getInt("purchase_push_count", 0);
            }
            int notificationCount = predictionCount + purchaseCount;
            editor1.putInt("notification_count", notificationCount);
        }
        editor1.apply();
        // The no-data tap and the pull-to-refresh gesture both rerun loadData through reload.
        noDataView.setOnClickListener(new PremiumReloadListener(this));
        refreshLayout.setOnRefreshListener(new PremiumRefreshListener(this));
    }

    public static void reload(PremiumReportsFragment that) {
        that.loadData();
    }

    /**
     * Shows any cached list first, then requests fresh data when online. The reply is drawn only
     * if no cache existed, but it always replaces the cache.
     */
    public final void loadData() {
        String jsonStr = Prefs.getString(context, "reportsJsonData");
        if (!jsonStr.equals("")) {
            showList();
            parseProducts(jsonStr);
        }
        if (AppUtils.isNetworkConnected(context)) {
            showList();
            final HashMap<String, String> params = new HashMap<>();
            // The request type goes out as an MD5 hash of a fixed string.
            params.put("rt", AppUtils.md5Hash("PREMIUM_PRODUCT_DETAILS"));
            new ApiRequester(new PremiumResponseListener(this)).request(context, "https://apps.example/horoscope/appcontroller.php", params);
        } else {
            // Offline, a cached list stays with a snackbar; with no cache the no-internet view is
            // shown instead.
            if (!jsonStr.equals("")) {
                showList();
                AppUtils.showNoInternetSnackbar(context, LauncherActivity.internetErrorView);
            } else {
                showEmptyState(true);
            }
        }
    }

    /**
     * Empty stored text means no cache; only the static context is used, not the argument.
     */
    public static Boolean isCacheEmpty(PremiumReportsFragment that) {
       return Prefs.getString(context, "reportsJsonData").equals("");
    }

    public final void showList() {
        noInternetView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        productList.setVisibility(View.VISIBLE);
    }

    /**
     * Never hides the other empty view; showList is what resets all three views.
     */
    public final void showEmptyState(boolean noConnection) {
        if (noConnection) {
            noInternetView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.VISIBLE);
        }
        productList.setVisibility(View.GONE);
    }

    public final void parseProducts(String jsonStr) {
        // Clears old rows so a reparse replaces the list instead of growing it.
        if (adapter != null) {
            products.clear();
        }
        try {
            JSONObject j = new JSONObject(jsonStr);
            String key;
            JSONObject item;
            ArrayList<String> valList;
            for (Iterator<String> keys = j.keys(); keys.hasNext(); ) {
                key = keys.next();
                item = j.getJSONObject(key);
                valList = new ArrayList<>();
                String name = item.getString("name");
                String description = item.getString("description");
                String price = item.getString("price");
                String discount = item.getString("discount");
                // appDiscount and couponDiscount are required here; a product without them throws
                // and ends the loop.
                String extraDiscount = item.getString("appDiscount");
                String couponDiscount = item.getString("couponDiscount");
                String image = item.getJSONObject("imagePath").getString("wide");
                // availableLanguages is a JSON array here; each element becomes one list entry.
                if (item.has("availableLanguages")) {
                    JSONArray langArray = item.getJSONArray("availableLanguages");
                    int i;
                    for (i = 0; i < langArray.length(); i++) {
                        valList.add(langArray.getString(i));
                    }
                }
                AnalyticsEvent newItem = new AnalyticsEvent(name, description, discount,
                        extraDiscount, couponDiscount, key, price, image, activity, valList);
                AppUtils.setCouponAmount(key, price);
                products.add(newItem);
            }

        } catch (JSONException e) {
            // Rows parsed before a failing entry stay in the list and are shown.
            e.printStackTrace();
        }
        // Builds an adapter only if none exists; otherwise redraws the shared list.
        if (adapter == null) {
            adapter = new ProductAdapter2(products, activity, this);
            productList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on request code 9001 while the shared flag marks the premium tab.
        if (requestCode == 9001 && AppConstants.cachedHoroscope.equals("premiumReport")) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                GoogleSignInAccount acct = result.getSignInAccount();
                if (acct != null) {
                    // Asks AppUtils to create the shared dialog when none exists, since isShowing
                    // is read next.
                    if (AppUtils.progressDialog == null) {
                        AppUtils.initProgressDialog(context);
                    }
                    // A local dialog shown here becomes the shared one passed on to
                    // signInWithGoogle.
                    if (!AppUtils.progressDialog.isShowing()) {
                        ProgressDialog progressDialog = ProgressDialog.show(PremiumReportsFragment.context,
                                null, PremiumReportsFragment.context.getResources().getString(R.string.please_wait),
                                false, true);
                        progressDialog.setCancelable(true);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.show();
                        AppUtils.progressDialog = progressDialog;
                    }
                    // After sign-in, logs the buy action, opens profile confirmation with the
                    // static sku and sets HoroscopeFragment's selected tab to 0.
                    new SignInHelper(new SignInHelper.AuthCallback() {
                        @Override
                        public void onResult(String response) {
                            AnalyticsTracker.trackBuyNowAction(activity, sku, "premiumReportsTab");
                            Intent intent = new Intent(activity, ConfirmProfileActivity.class);
                            intent.putExtra("sku", sku);
                            activity.startActivity(intent);
                            HoroscopeFragment.selectedTab = 0;
                        }
                    },PremiumReportsFragment.activity).signInWithGoogle(acct, AppUtils.progressDialog);

                }
            } else {
                // On failure, only dismisses the shared dialog if it is showing.
                if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
                    AppUtils.progressDialog.dismiss();
                }
            }
        }
    }
}
