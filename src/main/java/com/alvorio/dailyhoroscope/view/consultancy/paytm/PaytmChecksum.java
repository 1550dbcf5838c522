/*
 * Runs one Paytm payment inside an activity and reports the outcome. onCreate reads the amount,
 * request id, sku and language from the intent, loads the cart, takes the order id left in the
 * TRANSACTION-KEY preferences and starts ChecksumFetchTask. That task posts the order fields to a
 * server for a checksum, may replace orderId with the server's value, then starts the gateway
 * transaction with this activity as the callback. Gateway callbacks lead to the success, failure,
 * cancel or toast-and-finish paths. Each report map is saved locally before it is sent, and the
 * results reach the caller through the static paymentActivity.
 */
package com.alvorio.dailyhoroscope.view.consultancy.paytm;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import app.account.auth.ApiRequester;
import app.account.auth.ResponseListener;
import app.content.DailyHoroscopeDatabase;
import app.model2.CartItem;
import app.network.ConnectionHolder;
import app.network.ConnectivityNotifier;
import app.ui.activity.BaseActivity;
import app.analytics.AnalyticsHook;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.PurchaseHandler;

import com.android.volley.VolleyError;
import com.alvorio.dailyhoroscope.view.prediction.activity.PaymentActivity;
import com.alvorio.dailyhoroscope.view.prediction.activity.ShippingAddressActivity;
import com.alvorio.horoscope.malayalam.R;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.style.Wave;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import androidx.appcompat.app.AppCompatActivity;

import app.prefs.Prefs;

import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields below are shared state. onCreate and ChecksumFetchTask fill them,
 * onTransactionResponse rebuilds the cart data, and the report methods read all of them.
 */
public class PaytmChecksum extends BaseActivity implements PaytmPaymentTransactionCallback {

    public Bundle extras;
    public AppCompatActivity activity;
    /**
     * responseCode starts as "0" and is overwritten with RESPCODE by onTransactionResponse.
     * orderId comes from preferences in onCreate and is replaced in doInBackground. skuCode and
     * rptLang may be overwritten by sendPurchaseReport from the last cart entry.
     */
    public String rptLang, responseCode = "0",
            orderId,
            customerId,
            amount,
            requestId,
            sku, skuCode = "";

    /**
     * Rebuilt from cartItems on every gateway response. Before that response arrives it is empty,
     * so a failure report sent earlier submits an empty cart.
     */
    public JSONArray jsonArrayCart = new JSONArray();
    public List<CartItem> cartItems;

    public SpinKitView loader;
    /**
     * Holds the sku of each cart item, refilled in onTransactionResponse. handlePaymentSuccess
     * checks it for PCOL or PPOL to decide whether a shipping address is needed.
     */
    public ArrayList<String> productsIdsList = new ArrayList<>();
    public SharedPreferences sp;
    /**
     * Every failure, error and success path casts this to PaymentActivity, so it must hold a
     * PaymentActivity before any gateway callback arrives.
     */
    public static AnalyticsHook paymentActivity;
    public String mid = "YOUR_PAYTM_MID";

    /**
     * Returns the signed-in Firebase user's email, or "" when there is no user, no email, or any
     * exception is thrown.
     */
    public final String getUserEmail() {
        String useremail = "";
        try {
            FirebaseAuth mAuth = FirebaseAuth.getInstance();
            if (mAuth.getCurrentUser() != null)
                if (mAuth.getCurrentUser().getEmail() != null)
                    useremail = mAuth.getCurrentUser().getEmail();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return useremail;
    }

    /**
     * Fetches the checksum off the main thread, then starts the gateway on the main thread in
     * onPostExecute. Its fields are read from the enclosing activity when the task is constructed.
     */
    public class ChecksumFetchTask extends AsyncTask<ArrayList<String>, Void, String> {

        public String url = "https://apps.horoscope-app.example/consultancy/Paytm_checksum/generateChecksum.php";
        /**
         * Built when the task is constructed, so it holds the orderId read from preferences in
         * onCreate. Any server-supplied order id set later in doInBackground does not change this
         * URL.
         */
        public String callBackUrl = "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=" + orderId;
        public String CHECKSUMHASH = "";
        /**
         * Created with the activity as its context, which requires the task to be constructed on
         * the main thread as onCreate does.
         */
        public ProgressDialog progressBar = new ProgressDialog(PaytmChecksum.this);


        @SafeVarargs
        @Override
        public final String doInBackground(ArrayList<String>... params) {
            ConnectionHolder conn = new ConnectionHolder(PaytmChecksum.this);
            StringBuilder post_data = new StringBuilder();
            post_data.append("MID=").append(mid).append("&");
            post_data.append("ORDER_ID=").append(orderId).append("&");
            post_data.append("CUST_ID=").append(customerId).append("&");
            post_data.append("CHANNEL_ID=WAP&");
            post_data.append("TXN_AMOUNT=").append(amount).append("&");
            post_data.append("WEBSITE=YOUR_PAYTM_WEBSITE&");
            post_data.append("EMAIL=" + getUserEmail()).append("&");
            post_data.append("CALLBACK_URL="+callBackUrl).append("&");
            post_data.append("INDUSTRY_TYPE_ID=Retail");
            String body = post_data.toString();
            JSONObject jsonObject;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                // The declared length must equal the bytes actually written; the PrintWriter below
                // encodes with the same default charset as getBytes.
                connection.setFixedLengthStreamingMode(body.getBytes().length);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                PrintWriter writer = new PrintWriter(connection.getOutputStream());
                writer.print(body);
                writer.close();
                InputStream inputStream = connection.getInputStream();
                // Reads the reply in chunks of up to 10000 bytes until read returns -1. Each chunk
                // is decoded and appended in order.
                byte[] buffer = new byte[10000];
                StringBuilder response = new StringBuilder();
                int read;
                while ((read = inputStream.read(buffer)) >= 0) {
                    response.append(new String(buffer, 0, read));
                }
                // The parsed reply is also kept in the static ConnectionHolder.cachedJson, so
                // other code can read the last checksum reply.
                ConnectionHolder.cachedJson = new JSONObject(response.toString());
                jsonObject = ConnectionHolder.cachedJson;
            } catch (Exception e) {
                // Any failure, such as no network, an HTTP error or non-JSON text, lands here. The
                // notice is posted to the main looper because this method runs on a worker thread.
                e.printStackTrace();
                // reports the failed request on the main thread
                new Handler(Looper.getMainLooper()).post(new ConnectivityNotifier(conn));
                jsonObject = null;
            } finally {
                if (conn.connection != null) {
                    conn.connection.disconnect();
                }
            }

            // On failure, returns the initial empty CHECKSUMHASH while orderId keeps its earlier
            // value.
            if (jsonObject == null) {
                return CHECKSUMHASH;
            } else {

                try {

                    // A missing key gives "". A reply without ORDER_ID therefore empties orderId,
                    // which onPostExecute and every later report then use.
                    if (jsonObject.has("CHECKSUMHASH"))
                        CHECKSUMHASH = jsonObject.getString("CHECKSUMHASH");
                    else
                        CHECKSUMHASH = "";
                    if (jsonObject.has("ORDER_ID"))
                        orderId = jsonObject.getString("ORDER_ID");
                    else
                        orderId = "";
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return CHECKSUMHASH;
        }

        /**
         * Runs on the main thread before doInBackground, so the dialog is shown while the checksum
         * request runs.
         */
        @Override
        public void onPreExecute() {
            progressBar.setMessage("Please wait");
            progressBar.show();
        }

        /**
         * Runs on the main thread with doInBackground's result. It builds and starts the order
         * even when the result is "".
         */
        @Override
        public void onPostExecute(final String result) {
            if (progressBar != null && progressBar.isShowing()) {
                progressBar.dismiss();
            }
            // Uses the production gateway environment, not a staging one.
            PaytmPGService service = PaytmPGService.getProductionService();
            // Same keys and values as the posted body, plus the CHECKSUMHASH the server computed
            // over them.
            HashMap<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("MID", mid);
            paramMap.put("ORDER_ID", orderId);
            paramMap.put("CUST_ID", customerId);
            paramMap.put("CHANNEL_ID", "WAP");
            paramMap.put("TXN_AMOUNT", amount);
            paramMap.put("WEBSITE", "YOUR_PAYTM_WEBSITE");
            paramMap.put("CALLBACK_URL", callBackUrl);
            paramMap.put("EMAIL", getUserEmail());
            paramMap.put("CHECKSUMHASH", result);
            paramMap.put("INDUSTRY_TYPE_ID", "Retail");

            PaytmOrder Order = new PaytmOrder(paramMap);
            // hands the order and its merchant and order ids to the payment service
            service.initialize(Order, null);
            // start payment service call here; header hidden, all checksum response parameters
            // sent to the PG server
            PaytmChecksum callback = PaytmChecksum.this;
            // The activity is passed both as the context and as the transaction callback. Gateway
            // results therefore arrive in onTransactionResponse, onTransactionCancel,
            // onErrorLoadingWebPage or someUIErrorOccurred.
            service.startPaymentTransaction(callback, true, true, callback);

        }
    }


    /**
     * Records the order with PurchaseHandler using the comma-joined names and skus from
     * buildCartParams. It also passes jsonArrayCart and productsIdsList as they stand, which are
     * empty until onTransactionResponse has run.
     */
    public final void submitOrder(String status, String transcId) {
        HashMap<String, String> hashMapCartData = buildCartParams();
        PurchaseHandler purchaseHandler = new PurchaseHandler();
        String productNames = hashMapCartData.get("productNameList");
        String orderIds = hashMapCartData.get("skuList");
        purchaseHandler.handlePurchaseSuccess("paytm", orderIds, amount, PaytmChecksum.this,
                transcId,
                status,
                productNames,
                jsonArrayCart, productsIdsList);
    }

    /**
     * Moves PaymentActivity to its next payment option, records a failed order, then sends a
     * CANCELED report with the gateway bundle's text as purchaseData. Called with null from
     * onTransactionCancel.
     */
    public final void reportPaymentFailure(Bundle
                                              inpData) {

        ((PaymentActivity) paymentActivity).advancePaymentOption();
        submitOrder("failed", "");
        HashMap<String, String> map = new HashMap<String, String>();
        String raw = "";

        JSONObject inp = new JSONObject();
        try {
            // A null bundle leaves purchaseData as "".
            if (inpData != null)
                raw = inpData.toString();
            map.put("txnid", orderId);
            inp.put("message", "payment failed");
            inp.put("purchaseData", "" + raw);
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("email", getUserEmail());
        map.put("input", inp.toString());
        map.put("status", "CANCELED");
        map.put("pg", "paytm");
        map.put("sku", sku);
        map.put("price", amount);
        map.put("reqid", requestId);
        map.put("rptLang", rptLang);
        // rt holds an MD5 of a fixed tag that differs by report: PAY_FAIL here, USER_CANCEL and
        // PRODUCT_PURCHASE_CART in the other reports.
        map.put("rt", AppUtils.md5Hash("PAY_FAIL"));
        map.put("profileData", AppUtils.getTempUser(this).userPlaceJson);
        ApiRequester vrfyReq = new ApiRequester(new ResponseListener() {
            @Override
            public void onResponse(String response) {
                AppUtils.clearPaymentData(PaytmChecksum.this);
            }

            @Override
            public void onError(VolleyError error) {
                AppUtils.clearPaymentData(PaytmChecksum.this);
            }
        });
        // The map is saved before the request and cleared only in the listener's onResponse or
        // onError. When offline the request is skipped, so the saved map stays.
        AppUtils.savePaymentData(PaytmChecksum.this, map);
        // Offline, the activity finishes here. Online, it stays open until the caller's own
        // finish().
        if (AppUtils.isNetworkConnected(PaytmChecksum.this))
            vrfyReq.request(PaytmChecksum.this, "https://apps.horoscope-app.example/horo-app/appcontroller.php", map);
        else finish();

    }

    /**
     * Builds the same report as reportPaymentFailure but with status userCancelled and an empty
     * purchaseData. It records no order and does not advance the payment option.
     */
    public final void reportUserCancel() {

        JSONObject inp = new JSONObject();
        try {
            inp.put("message", "user cancelled payment");
            inp.put("purchaseData", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("email", getUserEmail());
        map.put("input", inp.toString());
        map.put("status", "userCancelled");
        map.put("txnid", orderId);
        map.put("pg", "paytm");
        map.put("sku", sku);
        map.put("price", amount);
        map.put("reqid", requestId);
        map.put("rptLang", rptLang);
        map.put("rt", AppUtils.md5Hash("USER_CANCEL"));
        map.put("profileData", AppUtils.getTempUser(this).userPlaceJson);
        ApiRequester vrfyReq = new ApiRequester(new ResponseListener() {
            @Override
            public void onResponse(String response) {
                AppUtils.clearPaymentData(PaytmChecksum.this);
            }

            @Override
            public void onError(VolleyError error) {
                AppUtils.clearPaymentData(PaytmChecksum.this);
            }
        });
        AppUtils.savePaymentData(PaytmChecksum.this, map);
        if (AppUtils.isNetworkConnected(PaytmChecksum.this))
            vrfyReq.request(PaytmChecksum.this, "https://apps.horoscope-app.example/horo-app/appcontroller.php", map);
        else finish();

    }

    /**
     * Joins each cart item's sku, productName and reportLanguage into three comma-separated
     * strings. For example, items LI/English and CP/Malayalam give skuList "LI,CP" and
     * languageList "English,Malayalam". A null or empty cart yields "" for all three.
     */
    public final HashMap<String, String> buildCartParams() {
        HashMap<String, String> map = new HashMap<String, String>();
        String skuList = "", productNameList = "", languageList = "";
        if (cartItems != null) {
            if (cartItems.size() > 0) {
                for (int i = 0; i < cartItems.size(); i++) {
                    // The first item is appended without a comma; every later item gets a leading
                    // comma.
                    if (!skuList.equals("")) {
                        skuList = skuList + "," + cartItems.get(i).sku;
                        productNameList = productNameList + "," + cartItems.get(i).productName;
                        languageList = languageList + "," + cartItems.get(i).reportLanguage;
                    } else {
                        skuList = skuList + cartItems.get(i).sku;
                        productNameList = productNameList + cartItems.get(i).productName;
                        languageList = languageList + cartItems.get(i).reportLanguage;
                    }
                }
            }
        }
        map.put("skuList", skuList);
        map.put("languageList", languageList);
        map.put("productNameList", productNameList);
        return map;
    }

    /**
     * Carts with a PCOL or PPOL sku record the order and hand off to ShippingAddressActivity. Any
     * other cart shows the loader and sends the purchase report from here.
     */
    public final void handlePaymentSuccess(Bundle inpData, String processor, final String transId) {
        if (productsIdsList.contains("PCOL") || productsIdsList.contains("PPOL")) {
            String passFlag;
            // When both skus are present, PPOL is passed on.
            if (productsIdsList.contains("PPOL")) {
                passFlag = "PPOL";
            } else {
                passFlag = "PCOL";
            }
            submitOrder("success", transId);
            Intent in = new Intent(this, ShippingAddressActivity.class);
            in.putExtra("transactionResponse", inpData.toString());
            in.putExtra("pg", processor);
            in.putExtra("rptLang", rptLang);
            in.putExtra("price", amount);
            in.putExtra("sku", passFlag);
            in.putExtra("reqid", requestId);
            // Both orderid and txnid carry the gateway ORDERID passed in as transId.
            in.putExtra("orderid", transId);
            in.putExtra("txnid", transId);

            startActivity(in);
            finish();
        } else {
            String txnId = transId;
            Wave loadingDrawable = new Wave();
            if (loader != null) {
                loader.setIndeterminateDrawable(loadingDrawable);
                loader.setActivated(true);
                loader.setVisibility(View.VISIBLE);
            }
            submitOrder("success", txnId);
            // Any exception from the report, such as a profile without a name, is printed. The
            // loader then stays visible and the activity is not finished.
            try {
                sendPurchaseReport(inpData, txnId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the success report, runs per-item result handling, then finishes and shows the success
     * dialog on PaymentActivity. Throws JSONException when the current user's profile JSON has no
     * name field.
     */
    public void sendPurchaseReport(Bundle inpData, String transId) throws JSONException {
        String cartEntries = "";
        String useremail = AppUtils.getLoginEmail(this);
        String input;
        String tempJsonProfile = AppUtils.getCurrentUser(this).userPlaceJson;
        String username = new JSONObject(tempJsonProfile).getString("name");
        if (jsonArrayCart.length() > 0) {
            cartEntries = jsonArrayCart.toString();
            // Only the last cart entry is read. It overwrites skuCode and rptLang, which later
            // syncPendingData calls use.
            JSONObject cartEntry = jsonArrayCart.getJSONObject(jsonArrayCart.length() - 1);
            if (cartEntry != null) {
                if (cartEntry.has("rptLang") && cartEntry.has("sku")) {
                    skuCode = cartEntry.getString("sku");
                    rptLang = cartEntry.getString("rptLang");
                }
            }
        }
        if (inpData != null)
            input = inpData.toString();
        else
            input = "";

        HashMap<String, String> hashMap = new HashMap<String, String>();
        try {

            hashMap.put("pg", "paytm");

            // txnid is the orderId held by this activity, while orderid is the gateway's ORDERID
            // passed in as transId.
            hashMap.put("txnid", orderId);
            String campaignData = Prefs.getString(this, "installReferrerUrl");
            // An empty install referrer is sent as "NONE".
            if (campaignData.equals(""))
                campaignData = "NONE";
            hashMap.put("campaignData", campaignData);
            hashMap.put("email", useremail);
            hashMap.put("input", input);
            hashMap.put("status", "success");
            hashMap.put("reqid", requestId);
            hashMap.put("orderid", transId);
            hashMap.put("price", amount);
            hashMap.put("userName", username);
            hashMap.put("cart_entries", cartEntries);
            hashMap.put("aaid", Prefs.getString(this, "aaid"));
            hashMap.put("rt", AppUtils.md5Hash("PRODUCT_PURCHASE_CART"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiRequester vrfyReq = new ApiRequester(new ResponseListener() {
            @Override
            public void onResponse(String response) {
                AppUtils.clearPaymentData(PaytmChecksum.this);
            }

            @Override
            public void onError(VolleyError error) {
                AppUtils.clearPaymentData(PaytmChecksum.this);
            }
        });
        AppUtils.savePaymentData(PaytmChecksum.this, hashMap);
        // Unlike the failure and cancel reports, going offline does not finish the activity early
        // here; the saved map stays until a later request clears it.
        if (AppUtils.isNetworkConnected(PaytmChecksum.this))
            vrfyReq.request(PaytmChecksum.this, "https://apps.horoscope-app.example/horo-app/appcontroller.php", hashMap);

        // The success string is formatted with the dialog title, the login email and the gateway
        // order id.
        String dialogTitle = String.format(getResources().getString(R.string.payment_success_reports), getResources().getString(R.string.purchase_dialog_title), useremail, transId);
        if (cartItems != null && cartItems.size() > 0) {
            for (int i = 0; i < cartItems.size(); i++) {
                // Only the LI, CP and WL skus get a success result; other skus in the cart are
                // skipped here.
                if (cartItems.get(i).sku.equals("LI"))
                    AppUtils.handlePaymentResult("success", "LI", cartItems.get(i).reportLanguage, PaytmChecksum.this, cartItems.get(i).userProfile);
                else if (cartItems.get(i).sku.equals("CP"))
                    AppUtils.handlePaymentResult("success", "CP", cartItems.get(i).reportLanguage, PaytmChecksum.this, cartItems.get(i).userProfile);
                else if (cartItems.get(i).sku.equals("WL"))
                    AppUtils.handlePaymentResult("success", "WL", cartItems.get(i).reportLanguage, PaytmChecksum.this, cartItems.get(i).userProfile);
            }
        }
        if (loader != null) {
            loader.setActivated(false);
            loader.setVisibility(View.GONE);
        }
        // This activity is finishing, so the success dialog is shown on PaymentActivity instead.
        finish();
        ((PaymentActivity) paymentActivity).showSuccessDialog(dialogTitle);
    }

    /**
     * Shows the load-problem toast and advances PaymentActivity to the next option. It syncs a
     * failed state only when dayKey equals "today", then finishes. Same steps as
     * onErrorLoadingWebPage.
     */
    public void H(String processor) {
        Toast.makeText(PaytmChecksum.this, "Problem while loading paytm, please try after some time or choose other payment method", Toast.LENGTH_SHORT).show();
        ((PaymentActivity) paymentActivity).advancePaymentOption();
        if (AppConstants.dayKey != null && (!AppConstants.dayKey.equals(""))
                && (AppConstants.dayKey.equals("today"))) {
            AppUtils.syncPendingData("failed", skuCode);
        }
        finish();
    }


    /**
     * The order of steps matters. orderId must be read before the task is constructed, because the
     * task's callBackUrl captures it. customerId and the cart must also be set before
     * doInBackground runs.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.in_app_billing);

        loader = findViewById(R.id.spin_kit_inapp);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        extras = this.getIntent().getExtras();
        activity = this;
        DailyHoroscopeDatabase dailyHoroscopeDatabase = new DailyHoroscopeDatabase(this);
        cartItems = dailyHoroscopeDatabase.getCartItems();
        if (extras != null) {
            amount = extras.getString("txnAmount");
            requestId = extras.getString("reqid");
            sku = extras.getString("sku");
            rptLang = extras.getString("rptLang");
            extras.getString("service_name");
        }

        sp = getSharedPreferences("TRANSACTION-KEY", Context.MODE_PRIVATE);
        // A missing key leaves orderId null, which StringBuilder appends to the form body as the
        // text "null".
        orderId = sp.getString("gPayIdentification", null);
        SharedPreferences.Editor spe = sp.edit();
        // Clears every key in TRANSACTION-KEY, so a later launch reads null unless the id is
        // stored again.
        spe.clear();
        spe.apply();


        AppUtils.getTempUser(getApplicationContext());
        String idAddition = getResources().getString(R.string.txn_id_prefix);
        // customerId is the string resource prefix followed by the server user id.
        customerId = idAddition + AppUtils.getServerUserId(this);
        ChecksumFetchTask checksumFetchTask = new ChecksumFetchTask();
        // Uses the thread-pool executor, so the checksum request does not wait behind AsyncTasks
        // queued on the default serial executor. The empty array fills the varargs parameter.
        checksumFetchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ArrayList[0]);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Gateway callback for a page that failed to load. It toasts, advances the payment option and
     * finishes, and syncs a failed state only when dayKey is "today".
     */
    @Override
    public void onErrorLoadingWebPage(int i, String s, String s1) {
        Toast.makeText(PaytmChecksum.this, "Problem while loading paytm, please try after some time or choose other payment method", Toast.LENGTH_SHORT).show();
        ((PaymentActivity) paymentActivity).advancePaymentOption();
        if (AppConstants.dayKey != null && (!AppConstants.dayKey.equals(""))
                && (AppConstants.dayKey.equals("today"))) {
            AppUtils.syncPendingData("failed", skuCode);
        }
        finish();
    }

    /**
     * Calls the superclass onBackPressed directly, so this class's override and its userCancelled
     * report do not run. A CANCELED report with an empty purchaseData is sent instead.
     */
    @Override
    public void onTransactionCancel(String s, Bundle bundle1) {
        super.onBackPressed();
        reportPaymentFailure(null);
        if (AppConstants.dayKey != null && (!AppConstants.dayKey.equals(""))
                && (AppConstants.dayKey.equals("today"))) {
            AppUtils.syncPendingData("failed", skuCode);
        }
        finish();
    }

    /**
     * Rebuilds the cart JSON from cartItems before deciding the outcome, because both submitOrder
     * and sendPurchaseReport read it.
     */
    @Override
    public void onTransactionResponse(Bundle bundle1) {
        responseCode = bundle1.getString("RESPCODE");
        String status = bundle1.getString("STATUS");
        JSONObject cartEntry;
        JSONArray jsonArray = new JSONArray();
        String couponName;
        try {
            // Cleared first, so repeated responses do not add each sku twice.
            productsIdsList.clear();
            if (cartItems != null && cartItems.size() > 0) {

                for (int i = 0; i < cartItems.size(); i++) {
                    CartItem cartItem = cartItems.get(i);
                    cartEntry = new JSONObject();
                    JSONObject cartEntryValues = new JSONObject(cartItem.userProfile);
                    // Non-empty consultation or porutham data must be a JSON object string and is
                    // nested as an object. Empty data is stored as "". A parse failure jumps to
                    // the outer catch and stops building at that item.
                    if (!cartItem.consultationData.equals(""))
                        cartEntry.put("consultancyDetails", new JSONObject(cartItem.consultationData));
                    else
                        cartEntry.put("consultancyDetails", cartItem.consultationData);
                    if (!cartItem.poruthamData.equals(""))
                        cartEntry.put("poruthamData", new JSONObject(cartItem.poruthamData));
                    else
                        cartEntry.put("poruthamData", cartItem.poruthamData);
                    cartEntry.put("productName", cartItem.productName);
                    cartEntry.put("rptLang", cartItem.reportLanguage);
                    cartEntry.put("price", cartItem.amount);
                    cartEntry.put("name", cartEntryValues.getString("name"));
                    cartEntry.put("sku", cartItem.sku);
                    cartEntry.put("couponDetails", cartItem.couponCode);

                    try {
                        // couponName is the cpcode field of the couponCode JSON. It is "" when
                        // couponCode is empty, lacks cpcode or fails to parse, and such a failure
                        // does not stop the loop.
                        if (!cartItem.couponCode.equals("")) {
                            if (new JSONObject(cartItem.couponCode).has("cpcode"))
                                couponName = new JSONObject(cartItem.couponCode).getString("cpcode");
                            else
                                couponName = "";
                        } else {
                            couponName = "";
                        }
                    } catch (Exception e) {
                        couponName = "";
                    }

                    cartEntry.put("couponName", couponName);
                    cartEntry.put("profileData", cartEntryValues);
                    jsonArray.put(cartEntry);
                    productsIdsList.add(cartItem.sku);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set after the try block, so entries built before any exception are kept.
        jsonArrayCart = jsonArray;
        // Only RESPCODE "01" together with STATUS "TXN_SUCCESS" counts as paid. For example,
        // RESPCODE "01" with STATUS "TXN_FAILURE" goes to the failure branch.
        if (bundle1 != null && "01".equals(responseCode)
                && "TXN_SUCCESS".equals(status)) {

            Bundle b = new Bundle();
            // The analytics event logs the amount under ITEM_ID and the intent sku under
            // ITEM_NAME.
            b.putString(FirebaseAnalytics.Param.ITEM_ID, amount);
            b.putString(FirebaseAnalytics.Param.ITEM_NAME, sku);
            b.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "paytm");
            FirebaseAnalytics.getInstance(this).logEvent("app_purchases", b);

            // The gateway's ORDERID becomes transId for the order record and the reports.
            handlePaymentSuccess(bundle1, "paytm", bundle1.getString("ORDERID"));

        } else {
            reportPaymentFailure(bundle1);
            if (AppConstants.dayKey != null && (!AppConstants.dayKey.equals("")) && (AppConstants.dayKey.equals("today"))) {
                AppUtils.syncPendingData("failed", skuCode);
            }
            finish();
        }
    }

    /**
     * Gateway callback for a UI error. It takes the same toast, next option, sync and finish steps
     * as onErrorLoadingWebPage.
     */
    @Override
    public void someUIErrorOccurred(String message) {
        Toast.makeText(PaytmChecksum.this, "Problem while loading paytm, please try after some time or choose other payment method", Toast.LENGTH_SHORT).show();
        ((PaymentActivity) paymentActivity).advancePaymentOption();
        if (AppConstants.dayKey != null && (!AppConstants.dayKey.equals("")) && (AppConstants.dayKey.equals("today"))) {
            AppUtils.syncPendingData("failed", skuCode);
        }
        finish();
    }

    /**
     * Sends the userCancelled report and syncs "cancelled", unlike the "failed" sync on the other
     * exit paths, then finishes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        reportUserCancel();
        if (AppConstants.dayKey != null && (!AppConstants.dayKey.equals(""))
                && (AppConstants.dayKey.equals("today"))) {
            AppUtils.syncPendingData("cancelled", skuCode);
        }
        finish();
    }
}
