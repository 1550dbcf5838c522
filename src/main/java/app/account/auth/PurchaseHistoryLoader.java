/*
 * For each element of the JSON array, looks up (order_id, product_type) with isPurchased. A known
 * purchase gets its status and profile rewritten by updatePurchase; anything else becomes a full
 * row through insertPurchase. The status depends on which AppUtils product set contains
 * product_type. After the loop it reloads every stored purchase into items, calls onLoaded and
 * sets two preference flags. Any exception ends the run where it happens: later elements, the
 * callback and the flags are all skipped, and only a stack trace is printed.
 */
package app.account.auth;

import android.app.Activity;
import android.content.Context;

import app.analytics.AnalyticsTracker;
import app.content.PurchaseDatabase;
import app.model2.DailyItem;
import app.ui.activity.BaseActivity;
import app.util.AppUtils;

import com.alvorio.horoscope.malayalam.R;

import app.prefs.Prefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns a JSON purchase-history response into rows in PurchaseDatabase, then hands every stored
 * purchase to the callback.
 */
public class PurchaseHistoryLoader extends BaseActivity {

    /**
     * A new PurchaseDatabase is assigned here for every element and once more after the loop.
     */
    public PurchaseDatabase dbHelper;
    /**
     * Set from activity in the constructor; every database, resource and preference call goes
     * through it.
     */
    public Context context;

    public List<DailyItem> items = new ArrayList<>();

    public HistoryCallback callback;
    public Activity activity;

    public PurchaseHistoryLoader(HistoryCallback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
        this.context = activity;
    }

    /**
     * The loader must come from the constructor so that context is set. response must be JSON
     * array text, otherwise the JSONArray constructor throws and nothing is stored.
     */
    public static void saveHistory(PurchaseHistoryLoader loader, String response) {
        try {
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);


                // Update values are built in order: report_path, order_id, product_type, then
                // status and profile below. getString throws on a missing key, which ends the
                // whole run.
                ArrayList<String> contentValues = new ArrayList<>();
                contentValues.add(jsonObject.getString("report_path"));
                contentValues.add(jsonObject.getString("order_id"));
                contentValues.add(jsonObject.getString("product_type"));

                // The four product sets are fetched again for every element.
                Set<String> appProducts = AppUtils.getAppProducts(loader.context);

                Set<String> inAppProducts = AppUtils.getInappProducts(loader.context);

                Set<String> couponProducts = AppUtils.getCouponProducts(loader.context);

                Set<String> subscriptionProducts = AppUtils.getSubscriptionProducts(loader.context);

                loader.dbHelper = new PurchaseDatabase(loader.context);
                // isPurchased returns text. Only exactly "true" counts as a known purchase; any
                // other value leads to an insert.
                if (loader.dbHelper
                        .isPurchased(jsonObject.getString("order_id"), jsonObject.getString("product_type"))
                        .equals("true")) {
                    // Here coupon products also count as delivered_inapp. An app product gets
                    // delivered, and a type in none of the sets gets submitted.
                    if (inAppProducts.contains(jsonObject.getString("product_type"))
                            || subscriptionProducts.contains(jsonObject.getString("product_type")) || couponProducts.contains(jsonObject.getString("product_type"))) {
                        contentValues.add(loader.context.getResources().getString(R.string.delivered_inapp));
                    } else if (appProducts.contains(jsonObject.getString("product_type"))) {
                        contentValues.add(loader.context.getResources().getString(R.string.delivered));
                    } else {
                        contentValues.add(loader.context.getResources().getString(R.string.submitted));
                    }

                    // Android's getString turns a JSON null into the text "null", so that text and
                    // a missing key both store an empty profile.
                    if (jsonObject.has("profile") && !jsonObject.getString("profile").equals("null"))
                        contentValues.add(jsonObject.getString("profile"));
                    else
                        contentValues.add("");


                    loader.dbHelper.updatePurchase(contentValues, jsonObject.getString("order_id"), jsonObject.getString("product_type"));
                } else {
                    // Insert values are built as 13 entries in this order: user_id, profile_name,
                    // dob, report_path, order_id, product_type, price, status, display date,
                    // localized product name, sortable date, profile and app language.
                    ArrayList<String> contentValues1 = new ArrayList<>();
                    contentValues1.add(jsonObject.getString("user_id"));
                    contentValues1.add(jsonObject.getString("profile_name"));

                    // Unlike price and profile, dob also falls back to empty when it is an empty
                    // string.
                    if (jsonObject.has("dob") && !jsonObject.getString("dob").equals("") && !jsonObject.getString("dob").equals("null"))
                        contentValues1.add(jsonObject.getString("dob"));
                    else
                        contentValues1.add("");

                    contentValues1.add(jsonObject.getString("report_path"));
                    contentValues1.add(jsonObject.getString("order_id"));
                    contentValues1.add(jsonObject.getString("product_type"));

                    if (jsonObject.has("price") && !jsonObject.getString("price").equals("null"))
                        contentValues1.add(jsonObject.getString("price"));
                    else
                        contentValues1.add("");


                    // Coupon products are not tested here. A new coupon row is therefore delivered
                    // only if its type is also an app product, and submitted otherwise.
                    if (inAppProducts.contains(jsonObject.getString("product_type"))
                            || subscriptionProducts.contains(jsonObject.getString("product_type"))) {
                        contentValues1.add(loader.context.getResources().getString(R.string.delivered_inapp));
                    } else if (appProducts.contains(jsonObject.getString("product_type"))) {
                        contentValues1.add(loader.context.getResources().getString(R.string.delivered));
                    } else {
                        contentValues1.add(loader.context.getResources().getString(R.string.submitted));
                    }


                    // Strip ordinal suffixes ("1st", "2nd", ...) so the date can be parsed
                    String purchasedDate = jsonObject.getString("purchased_date").replaceAll("(?<=\\d)(st|nd|rd|th)", "");
                    // The lookbehind removes a suffix only when it directly follows a digit, so
                    // 21st becomes 21 while a word like August keeps its st. endDate starts as
                    // this stripped text and keeps it if the parse below fails.
                    String beginDate, endDate = purchasedDate;


                    try {
                        // The input must be an English weekday, day, month name, year and 12-hour
                        // time with AM or PM. Any failure, from parse or from requireNonNull,
                        // stores the stripped raw text instead.
                        SimpleDateFormat inputFormat = new SimpleDateFormat("EEE d MMMM yyyy h:mm a", Locale.ENGLISH);
                        SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH);
                        beginDate = outputFormat.format(Objects.requireNonNull(inputFormat.parse(purchasedDate)));
                    } catch (Exception e) {
                        beginDate = purchasedDate;
                    }


                    contentValues1.add(beginDate);
                    contentValues1.add(AppUtils.getLocalizedString(loader.context, jsonObject.getString("product_type")));

                    try {
                        SimpleDateFormat inputFormat = new SimpleDateFormat("EEE d MMMM yyyy h:mm a", Locale.ENGLISH);
                        // The same parse, written as yyyy-MM-dd HH:mm in 24-hour time, a form that
                        // sorts correctly as text.
                        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
                        endDate = outputFormat.format(Objects.requireNonNull(inputFormat.parse(purchasedDate)));
                    } catch (Exception e) {
                        // keep the unformatted date
                    }

                    contentValues1.add(endDate);

                    if (jsonObject.has("profile") && !jsonObject.getString("profile").equals("null"))
                        contentValues1.add(jsonObject.getString("profile"));
                    else
                        contentValues1.add("");

                    contentValues1.add(AppUtils.getAppLanguage(loader.context));
                    loader.dbHelper.insertPurchase(contentValues1);


                }
                // This runs inside the loop, so the first element's price and purchase date go to
                // AnalyticsTracker once per element. A first element lacking either key throws
                // here and ends the run.
                JSONObject firstObject = jsonArray.getJSONObject(0);
                AnalyticsTracker.setLastPurchase(loader, firstObject.getString("price"), firstObject.getString("purchased_date"));
            }
            // For an empty array the loop never runs, yet a database is still opened here, the
            // list reloaded and the callback called with whatever is already stored.
            loader.dbHelper = new PurchaseDatabase(loader.context);
            loader.items.clear();
            // items is replaced with the getAllPurchases result, so onLoaded receives every stored
            // purchase, not only those in this response.
            loader.items = loader.dbHelper.getAllPurchases();

            loader.callback.onLoaded(loader.items);
            // Both flags are set only if onLoaded returns without throwing.
            Prefs.putBoolean(loader.context, "purchasehistorypref", true);
            Prefs.putBoolean(loader.context, "isUniqueConstraintRemoved", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * saveHistory calls only onLoaded; it never calls onFailure.
     */
    public interface HistoryCallback {
        void onLoaded(List<DailyItem> items);

        void onFailure(Exception e);
    }
}
