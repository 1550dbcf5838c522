/*
 * Prepares a PayUmoney checkout and asks the server for its payment hash. startCheckout stores the
 * activity and cart, builds the PaymentParam from the arguments and the current user, and saves
 * the transaction id and a summary to shared preferences. It then posts the parameters to the
 * server with a PayUHashCallback. That callback later reuses this object's paymentParamsBuilder,
 * paymentInfo and activity to finish the params and open the payment flow, so these fields must
 * stay as startCheckout left them until the response arrives.
 */
package app.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.alvorio.horoscope.malayalam.R;

import app.account.auth.ApiRequester;
import common.helper.CommonHelper;
import com.payumoney.core.PayUmoneyConfig;
import com.payumoney.core.PayUmoneySdkInitializer.PaymentParam;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class PayUCheckout {
    public Activity activity;
    public String profileName;
    public JSONArray cartEntries = new JSONArray();
    public PaymentParam.Builder paymentParamsBuilder = new PaymentParam.Builder();
    public PayUmoneyConfig payuConfig = PayUmoneyConfig.getInstance();
    public PaymentParam paymentInfo;

    @SuppressWarnings("all")
    public void startCheckout(final Activity activityObj, String amount, String firstName, String productInfo, String email, String phone, String eventTitle,
                              String eventDate, String ticketType, JSONArray cartArray) {
        activity = activityObj;
        cartEntries = cartArray;
        String transactionId;
        String mUserId = AppUtils.getCurrentUser(activityObj).userPlaceJson;
        // The current user's userPlaceJson must be a JSON object with a "name" string. If parsing
        // fails, profileName keeps its earlier value, null on first use, and that value is sent as
        // profileUser.
        try {
            JSONObject obj = new JSONObject(mUserId);
            profileName = obj.getString("name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        payuConfig.setDoneButtonText("Done");
        payuConfig.setPayUmoneyActivityTitle("PayU Money");
        final String prefsName = "TRANSACTION-KEY";
        // The id is the prefix resource followed by the current epoch milliseconds, so prefix "P"
        // and time 12345 give "P12345". Two calls in the same millisecond get the same id.
        transactionId = activity.getString(R.string.txn_id_prefix) + System.currentTimeMillis();
        // Stored under "gPayIdentification" in the "TRANSACTION-KEY" file. apply() writes
        // asynchronously, so the value may not be on disk yet when the request starts.
        SharedPreferences prefs = activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString("gPayIdentification", transactionId);
        editor.apply();
        String phone1 = phone;
        if (phone.equals("")) {
            phone1 = "";

        }
        String mUserId1 = AppUtils.getCurrentUser(activity).userPlaceJson;
        // builder aliases the paymentParamsBuilder field, so each setter changes the shared
        // builder and a repeated call overwrites the previous checkout's values. udf4 carries the
        // user JSON here, and PayUHashCallback clears it later.
        PaymentParam.Builder builder = paymentParamsBuilder;
        builder.setAmount(amount);
        builder.setTxnId(transactionId);
        builder.setPhone(phone1);
        builder.setProductName(productInfo);
        builder.setFirstName(firstName);
        builder.setEmail(email);
        builder.setsUrl(CommonHelper.concat("https://api.company.example/app/appcontroller.php", "?rt=8d230e7a3e4b859748401b7fef757f22"));
        builder.setfUrl(CommonHelper.concat("https://api.company.example/app/appcontroller.php", "?rt=6d79a2bdd139e4dc9420648b162b2f77"));
        builder.setUdf1(eventTitle);
        builder.setUdf2(eventDate);
        builder.setUdf3(ticketType);
        builder.setUdf4(mUserId1);
        builder.setUdf5("com.example.horoscope.malayalam");
        builder.setUdf6("");
        builder.setUdf7("");
        builder.setUdf8("");
        builder.setUdf9("");
        builder.setUdf10("");
        builder.setIsDebug(false);
        builder.setKey("PAYU_MERCHANT_KEY");
        builder.setMerchantId("PAYU_MERCHANT_ID");
        paymentParamsBuilder = builder;
        // A separate summary map, not the builder's params, that is serialized with Gson and saved
        // under "transactionData" in the "AppSettings" preferences.
        final HashMap hashMap = CommonHelper.hashMapOf("key", "PAYU_MERCHANT_KEY", "txnid", transactionId);
        hashMap.put("amount", amount);
        hashMap.put("productinfo", productInfo);
        hashMap.put("firstname", firstName);
        hashMap.put("email", email);
        hashMap.put("phone", phone);
        hashMap.put("udf1", productInfo);
        hashMap.put("udf2", eventDate);
        hashMap.put("udf3", ticketType);
        String transactionData = new com.google.gson.Gson().toJson(hashMap);
        SharedPreferences sp = activity.getSharedPreferences("AppSettings", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor1 = sp.edit();
        editor1.putString("transactionData", transactionData).apply();
        try {
            final PaymentParam.Builder build = paymentParamsBuilder;
            paymentInfo = build.build();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Reached only when construction above succeeded, so paymentInfo holds the new params.
        final HashMap hashMap1 = paymentInfo.getParams();
        // The request body copies key, amount, txnid, the contact fields and udf1 to udf5 from the
        // built params. It then adds the profile, the language, fixed version strings and an rt
        // value that AppUtils.md5Hash makes from a fixed label.
        final HashMap hashMap2 = new HashMap<>();
        final String userId = String.valueOf(AppUtils.getCurrentUser(activity).userPlaceJson);
        String cartEntriesJson = "";
        // An empty cart is sent as an empty string, not as "[]".
        if (cartEntries.length() > 0) {
            cartEntriesJson = cartEntries.toString();
        }
        hashMap2.put("key", hashMap1.get("key"));
        hashMap2.put("amount", hashMap1.get("amount"));
        hashMap2.put("txnid", hashMap1.get("txnid"));
        hashMap2.put("email", hashMap1.get("email"));
        hashMap2.put("phone", hashMap1.get("phone"));
        hashMap2.put("productinfo", hashMap1.get("productInfo"));
        hashMap2.put("firstname", hashMap1.get("firstName"));
        hashMap2.put("profileUser", profileName);
        hashMap2.put("userid", AppUtils.getServerUserId(activity));
        hashMap2.put("profile", userId);
        hashMap2.put("lang", AppUtils.getAppLanguage(activity));
        hashMap2.put("versionCode", "28");
        hashMap2.put("versionName", "2.0.0.6-Mal");
        hashMap2.put("cart_entries", cartEntriesJson);
        hashMap2.put("udf1", hashMap1.get("udf1"));
        hashMap2.put("udf2", hashMap1.get("udf2"));
        hashMap2.put("udf3", hashMap1.get("udf3"));
        hashMap2.put("udf4", hashMap1.get("udf4"));
        hashMap2.put("udf5", hashMap1.get("udf5"));
        hashMap2.put("rt", AppUtils.md5Hash("GET_HASH_CART"));

        try {
            // The dialog is shown before the request is sent and is dismissed only by
            // PayUHashCallback, on a response or on an error.
            final ProgressDialog pDialog = new ProgressDialog(activity);
            pDialog.setMessage(activity.getResources().getString(R.string.please_wait));
            pDialog.show();
            new ApiRequester(new PayUHashCallback(this, pDialog))
                    .request(activity, "https://api.company.example/app/appcontroller.php", hashMap2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
