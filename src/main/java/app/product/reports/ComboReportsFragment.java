/*
 * Shows combo reports in a grid. They are loaded first from a JSON string cached in preferences
 * and then fetched again from the server. loadData drives the flow: it parses any cache, asks
 * ApiRequester for fresh data with ComboResponseListener as the callback, and chooses between the
 * list, no-internet and no-data views. parseProducts turns the JSON into AnalyticsEvent rows for
 * ProductAdapter and also builds a per-product upselling map. context, activity, instance, sku and
 * position are static, so every instance shares them and the fragment that attached last sets
 * them; onAttach must run before any method that reads them.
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
import app.analytics.ProductJsonBuilder;
import app.analytics.Stopwatch;
import app.model2.AnalyticsEvent;
import app.account.auth.ApiRequester;
import app.account.auth.SignInHelper;
import app.report.list.ProductAdapter;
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

public class ComboReportsFragment extends Fragment {
    public static Context context;
    public static AppCompatActivity activity;
    public static String tabName = "comboReportsTab";
    /**
     * Set in onAttach and returned by setPosition; stays null until some fragment has attached.
     */
    public static ComboReportsFragment instance = null;
    public static String sku = "";
    /**
     * Index of the product that onResume swaps into the first slot.
     */
    public static int position = 0;
    public RecyclerView productList;
    public AppCompatTextView noInternetView;
    public AppCompatTextView noDataView;
    public SwipeRefreshLayout refreshLayout;
    public ProductAdapter adapter;
    public ArrayList<AnalyticsEvent> products;
    /**
     * Started in onResume and stopped in onPause; the formatted elapsed time is reported as the
     * screen-view duration.
     */
    public Stopwatch timer = new Stopwatch(new Handler());
    public ProductJsonBuilder configStore;

    /**
     * Stores only position, then returns the last attached instance, which is null if none has
     * attached yet.
     */
    public static synchronized ComboReportsFragment setPosition(int position, String sku, String tabName) {
        ComboReportsFragment.position = position;
        return instance;
    }

    @Override
    public void onAttach(Context context1) {
        super.onAttach(context1);
        context = context1;
        // activity changes only when the host is an AppCompatActivity; otherwise it keeps the
        // value from an earlier attach.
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
        // Reports the time since the matching onResume started the timer.
        AnalyticsTracker.trackScreenView(context, "comboReportsTab", timer.stopAndFormat(), "Reports Screen");
    }

    @Override
    public void onResume() {
        super.onResume();
        String[] strArr = {"none", "scr_combo_reports"};
        AnalyticsHelper.logEvent(context, "mca_visit", strArr);
        if (adapter != null && products != null && products.size() > 0) {
            try {
                // Swaps the item at position with the first one; with position 3, items 3 and 0
                // trade places. An out-of-range position throws before anything moves, so the
                // catch leaves the list as it was.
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
        // A new list each time the view is created; the adapter below and parseProducts share this
        // same object.
        products = new ArrayList<>();
        productList = view.findViewById(R.id.product_list);
        noInternetView = view.findViewById(R.id.iv_no_internet);
        noDataView = view.findViewById(R.id.tv_no_data);
        refreshLayout = view.findViewById(R.id.swipeContainer);
        // Must exist before loadData, because parseProducts reads the cache through configStore's
        // context.
        configStore = new ProductJsonBuilder(this, activity, context);
        // The column count comes from a resource integer; orientation 1 is
        // StaggeredGridLayoutManager.VERTICAL.
        productList.setLayoutManager(new StaggeredGridLayoutManager(getResources().getInteger(R.integer.dh_column_count), 1));
        adapter = new ProductAdapter(products, activity, this);
        productList.setAdapter(adapter);
        // Runs after the adapter is attached, so parseProducts takes its notify branch instead of
        // building a second adapter.
        loadData();

        // Writes 0 first; apply updates the in-memory preferences at once, so the contains check
        // below finds the key.
        SharedPreferences.Editor editor = context.getSharedPreferences("AppSettings", Context.MODE_PRIVATE).edit();
        editor.putInt("notification_count", 0);
        editor.apply();

        SharedPreferences settingsSharedPrefs = context.getSharedPreferences("AppSettings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor1 = settingsSharedPrefs.edit();
        // The count is then rebuilt as prediction_push_count plus purchase_push_count, each read
        // as 0 when missing; stored values of 2 and 3 give 5.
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
        // Tapping the no-data view and pulling to refresh both go through reload, which reruns
        // loadData.
        noDataView.setOnClickListener(new ComboReloadListener(this));
        refreshLayout.setOnRefreshListener(new ComboRefreshListener(this));
    }

    public static void reload(ComboReportsFragment that) {
        that.loadData();
    }

    /**
     * Shows any cached list at once, then fetches when online. ComboResponseListener redraws only
     * if the cache was empty, but it always overwrites the cache, so fresh data otherwise appears
     * on the next load.
     */
    public final void loadData() {
        String jsonStr = Prefs.getString(context, "comboJsonData");
        if (!jsonStr.equals("")) {
            showList();
            parseProducts(jsonStr);
        }
        // When online, the list stays visible even with no cache; a later request error switches
        // to the no-data view.
        if (AppUtils.isNetworkConnected(context)) {
            showList();
            final HashMap<String, String> params = new HashMap<>();
            // The request type is sent as an MD5 hash of a fixed string.
            params.put("rt", AppUtils.md5Hash("PREMIUM_PRODUCT_COMBO_DETAILS_NW"));
            new ApiRequester(new ComboResponseListener(this)).request(context, "https://apps.example/horoscope/appcontroller.php", params);
        } else {
            // Offline with a cache, the cached list stays and a snackbar appears; offline with no
            // cache, the no-internet view appears.
            if (!jsonStr.equals("")) {
                showList();
                AppUtils.showNoInternetSnackbar(context, LauncherActivity.internetErrorView);
            } else {
                showEmptyState(true);
            }
        }
    }

    /**
     * An empty stored string counts as no cache; the argument is not read, only the static
     * context.
     */
    public static Boolean isCacheEmpty(ComboReportsFragment that) {
        return Prefs.getString(context, "comboJsonData").equals("");
    }

    public final void showList() {
        noInternetView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        productList.setVisibility(View.VISIBLE);
    }

    /**
     * Shows one empty view and hides the list; it never hides the other empty view, so only
     * showList restores the normal layout.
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
        // Clearing first makes a reparse replace the rows instead of appending to them.
        if (adapter != null) {
            products.clear();
        }
        try {
            JSONObject j = new JSONObject(jsonStr);
            String key;
            JSONObject item;
            ArrayList<String> valList;
            // Each top-level key names one product object; that key goes to AnalyticsEvent and
            // setCouponAmount.
            for (Iterator<String> keys = j.keys(); keys.hasNext(); ) {
                key = keys.next();
                item = j.getJSONObject(key);
                valList = new ArrayList<>();
                String name = item.getString("name");
                String description = item.getString("description");
                String price = item.getString("price");
                String discount = item.getString("discount");
                // appDiscount and couponDiscount are optional and default to "0"; name,
                // description, price, discount and imagePath.wide are required and throw when
                // absent.
                String extraDiscount = item.has("appDiscount") ? item.getString("appDiscount") : "0";
                String couponDiscount = item.has("couponDiscount") ? item.getString("couponDiscount") : "0";
                String image = item.getJSONObject("imagePath").getString("wide");
                if (item.has("availablelangs")) {
                    // availablelangs is a comma-separated string here, so "a,b" yields two list
                    // entries.
                    String[] langs = item.getString("availablelangs").split(",");
                    for (int i = 0; i < langs.length; i++) {
                        valList.add(langs[i]);
                    }
                }
                // prdset is optional and defaults to an empty string.
                String prdsetId = item.has("prdset") ? item.getString("prdset") : "";
                AnalyticsEvent newItem = new AnalyticsEvent(name,
                        description, discount, extraDiscount, couponDiscount, key, price, image, activity, valList, prdsetId);
                AppUtils.setCouponAmount(key, price);
                products.add(newItem);
            }

        } catch (JSONException e) {
            // A bad entry stops the loop; rows added before it stay and are still shown below.
            e.printStackTrace();
        }
        // Builds the adapter only if none exists yet; otherwise redraws with the changed list.
        if (adapter == null) {
            adapter = new ProductAdapter(products, activity, this);
            productList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Map each product to the combos that contain it and store it as the upselling config.
        String comboJson = Prefs.getString(configStore.context, "comboJsonData");
        // The map is built from the stored cache, not from jsonStr, so it is skipped while nothing
        // has been saved.
        if (!comboJson.equals("")) {
            try {
                JSONObject upsellConfig = new JSONObject();
                JSONObject combos = new JSONObject(comboJson);
                Iterator<String> comboKeys = combos.keys();
                while (comboKeys.hasNext()) {
                    String comboName = comboKeys.next();
                    JSONObject combo = combos.getJSONObject(comboName);
                    // Each combo's product field holds a JSON array written as a string, so it is
                    // parsed a second time.
                    JSONArray productArray = new JSONArray(combo.getString("product"));
                    for (int i = 0; i < productArray.length(); i++) {
                        JSONArray entries = new JSONArray();
                        JSONObject entry = new JSONObject();
                        entry.put("comboName", comboName);
                        entry.put("availablelanguages", combo.getString("availablelangs"));
                        // A product seen in an earlier combo gets its old entries copied into the
                        // new array before this combo's entry is added. With combo A holding p1
                        // and p2 and combo B holding p1, the result maps p1 to [A, B] and p2 to
                        // [A].
                        if (upsellConfig.has(productArray.getString(i))) {
                            JSONArray existing = upsellConfig.getJSONArray(productArray.getString(i));
                            for (int k = 0; k < existing.length(); k++) {
                                JSONObject oldEntry = new JSONObject(existing.getString(k));
                                JSONObject copy = new JSONObject();
                                copy.put("comboName", oldEntry.getString("comboName"));
                                copy.put("availablelanguages", oldEntry.getString("availablelanguages"));
                                entries.put(copy);
                            }
                            entries.put(entry);
                        } else {
                            entries.put(entry);
                        }
                        // Replaces the product's array with the rebuilt one, so entries build up
                        // in the order keys() returns the combos.
                        upsellConfig.put(productArray.getString(i), entries);
                    }
                }
                // Any exception skips this save, so the earlier upselling_config stays as it was.
                Prefs.putString(configStore.context, "upselling_config", upsellConfig.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only request code 9001, and only while the shared flag marks the combo tab;
        // other results are ignored.
        if (requestCode == 9001 && AppConstants.cachedHoroscope.equals("comboReport")) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                GoogleSignInAccount acct = result.getSignInAccount();
                if (acct != null) {
                    // Asks AppUtils to create the shared dialog when there is none, since
                    // isShowing is read from it next.
                    if (AppUtils.progressDialog == null) {
                        AppUtils.initProgressDialog(context);
                    }
                    // A local dialog shown here becomes the shared one passed on to
                    // signInWithGoogle.
                    if (!AppUtils.progressDialog.isShowing()) {
                        ProgressDialog progressDialog = ProgressDialog.show(ComboReportsFragment.context,
                                null, ComboReportsFragment.context.getResources().getString(R.string.please_wait),
                                false, true);
                        progressDialog.setCancelable(true);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.show();
                        AppUtils.progressDialog = progressDialog;
                    }
                    // When sign-in returns, logs the buy action, opens profile confirmation for
                    // the static sku and sets HoroscopeFragment's selected tab to 1.
                    new SignInHelper(new SignInHelper.AuthCallback() {
                        @Override
                        public void onResult(String response) {
                            AnalyticsTracker.trackBuyNowAction(activity, sku, "comboReportsTab");
                            Intent intent = new Intent(activity, ConfirmProfileActivity.class);
                            intent.putExtra("sku", sku);
                            activity.startActivity(intent);
                            HoroscopeFragment.selectedTab = 1;
                        }
                    }, ComboReportsFragment.activity).signInWithGoogle(acct, AppUtils.progressDialog);

                }
            } else {
                // A failed sign-in only dismisses the shared dialog if it is showing.
                if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
                    AppUtils.progressDialog.dismiss();
                }
            }
        }
    }


}
