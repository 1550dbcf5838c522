/*
 * Runs one Google Play Billing purchase for a product id passed in the launching intent, then
 * reports the outcome to the app's server and to analytics. onCreate copies the intent extras into
 * instance fields such as sku, itemType, reqId and reportLanguage, and the later steps read them.
 * An anonymous Firebase user is first sent through Google sign-in, and onActivityResult then
 * resumes through startBillingConnection. The BillingClient uses this activity as its
 * PurchasesUpdatedListener, so the result of launchBillingFlow comes back through
 * onPurchasesUpdated. A completed purchase goes to handlePurchase, which consumes or acknowledges
 * it, shows a success dialog and posts the order. A cancellation or failure is posted through
 * reportUserCancel or reportPaymentFailure, and the activity then closes.
 */
package com.alvorio.dailyhoroscope.view.prediction.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import app.account.auth.ApiRequester;
import app.account.auth.ResponseListener;
import app.account.auth.SignInHelper;
import app.dialogs.CongratulationsDialog;
import app.model2.NotificationRecord;
import app.util.AppConstants;
import app.util.AppState;
import app.util.AppUtils;
import app.util.PurchaseHandler;
import app.analytics.AnalyticsHelper;
import app.analytics.AnalyticsTracker;
import app.ui.activity.BaseActivity;
import app.ui.activity.BillingDismissListener;
import app.ui.activity.BillingResponseListener;
import app.ui.activity.InAppBillingListener;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.android.volley.VolleyError;
import com.alvorio.dailyhoroscope.view.helper.HandleAnonymousLogin;
import com.alvorio.horoscope.malayalam.R;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.style.Wave;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;

import app.prefs.Prefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InAppBilling extends BaseActivity implements PurchasesUpdatedListener {

    /**
     * Spinner shown by onPurchasesUpdated while a completed purchase is processed and hidden again
     * by showPurchaseDialog. findViewById returns null when the layout lacks the view, so both
     * places check it first.
     */
    public SpinKitView progressView;
    public FirebaseAnalytics analytics;
    /**
     * Purchase context copied from the intent extras in onCreate and sent with the server reports.
     * productName starts as "" and stays that way when the extras have no "sku". itemType is
     * "subs" or "inapp" once set and null otherwise.
     */
    public String itemType,transactionId,reqId,reportLanguage,productName="" ,profileData = "";
    /**
     * Built in onCreate or in startBillingConnection. onDestroy ends the connection and clears
     * this reference only when the client reports that it is ready.
     */
    public BillingClient billingClient;
    public String sku;
    /**
     * Private preferences file, read once in onCreate for "gPayIdentification". That value becomes
     * transactionId and is sent as "txnid", and it is null when the key is absent.
     */
    public SharedPreferences transactionPrefs;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.in_app_billing);
        analytics = FirebaseAnalytics.getInstance(this);
        progressView = findViewById(R.id.spin_kit_inapp);
        Bundle extras = getIntent().getExtras();
        transactionPrefs = getSharedPreferences("TRANSACTION-KEY", Context.MODE_PRIVATE);
        transactionId =  transactionPrefs.getString("gPayIdentification",null);
        profileData = AppUtils.getTempUser(this).userPlaceJson;
        // Without a "sku" extra no field below is set and no billing connection starts. itemType
        // then stays null, and querySkuDetails would throw if it were called.
        if(extras != null && extras.containsKey("sku")){
            sku = extras.getString("sku");
            reqId = extras.getString("reqid");
            reportLanguage = extras.getString("rptLang");
            // Example: purchaseType "subscription" gives "subs". Any other value, or a missing
            // key, gives "inapp", which later makes onPurchasesUpdated consume the item instead of
            // acknowledging it.
            if(extras.containsKey("purchaseType") && Objects.equals(extras.getString("purchaseType"), "subscription")){
                itemType = "subs";
            }else{
                itemType = "inapp";
            }
            String residing_city = extras.getString("residing_city");
            String residing_country = extras.getString("residing_country");
            String occupation = extras.getString("occupation");
            String mobile_number = extras.getString("mobile_number");
            String query = extras.getString("query");
            String astrologer_name = extras.getString("astrologer_name");
            String service_type = extras.getString("service_type");
            String consultation_type = extras.getString("consultation_type");
            String activityFrom_page = extras.getString("activity");

            // A non-empty service_name is used as the product name. Otherwise the localized string
            // for the sku is used: with no service_name and sku "CP", the name is
            // AppUtils.getLocalizedString(this, "CP").
            if(extras.getString("service_name") != null && !extras.getString("service_name").equals("")){
                productName = extras.getString("service_name");
            }else{
                productName = AppUtils.getLocalizedString(this, sku);
            }
            // Anonymous users are sent to Google sign-in before any billing client exists. Billing
            // then starts from the sign-in callback in onActivityResult instead of here.
            if(FirebaseAuth.getInstance().getCurrentUser() != null && FirebaseAuth.getInstance().getCurrentUser().isAnonymous()){
                AppUtils.showGoogleSignInDialog(this, new HandleAnonymousLogin(this), "paymentActivity");
            }else{
                // The billing library requires enablePendingPurchases when building the client.
                // setListener(this) routes purchase results to onPurchasesUpdated, and connection
                // callbacks go to InAppBillingListener.
                billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
                billingClient.startConnection(new InAppBillingListener(this));
            }
        }
    }

    /**
     * Static, so the sign-in callback can build the client for a given activity. It repeats the
     * builder from onCreate and replaces any client the activity already references.
     */
    public static void startBillingConnection(InAppBilling appBilling) {
        appBilling.billingClient = BillingClient.newBuilder(appBilling).enablePendingPurchases().setListener(appBilling).build();
        appBilling.billingClient.startConnection(new InAppBillingListener(appBilling));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(billingClient != null && billingClient.isReady()){
            // Ends the billing connection and releases the service binding
            billingClient.endConnection();
            billingClient = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the sign-in result tagged "paymentActivity", the same tag onCreate passes
        // to the Google sign-in dialog. Any other activity result is ignored here.
        if (requestCode == 9001 && AppConstants.cachedHoroscope.equals("paymentActivity"))
        {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess())
            {
                GoogleSignInAccount acct = result.getSignInAccount();
                if(acct != null){
                    // AppUtils.progressDialog is shared static state. It is created if missing and
                    // replaced by a freshly shown dialog when not showing, so signInWithGoogle
                    // always receives a dialog that is on screen.
                    if(AppUtils.progressDialog == null){
                        AppUtils.initProgressDialog(this);
                    }
                    if (!AppUtils.progressDialog.isShowing()){
                        ProgressDialog dialog = ProgressDialog.show(this,null,this.getResources().getString(R.string.please_wait),false,true);
                        // The back button can cancel the dialog, but a touch outside it cannot.
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                        AppUtils.progressDialog = dialog;
                    }

                    // The callback starts billing once sign-in finishes and ignores the string it
                    // receives.
                    SignInHelper helper = new SignInHelper(new SignInHelper.AuthCallback() {
                        @Override
                        public void onResult(String s) {
                            startBillingConnection(InAppBilling.this);
                        }
                    },this);
                    helper.signInWithGoogle(acct, AppUtils.progressDialog);
                }
            }
            else
            {
                // A failed or cancelled sign-in only hides the progress dialog. Billing never
                // starts and the activity stays open.
                if(AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()){
                    AppUtils.progressDialog.dismiss();
                }
            }
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // Code 0 is BillingResponseCode.OK. An OK result with a null purchase list is not handled
        // here and falls through to the final failure branch.
        if (result.getResponseCode() == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchases.size() > 0) {
                    Wave loadingDrawable = new Wave();
                    if (progressView != null) {
                        progressView.setIndeterminateDrawable(loadingDrawable);
                        progressView.setActivated(true);
                        progressView.setVisibility(View.VISIBLE);
                    }
                    // Records the current date-time and the sku in AppState fields before the
                    // purchase is processed.
                    AppState.localeCache = AppUtils.getCurrentDateTime();
                    AppState.currentUser = sku;
                    String purchaseData = purchase.getOriginalJson();
                    // The billing response code, which is 0 here, becomes the activity's result
                    // code.
                    setResult(result.getResponseCode());
                    // Subscriptions are acknowledged (consumable false) and one-time items are
                    // consumed (consumable true). reportResult true makes handlePurchase also show
                    // the dialog and post the order.
                    if(itemType.equals("subs")){
                        handlePurchase(purchase, purchaseData, false, true);
                    }else{
                        handlePurchase(purchase, purchaseData, true, true);
                    }
                }
            }
        }
        else if(result.getResponseCode() == 1) {
            logPurchaseEvent("userCancelled", "");
            Toast.makeText(getApplicationContext(), "Skipping payment..", Toast.LENGTH_SHORT).show();
            reportUserCancel();
            if(sku.equals("LI") || sku.equals("CP") || sku.equals("WL")){
                AppUtils.handlePaymentResult("cancelled", sku, reportLanguage,this, profileData);
            }
            // The null check runs first so that equals is never called on a null dayKey.
            if(AppConstants.dayKey != null && !AppConstants.dayKey.equals("") && AppConstants.dayKey.equals("today")){
                AppUtils.syncPendingData("cancelled",sku);
            }
            AnalyticsTracker.trackPaymentFailure(getApplicationContext(), "N/A", "User Cancelled", AppUtils.getAppLanguage(getApplicationContext()), "Google Play Inapp billing", "N/A");
            finish();
        }
        else if(result.getResponseCode() == 7) {
            logPurchaseEvent("userCancelled", "");
            Toast.makeText(getApplicationContext(), "You already own this item..", Toast.LENGTH_SHORT).show();
            reportUserCancel();
            if(sku.equals("LI") || sku.equals("CP") || sku.equals("WL")){
                AppUtils.handlePaymentResult("cancelled", sku, reportLanguage,this, profileData);
            }
            if(AppConstants.dayKey != null && !AppConstants.dayKey.equals("") && AppConstants.dayKey.equals("today")){
                AppUtils.syncPendingData("cancelled",sku);
            }
            finish();
        }else{
            logPurchaseEvent("failed", "");
            Toast.makeText(getApplicationContext(), getString(R.string.network_error),Toast.LENGTH_SHORT).show();
            reportPaymentFailure("");
            Bundle bundle = new Bundle();
            bundle.putString("purchase_type", sku);
            analytics.logEvent("back_from_payment", bundle);
            if(sku.equals("LI") || sku.equals("CP") || sku.equals("WL")){
                AppUtils.handlePaymentResult("failed", sku, reportLanguage,this, profileData);
            }
            if(AppConstants.dayKey != null && !AppConstants.dayKey.equals("") && AppConstants.dayKey.equals("today")){
                AppUtils.syncPendingData("failed",sku);
            }
            finish();
        }
    }

    /**
     * Posts a CANCELED status for the current sku. The map is saved with savePaymentData before
     * sending and cleared on either a response or an error. It therefore stays saved only when
     * there is no network and no request is made.
     */
    public final void reportPaymentFailure(String purchaseJson) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("message","User either cancelled the payment or payment has been rejected by the gateway");
            // purchaseJson is appended to "", so a null argument becomes the text "null" in the
            // payload.
            obj.put("purchaseData","" + purchaseJson);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        HashMap<String,String> params = new HashMap<String, String>();
        params.put("email",getUserEmail());
        params.put("input",obj.toString());
        params.put("status","CANCELED");
        params.put("txnid",this.transactionId);
        params.put("reqid",reqId);
        params.put("pg","googlePlay");
        params.put("sku",sku);
        params.put("price", AppUtils.getCouponAmount(sku));

        // The report language falls back to AppState.languageTag when the rptLang extra was
        // missing or empty.
        if(reportLanguage != null && !reportLanguage.equals("")){
            params.put("rptLang",reportLanguage);
        }else{
            params.put("rptLang",AppState.languageTag);
        }
        params.put("sku",sku);
        // rt is AppUtils.md5Hash of the fixed tag "PAY_FAIL". Each kind of report sends its own
        // tag here.
        params.put("rt", AppUtils.md5Hash("PAY_FAIL"));
        params.put("profileData", AppUtils.getTempUser(this).userPlaceJson);
        ApiRequester apiRequester = new ApiRequester(new ResponseListener() {
            @Override
            public void onResponse(String response) {
                AppUtils.clearPaymentData(InAppBilling.this);
            }

            @Override
            public void onError(VolleyError error) {
                AppUtils.clearPaymentData(InAppBilling.this);
            }
        });
        AppUtils.savePaymentData(InAppBilling.this,params);
        if(AppUtils.isNetworkConnected(this)){
            apiRequester.request(this, "https://api.example/app/appcontroller.php",params);
        }

    }
    /**
     * Used for success, cancellation and failure alike. It passes the status, sku, price from
     * getCouponAmount and productName to PurchaseHandler.handlePurchaseSuccess. orderId is ""
     * except on success.
     */
    public final void logPurchaseEvent(final String status, final String orderId) {
        PurchaseHandler purchaseHandler = new PurchaseHandler();
        purchaseHandler.handlePurchaseSuccess("googlePlay",sku,AppUtils.getCouponAmount(sku),this,  orderId,  status,  productName, new JSONArray(),new ArrayList<>());
    }

    /**
     * Returns "" when no user is signed in, when the user has no email, or when Firebase throws.
     * Callers can put the result into request maps without a null check.
     */
    public final String getUserEmail() {
        String email = "";
        try {
            FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
            if(firebaseAuth.getCurrentUser() != null && firebaseAuth.getCurrentUser().getEmail() != null){
                email =  firebaseAuth.getCurrentUser().getEmail();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return email;
    }

    /**
     * purchaseState 1 is PURCHASED, and any other state returns without consuming, acknowledging
     * or reporting. consumable chooses consume versus acknowledge. reportResult false handles the
     * purchase silently, and only the consume path then goes on to querySkuDetails.
     */
    public void handlePurchase(final Purchase purchase, final String purchaseJson, final boolean consumable,final boolean reportResult) {
        // a pending purchase has purchase state 2 (PENDING) and is not handled here
        final int purchaseState = purchase.getPurchaseState();
        boolean shouldAcknowledge = purchaseState == 1?true:false;

        if (shouldAcknowledge) {
            if(consumable == true){
                // Consuming makes a one-time product purchasable again. The app_purchases event is
                // logged only when the consume succeeds.
                final ConsumeResponseListener listener = new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String token) {
                        if (billingResult.getResponseCode() == 0) {
                            Bundle bundle = new Bundle();
                            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, AppUtils.getCouponAmount(sku));
                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, sku);
                            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Google Play");
                            analytics.logEvent("app_purchases",bundle);
                        }
                        // an old purchase consumed on connect: the new purchase starts now
                        if (!reportResult) querySkuDetails();
                    }
                };

                String purchaseToken = purchase.getPurchaseToken();
                ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();

                // Consumption runs asynchronously, so the dialog and server report below proceed
                // without waiting for its result.
                billingClient.consumeAsync(consumeParams, listener);

            }else{
                // An already acknowledged subscription skips acknowledgement but is still reported
                // when reportResult is true.
                if (!purchase.isAcknowledged()) {
                    final AcknowledgePurchaseResponseListener listener = new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                            if (billingResult.getResponseCode() == 0) {
                                Bundle bundle = new Bundle();
                                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, AppUtils.getCouponAmount(sku));
                                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, sku);
                                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Google Play");
                                analytics.logEvent("app_subscription",bundle);
                            }
                        }
                    };

                    final String str = purchase.getPurchaseToken();
                    AcknowledgePurchaseParams acknowledgeParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(str).build();

                    // Acknowledgement is also asynchronous, and its failure does not stop the
                    // reporting below.
                    billingClient.acknowledgePurchase(acknowledgeParams, listener);
                }
            }

            if(reportResult){
                logPurchaseEvent("success", purchase.getOrderId());
                Set<String> inAppProducts = AppUtils.getInappProducts(this);
                Set<String> couponProducts = AppUtils.getCouponProducts(this);
                Set<String> subsProducts = AppUtils.getSubscriptionProducts(this);
                // Products in the in-app, coupon or subscription sets are reported here with their
                // own payload. Any other sku goes through handlePurchaseSuccess and
                // reportPurchaseSuccess.
                if (inAppProducts.contains(sku) || subsProducts.contains(sku) || couponProducts.contains(sku))
                {
                    final String orderId = purchase.getOrderId();
                    try {
                        String msg = String.format(getResources().getString(R.string.payment_success_inapp), AppUtils.getLocalizedString(this, sku), orderId);

                        String title = getString(R.string.succeesful_payment);
                        HashMap<String, String> extras = new HashMap<>();
                        // Coupon and subscription products get the subscription title. During a
                        // coupon redemption (dayKey "couponRedemption") the purchase time and
                        // product id from the purchase JSON are stored and AppConstants.cachedSign
                        // is sent as couponCode. Otherwise the subscriptionActive flag is set.
                        if(AppUtils.getCouponProducts(this).contains(sku) || AppUtils.getSubscriptionProducts(this).contains(sku))
                        {
                            title = getString(R.string.successful_subscription);
                            if(AppConstants.dayKey.equals("couponRedemption")){
                                JSONObject jsonObject = new JSONObject(purchaseJson);
                                Prefs.putString(this, "couponPurchaseTime",jsonObject.getString("purchaseTime"));
                                Prefs.putString(this,"couponPurchaseProduct", jsonObject.getString("productId"));
                                extras.put("couponCode",AppConstants.cachedSign);
                            }
                            else
                            {
                                Prefs.putBoolean(this,"subscriptionActive",true);
                            }
                        }

                        showPurchaseDialog(orderId, title);
                        NotificationRecord userInfo = AppUtils.getTempUser(this);
                        // userPlaceJson must parse as a JSON object with a "name" field. Otherwise
                        // the catch below shows a network error and closes the activity after the
                        // success dialog is already on screen.
                        JSONObject customerDetails = new JSONObject(userInfo.userPlaceJson);

                        String extraData = Prefs.getString(this,"installReferrerUrl");
                        // An empty install referrer is sent as "NONE".
                        if(extraData.equals(""))
                            extraData = "NONE";

                        extras.put("campaignData",extraData);
                        extras.put("email", getUserEmail());
                        extras.put("input", purchaseJson);
                        extras.put("reqid", reqId);
                        extras.put("pg", "googlePlay");
                        extras.put("txnid", transactionId);
                        extras.put("userid", AppUtils.getServerUserId(this));
                        extras.put("name",userInfo.userName);
                        extras.put("orderid", orderId);
                        extras.put("sku", sku);
                        extras.put("price", AppUtils.getCouponAmount(sku));
                        // Overwrites the "name" put above, so the server receives the name from
                        // userPlaceJson rather than userInfo.userName.
                        extras.put("name", customerDetails.getString("name"));
                        extras.put("profileData", userInfo.userPlaceJson);
                        extras.put("productName", productName);
                        extras.put("aaid", Prefs.getString(this,"aaid"));
                        extras.put("rt", AppUtils.md5Hash("INAPP_HISTORY"));

                        // Saved before sending. Whether the saved copy is later cleared depends on
                        // BillingResponseListener.
                        AppUtils.savePaymentData(this,extras);

                        ResponseListener listener = new BillingResponseListener(this);
                        ApiRequester apiRequester = new ApiRequester(listener);

                        // Without a network connection no request is sent and only the saved copy
                        // remains.
                        if(AppUtils.isNetworkConnected(this))
                            apiRequester.request(this, "https://api.example/app/appcontroller.php",extras);

                    }catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), getString(R.string.network_error),Toast.LENGTH_SHORT).show();
                        Bundle bundle = new Bundle();
                        bundle.putString("purchase_type", sku);
                        analytics.logEvent("back_from_payment", bundle);
                        finish();
                    }
                }
                else {
                    handlePurchaseSuccess(purchaseJson,purchase.getOrderId());
                }
            }
        }
    }

    // Builds the buy intent for the given SKU and starts the Play billing flow
    public void launchBillingFlow(Activity activity, SkuDetails skuDetails) {
        // The outcome of the flow arrives in onPurchasesUpdated, because this activity is the
        // client's purchases listener.
        BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
        billingClient.launchBillingFlow(activity, flowParams);
    }

    /**
     * Posts status userCancelled, saving and clearing the map the same way as
     * reportPaymentFailure. Unlike that method, rptLang is sent exactly as reportLanguage, with no
     * fallback when it is missing.
     */
    public final void reportUserCancel() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("message","user cancelled payment");
            obj.put("purchaseData","");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        HashMap<String,String> params = new HashMap<String, String>();
        params.put("email",getUserEmail());
        params.put("input",obj.toString());
        params.put("status","userCancelled");
        params.put("txnid",transactionId);
        params.put("pg","googlePlay");
        params.put("sku",sku);
        params.put("price", AppUtils.getCouponAmount(sku));
        params.put("reqid",reqId);
        params.put("rptLang",reportLanguage);
        params.put("rt", AppUtils.md5Hash("USER_CANCEL"));
        params.put("profileData", AppUtils.getTempUser(this).userPlaceJson);
        ApiRequester apiRequester = new ApiRequester(new ResponseListener() {
            @Override
            public void onResponse(String response) {
                AppUtils.clearPaymentData(InAppBilling.this);
            }

            @Override
            public void onError(VolleyError error) {
                AppUtils.clearPaymentData(InAppBilling.this);
            }
        });
        AppUtils.savePaymentData(InAppBilling.this,params);
        if(AppUtils.isNetworkConnected(this)){
            apiRequester.request(this, "https://api.example/app/appcontroller.php",params);
        }

    }

    /**
     * Builds and posts the PRODUCT_PURCHASE report for products outside the in-app, coupon and
     * subscription sets. A JSONException from parsing jsonData or userPlaceJson reaches
     * handlePurchaseSuccess. Exceptions inside the later try block are only logged, and the partly
     * filled map is still sent.
     */
    public void reportPurchaseSuccess(String jsonData, String status, final String orderId) throws JSONException {
        String msg = String.format(getResources().getString(R.string.payment_success), sku, getUserEmail());
        String title = getString(R.string.succeesful_payment);
        HashMap<String, String> extras = new HashMap<>();
        // A coupon redemption switches to the subscription title and stores the purchase time and
        // product id from jsonData, as handlePurchase does.
        if(AppConstants.dayKey.equals("couponRedemption")){
            JSONObject jsonObject = new JSONObject(jsonData);
            title = getString(R.string.successful_subscription);
            Prefs.putString(this,"couponPurchaseTime", jsonObject.getString("purchaseTime"));
            Prefs.putString(this,"couponPurchaseProduct", jsonObject.getString("productId"));
            extras.put("couponCode",AppConstants.cachedSign);
        }

        // The dialog appears before the payload is built, so a later JSONException surfaces after
        // the user has already seen the success message.
        showPurchaseDialog(orderId,title);
        NotificationRecord userInfo = AppUtils.getTempUser(this);
        JSONObject customerDetails = new JSONObject(userInfo.userPlaceJson);

        try {
            String extraData = Prefs.getString(this,"installReferrerUrl");
            if(extraData.equals(""))
                extraData = "NONE";
            extras.put("campaignData",extraData);
            extras.put("email", getUserEmail());
            extras.put("input", jsonData);
            extras.put("status", status);
            extras.put("reqid", reqId);
            extras.put("pg", "googlePlay");
            extras.put("txnid", transactionId);
            extras.put("sku", sku);
            extras.put("price", AppUtils.getCouponAmount(sku));
            extras.put("name", customerDetails.getString("name"));
            extras.put("profileData", userInfo.userPlaceJson);
            extras.put("rptLang", reportLanguage);
            extras.put("orderid", orderId);
            extras.put("productName", productName);
            extras.put("aaid", Prefs.getString(this,"aaid"));
            // Saved match profiles are sent once: SM takes "poruthamProfiles" and CU takes
            // "COUPLESDATA". Each pref is removed after copying, so a later purchase does not
            // resend it.
            if(sku.equals("SM") && !Prefs.getString(this,"poruthamProfiles").equals("")){
                extras.put("poruthamData",Prefs.getString(this,"poruthamProfiles"));
                Prefs.remove(this,"poruthamProfiles");
            }else if(sku.equals("CU") && !Prefs.getString(this,"COUPLESDATA").equals("")){
                extras.put("poruthamData",Prefs.getString(this,"COUPLESDATA"));
                Prefs.remove(this,"COUPLESDATA");
            }

            extras.put("rt", AppUtils.md5Hash("PRODUCT_PURCHASE"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        ApiRequester apiRequester = new ApiRequester(new ResponseListener() {
            @Override
            public void onResponse(String response) {
                AppUtils.clearPaymentData(InAppBilling.this);
            }

            @Override
            public void onError(VolleyError error) {
                AppUtils.clearPaymentData(InAppBilling.this);
            }
        });
        AppUtils.savePaymentData(InAppBilling.this,extras);
        if(AppUtils.isNetworkConnected(this)){
            apiRequester.request(this, "https://api.example/app/appcontroller.php",extras);
        }
    }

    /**
     * Queries details for the current sku alone, using itemType as the product type, and starts
     * the billing flow for the matching entry. It throws IllegalArgumentException when itemType is
     * null, which happens when onCreate found no "sku" extra.
     */
    public final void querySkuDetails() {
        final List<String> skuList = new ArrayList<>();
        skuList.add(sku);

        if (itemType == null) {
            throw new IllegalArgumentException("SKU type must be set");
        }
        SkuDetailsResponseListener listener;
        // The listener keeps the client that was held when the query started.
        final BillingClient billingClient = this.billingClient;
        listener = new SkuDetailsResponseListener(){
            @Override
            public void onSkuDetailsResponse(final BillingResult billingResult, final List<SkuDetails> list) {
                if (billingResult.getResponseCode() == 0 && list != null) {
                    for (SkuDetails skuDetails : list) {
                        String sku_key = skuDetails.getSku();
                        // Only a details entry whose id equals sku launches the flow.
                        if (InAppBilling.this.sku.equals(sku_key)) {
                            // For subscriptions, the title is cached in AppState.settingsCache
                            // under the sku, and the map is created on first use. The price with
                            // "₹" removed becomes the stored amount, so "₹199.00" gives "199.00".
                            if(InAppBilling.this.itemType.equals("subs")){
                                String id = InAppBilling.this.sku;
                                String skuValue = skuDetails.getTitle();

                                if (AppState.settingsCache == null)
                                    AppState.settingsCache = new HashMap<>();

                                AppState.settingsCache.put(id,skuValue);
                                AppUtils.setCouponAmount(InAppBilling.this.sku,skuDetails.getPrice().replace("₹", ""));
                            }
                            String tempType = InAppBilling.this.itemType;
                            InAppBilling.this.launchBillingFlow(InAppBilling.this, skuDetails);
                        }
                    }
                } else if (billingResult.getResponseCode() == 4) {
                    Toast.makeText(InAppBilling.this, "Item not available", Toast.LENGTH_LONG).show();
                    String type = "error";
                    String event = "in_app_billing";
                    String code = "";
                    String message = "Item not available";
                    AnalyticsHelper.logEvent(InAppBilling.this, "mca_debug", new String[]{type,event,code,message});
                } else if (billingResult.getResponseCode() == 7) {
                    Toast.makeText(InAppBilling.this, "Item already owned", Toast.LENGTH_LONG).show();
                    String type = "error";
                    String event = "in_app_billing";
                    String code = "";
                    String message = "Item already owned";
                    AnalyticsHelper.logEvent(InAppBilling.this, "mca_debug", new String[]{type,event,code,message});
                }
            }
        };
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(itemType).build();
        billingClient.querySkuDetailsAsync(params, listener);
    }
    /**
     * Wraps reportPurchaseSuccess. On any exception it shows a network error, posts the purchase
     * JSON as a failure report, logs back_from_payment and closes the activity.
     */
    public final void handlePurchaseSuccess(String purchaseJson, String orderId){
        try{
            reportPurchaseSuccess(purchaseJson, "success", orderId);
        }catch (Exception e) {
            Toast.makeText(getApplicationContext(), getString(R.string.network_error),Toast.LENGTH_SHORT).show();
            reportPaymentFailure(purchaseJson);
            Bundle bundle = new Bundle();
            bundle.putString("purchase_type", sku);
            analytics.logEvent("back_from_payment", bundle);
            finish();
        }
    }

    /**
     * Chooses the message in order: coupon redemption text, then the in-app or subscription text
     * (with its own string for sku "dranelia"), otherwise the report text that includes the login
     * email. It then hides the spinner and shows CongratulationsDialog with the given title.
     */
    public final void showPurchaseDialog(String orderId,String title){
        String msg="";
        Set<String> allInAppProducts = AppUtils.getInappProducts(this);
        Set<String> allSubscriptionProducts = AppUtils.getSubscriptionProducts(this);

        if(AppConstants.dayKey.equals("couponRedemption")){
            try {
                msg = String.format(getResources().getString(R.string.coupon_purchase_success_msg), AppUtils.getLocalizedString(this,sku),orderId);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (allInAppProducts.contains(sku) || allSubscriptionProducts.contains(sku)){
            if (sku.equals("dranelia"))
                msg = String.format(getResources().getString(R.string.payment_success_dranelia), AppUtils.getLocalizedString(this, sku), orderId);
            else
                msg = String.format(getResources().getString(R.string.payment_success_inapp), AppUtils.getLocalizedString(this, sku), orderId);
        }else{
            msg = String.format(getResources().getString(R.string.payment_success_reports), AppUtils.getLocalizedString(this,sku), AppUtils.getLoginEmail(this),orderId);
        }

        if(progressView != null){
            progressView.setActivated(false);
            progressView.setVisibility(View.GONE);
        }

        CongratulationsDialog dialog = new CongratulationsDialog(this,msg,null);
        dialog.show();
        dialog.setButtonText(getResources().getString(R.string.ok));
        // The title is applied after show(). titleText is always set, and titleView is updated
        // only when it is non-null.
        dialog.titleText = title;
        if(dialog.titleView != null)
            dialog.titleView.setText(title);

        // Dismissal is handled by BillingDismissListener, which receives this activity.
        dialog.setOnDismissListener(new BillingDismissListener(this));
    }
}
