/*
 * Processes the purchase-history reply for a PurchaseHistoryTask, taking the context from that
 * task. The response is parsed as a JSON array, and each entry is written to PurchaseDatabase: an
 * entry already present by order_id and product_type is updated, otherwise a full row is inserted
 * with its date reformatted. The progress dialog is dismissed in all three outcomes: success, a
 * parse or data failure, and a request error.
 */
package app.util;

import android.content.Context;

import com.android.volley.VolleyError;
import com.alvorio.horoscope.malayalam.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import app.account.auth.ResponseListener;
import app.content.PurchaseDatabase;

public class PurchaseHistoryResponseListener implements ResponseListener {

    public final PurchaseHistoryTask task;

    public PurchaseHistoryResponseListener(PurchaseHistoryTask task) {
        this.task = task;
    }

    @Override
    public void onResponse(String response) {

        Context context = this.task.context;

        try {

            // A reply that is not a JSON array throws at once; a failure on any later entry stops
            // the loop, but entries already written stay.
            JSONArray ja = new JSONArray(response);

            for (int i = 0; i < ja.length(); i++) {

                JSONObject jo = ja.getJSONObject(i);

                ArrayList<String> value = new ArrayList<>();

                value.add(jo.getString("report_path"));
                value.add(jo.getString("order_id"));
                value.add(jo.getString("product_type"));
                Set<String> inappProducts = AppUtils.getInappProducts(context);

                // Product types in the in-app set are labeled delivered_inapp, all others
                // delivered.
                if (inappProducts.contains(jo.getString("product_type"))) {

                    value.add(context.getResources().getString(R.string.delivered_inapp));

                } else {
                    value.add(context.getResources().getString(R.string.delivered));
                }

                // An absent key or a "null" value both give ""; getString returns the text "null"
                // for a JSON null.
                if (!jo.has("profile") || jo.getString("profile").equals("null")) {

                    value.add("");
                } else {
                    value.add(jo.getString("profile"));
                }

                PurchaseDatabase database = new PurchaseDatabase(context);
                // isPurchased answers with a string, so only the exact text "true" counts as an
                // existing row.
                String isExist = database.isPurchased(jo.getString("order_id"), jo.getString("product_type"));
                if (isExist.equals("true")) {

                    // The status and profile are appended a second time here, so the update list
                    // holds seven positional entries.
                    if (inappProducts.contains(jo.getString("product_type"))) {

                        value.add(context.getResources().getString(R.string.delivered_inapp));

                    } else {
                        value.add(context.getResources().getString(R.string.delivered));
                    }

                    if (!jo.has("profile") || jo.getString("profile").equals("null")) {

                        value.add("");
                    } else {
                        value.add(jo.getString("profile"));
                    }

                    database.updatePurchase(value, jo.getString("order_id"), jo.getString("product_type"));

                } else {
                    // Insert list order: user_id, profile_name, dob, report_path, order_id,
                    // product_type, price, status, display date, localized product name, sort
                    // date, profile; insertPurchase receives it by position.
                    ArrayList<String> arraylist = new ArrayList<>();

                    arraylist.add(jo.getString("user_id"));
                    arraylist.add(jo.getString("profile_name"));
                    arraylist.add(jo.getString("dob"));
                    arraylist.add(jo.getString("report_path"));
                    arraylist.add(jo.getString("order_id"));
                    arraylist.add(jo.getString("product_type"));
                    arraylist.add(jo.getString("price"));


                    if (inappProducts.contains(jo.getString("product_type"))) {

                        arraylist.add(context.getResources().getString(R.string.delivered_inapp));

                    } else {
                        arraylist.add(context.getResources().getString(R.string.delivered));
                    }

                    String purchasedDate = jo.getString("purchased_date");

                    // Strips ordinal suffixes that follow a digit, so "3rd" becomes "3" and "21st"
                    // becomes "21", which the parser below needs.
                    purchasedDate = purchasedDate.replaceAll("(?<=\\d)(st|nd|rd|th)", "");

                    // Locale.ENGLISH keeps weekday and month names parseable on any device locale;
                    // a string not matching this pattern throws ParseException and ends the loop.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE d MMMM yyyy h:mm a", Locale.ENGLISH);
                    SimpleDateFormat sDateFormat = new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH);
                    // The yyyy-MM-dd HH:mm form sorts chronologically as plain text, unlike the
                    // display form above it.
                    SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);

                    String purchasedOn = sDateFormat.format(Objects.requireNonNull(simpleDateFormat.parse(purchasedDate)));

                    arraylist.add(purchasedOn);
                    arraylist.add(AppUtils.getLocalizedString(context, jo.getString("product_type")));

                    String sortPurchaseDate = sFormat.format(Objects.requireNonNull(simpleDateFormat.parse(purchasedDate)));
                    arraylist.add(sortPurchaseDate);

                    if (!jo.has("profile") || jo.getString("profile").equals("null")) {

                        arraylist.add("");
                    } else {
                        arraylist.add(jo.getString("profile"));
                    }

                    database.insertPurchase(arraylist);
                }

            }

            AppUtils.dismissProgress();

        } catch (Exception e) {


            AppUtils.dismissProgress();
        }
    }


    /**
     * A failed request writes nothing and only dismisses the progress dialog.
     */
    @Override
    public void onError(VolleyError error) {

        AppUtils.dismissProgress();

    }
}
