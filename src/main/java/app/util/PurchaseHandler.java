/*
 * Completes a successful payment by logging analytics, showing a purchase notification, saving
 * horoscope records and updating local tables in sequence. The coupon code serves as the product
 * ID and is classed by membership in the in-app, combo and subscription sets from AppUtils; a code
 * in none of them is handled as a cart of report orders described by profileArray.
 * handlePurchaseSuccess copies the code into productId before buildSuccessMessage reads that
 * field. The analytics and notification steps each catch their own exceptions, so a failure in one
 * does not stop the steps after it.
 */
package app.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.alvorio.horoscope.malayalam.R;
import com.moe.pushlibrary.MoEHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import app.analytics.AnalyticsHelper;
import app.analytics.AnalyticsTracker;
import app.content.DailyHoroscopeDatabase;
import app.locale.NotificationHelper;
import app.model2.NotificationRecord;
import app.prefs.Prefs;

public class PurchaseHandler {

    /**
     * Stays "" until a success is handled; buildSuccessMessage then falls through to the reports
     * message unless "" belongs to one of the product sets.
     */
    public String productId = "";


    public void handlePurchaseSuccess(final String purchaseFrom, final String couponCode, final String price, final Context context, final String orderId, final String paymentStatus, final String imageselect, final JSONArray profileArray, ArrayList<String> couponTypeList) {
        // Any other status does nothing; paymentStatus must not be null, since equals is called on
        // it.
        if (paymentStatus.equals("success")) {

            // Must be set here, before buildSuccessMessage and the title choice below read it.
            productId = couponCode;

            String eventValue;

            try {
                Set<String> inAppProducts = AppUtils.getInappProducts(context);
                Set<String> comboProducts = AppUtils.getComboProducts(context);
                Set<String> subsProducts = AppUtils.getSubscriptionProducts(context);

                if (!inAppProducts.contains(couponCode) && !subsProducts.contains(couponCode) &&
                        !comboProducts.contains(couponCode)) {
                    // Codes outside all three sets skip the discount calculation, so no price
                    // lookup can fail for them.
                    eventValue = "unknown";
                } else {
                    if (ProductPrices.actualPrices == null) {
                        // A fresh empty map makes the get below return null, and parseDouble(null)
                        // throws, which the catch below turns into skipping the rest of this
                        // analytics block.
                        ProductPrices.actualPrices = new HashMap<>();
                    }
                    // discount percentage of the selling price against the actual price
                    double actualPrice = Double.parseDouble(ProductPrices.actualPrices.get(couponCode));
                    // Example: actual price 400 and coupon amount 300 give (1 - 0.75) * 100 =
                    // 25.0, so eventValue is "25.0%"; the floored double keeps its ".0" in the
                    // string.
                    eventValue = Math.floor((1.0 - Double.parseDouble(AppUtils.getCouponAmount(couponCode)) / actualPrice) * 100.0) + "%";
                }

                AnalyticsHelper.logEvent(context,"mca_purchase",new String[]{purchaseFrom, "scr_checkout" , couponCode , eventValue ,price,"INR"});

                // A non-numeric price throws here, skipping the purchase event and the preference
                // cleanup below.
                double valueToPass = Double.parseDouble(price);

                String installUrl = Prefs.getString(context, "installReferrerUrl");
                // An empty referrer is reported as "NONE" in the campaign field.
                if (installUrl.equals(""))
                    installUrl = "NONE";

                Bundle params = new Bundle();
                params.putString("affiliation", couponCode);
                params.putString("currency", "INR");
                params.putString("transaction_id", orderId);
                params.putDouble("value", valueToPass);
                params.putString("coupon", purchaseFrom);
                params.putString("campaign", installUrl);

                AnalyticsHelper.logEventBundle(context, "purchase", params);


                String storedCoupData = Prefs.getString(context, "couponData");
                String cartItemCount = Prefs.getString(context, "cartItemCount");
                String couponName = Prefs.getString(context, "couponName");
                String couponDiscount = Prefs.getString(context, "couponDiscount");
                String totalDiscount = Prefs.getString(context, "totalDiscount");

                // All five values are passed to trackPurchase before their keys are passed to
                // Prefs.remove. Keep this order.
                AnalyticsTracker.trackPurchase(context, purchaseFrom, couponCode, price, totalDiscount, storedCoupData,
                        cartItemCount, couponName, couponDiscount);

                // Removal happens only if everything above succeeded; otherwise these cart and
                // coupon values stay stored.
                Prefs.remove(context, "couponData");
                Prefs.remove(context, "cartItemCount");
                Prefs.remove(context, "couponName");
                Prefs.remove(context, "couponDiscount");
                Prefs.remove(context, "totalDiscount");


            } catch (Exception e) {
                e.printStackTrace();
            }


            // Notification failures are swallowed so the record saving below still runs.
            try {
                String pushMsg = buildSuccessMessage(context, orderId);

                Set<String> comboProducts = AppUtils.getComboProducts(context);
                Set<String> subsProducts = AppUtils.getSubscriptionProducts(context);

                String pushTitle;
                // Subscription and combo products get the subscription title; every other code,
                // including unknown ones, gets the payment title.
                if (subsProducts.contains(productId) || comboProducts.contains(productId)) {
                    pushTitle = context.getResources().getString(R.string.successful_subscription);
                } else {
                    pushTitle = context.getResources().getString(R.string.succeesful_payment);
                }

                NotificationHelper.getInstance().showPurchaseNotification(context, pushTitle, pushMsg);

            } catch (Exception ignored) {

            }


            // From here on nothing is caught except inside the profile loop, so exceptions from
            // these lookups reach the caller.
            String userId = AppUtils.getServerUserId(context);
            Set<String> inAppProducts = AppUtils.getInappProducts(context);
            Set<String> comboProducts = AppUtils.getComboProducts(context);
            Set<String> subsProducts = AppUtils.getSubscriptionProducts(context);

            // A known product yields one record for the stored temporary user, marked "Delivered
            // (In-app)", with the coupon code passed in both product positions.
            if (inAppProducts.contains(couponCode) || subsProducts.contains(couponCode) ||
                    comboProducts.contains(couponCode)) {

                NotificationRecord temp = AppUtils.getTempUser(context);

                AppUtils.saveHoroscopeRecord(context, userId, temp.userName, temp.userDob, orderId,
                        couponCode, price, "Delivered (In-app)", AppUtils.getCurrentDateTime(),
                        couponCode, temp.userPlaceJson);

            } else {
                try {
                    if (profileArray != null && profileArray.length() > 0) {
                        // Each entry holds profileData (a JSON string with name and dob), price,
                        // sku and consultancyDetails; a missing key throws and ends the loop,
                        // keeping records already saved and skipping the cart clear.
                        for (int i = 0; i < profileArray.length(); i++) {
                            JSONObject item = profileArray.getJSONObject(i);

                            String rawProfile = item.getString("profileData");

                            JSONObject obj = new JSONObject(rawProfile);
                            String userName = obj.getString("name");
                            String dob = obj.getString("dob");

                            String amount = item.getString("price");
                            String sku = item.getString("sku");
                            String note = item.getString("consultancyDetails");

                            // An empty consultancyDetails marks the record delivery pending; any
                            // text marks it submitted.
                            if (note.equals("")) {
                                AppUtils.saveHoroscopeRecord(context, userId, userName, dob, orderId,
                                        sku, amount, context.getResources().getString(R.string.delivery_pending),
                                        AppUtils.getCurrentDateTime(), sku, rawProfile);
                            } else {
                                AppUtils.saveHoroscopeRecord(context, userId, userName, dob, orderId,
                                        sku, amount, context.getResources().getString(R.string.submitted),
                                        AppUtils.getCurrentDateTime(), sku, rawProfile);
                            }
                        }
                    }


                    // Reached even when profileArray is null or empty, so the whole cart table is
                    // emptied after any unknown-code purchase whose loop completed.
                    DailyHoroscopeDatabase db = new DailyHoroscopeDatabase(context);
                    SQLiteDatabase database = db.getWritableDatabase();

                    database.delete("cartDataTable", null, null);
                    database.close();
                } catch (Exception e) {

                }
            }

            // Only subscription codes set the "Subscription Type" user attribute, not combo or
            // in-app ones.
            if (subsProducts.contains(couponCode)) {
                MoEHelper.getInstance(context).setUserAttribute("Subscription Type", couponCode);
            }


            // Couple entries are stored only when couponTypeList contains "CU" and both couple
            // profile preferences are non-empty; couponTypeList must not be null.
            if(couponTypeList.contains("CU")){
                if(!Prefs.getString(context, "couplesProfiles").equals("")
                        && !Prefs.getString(context, "couplesPartnerProfiles").equals("")) {

                    DailyHoroscopeDatabase databaseHelper = new DailyHoroscopeDatabase(context);

                    String profileJSON = Prefs.getString(context, "couplesProfiles");
                    String partnerProfileJSON = Prefs.getString(context, "couplesPartnerProfiles");

                    SQLiteDatabase database = databaseHelper.getWritableDatabase();

                    //check the table is exist or not
                    String query = "SELECT name FROM sqlite_master WHERE type='table' AND name='userCoupleHoroscope'";
                    Cursor cursor = database.rawQuery(query, null);
                    boolean tableExist = cursor.getCount() > 0;

                /*creating table if it is not exist*/
                    if (!tableExist) {
                        cursor.close();
                        // When the table is missing, the helper's onCreate is called directly on
                        // this open database before the insert.
                        databaseHelper.onCreate(database);
                    }

                    ContentValues insertValues = new ContentValues();
                    insertValues.put("profileHoroscope", profileJSON);
                    insertValues.put("partnerHoroscope", partnerProfileJSON);
                    // New couple rows start with paymentStatus "0", stored as text.
                    insertValues.put("paymentStatus", "0");

                    database.insert("userCoupleHoroscope", null, insertValues);
                    database.close();
                }
            }

        }
    }

    /**
     * Picks the message by product set in priority order: in-app first, with "Muhurthas" using its
     * own string, then subscription or combo, then the reports fallback. Each format fills the
     * localized product name and the order ID; the fallback instead uses the purchase dialog
     * title, the login email and the order ID. It reads productId, so call it only after
     * handlePurchaseSuccess sets that field.
     */
    public final String buildSuccessMessage(Context context, String orderId) {
        Set<String> inAppProducts = AppUtils.getInappProducts(context);
        Set<String> comboProducts = AppUtils.getComboProducts(context);
        Set<String> subsProducts = AppUtils.getSubscriptionProducts(context);

        if (inAppProducts.contains(productId)) {
            if (productId.equals("Muhurthas")) {
                return String.format(context.getResources().getString(R.string.payment_success_dranelia),
                        AppUtils.getLocalizedString(context, productId), orderId);
            }

            return String.format(context.getResources().getString(R.string.payment_success_inapp),
                    AppUtils.getLocalizedString(context, productId), orderId);
        }

        if (subsProducts.contains(productId) || comboProducts.contains(productId)) {
            return String.format(context.getResources().getString(R.string.coupon_purchase_success_msg),
                    AppUtils.getLocalizedString(context, productId), orderId);
        }


        return String.format(context.getResources().getString(R.string.payment_success_reports),
                context.getResources().getString(R.string.purchase_dialog_title),
                AppUtils.getLoginEmail(context), orderId);
    }

}
