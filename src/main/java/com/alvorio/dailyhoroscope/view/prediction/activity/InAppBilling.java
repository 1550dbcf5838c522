package com.alvorio.dailyhoroscope.view.prediction.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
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

import b.c.a.a.a0;
import b.c.a.a.b0;
import b.c.a.a.b_2;
import b.c.a.a.c0;
import b.c.a.a.c_2;
import b.c.a.a.d_2;
import b.c.a.a.f0;
import b.c.a.a.f_2;
import b.c.a.a.g0;
import b.c.a.a.g_2;
import b.c.a.a.h_2;
import b.c.a.a.i_2;
import b.c.a.a.j_2;
import b.c.a.a.k_2;
import b.c.a.a.l_2;
import b.c.a.a.m0;
import b.c.a.a.m_2;
import b.c.a.a.n0;
import b.c.a.a.n_2;
import b.c.a.a.q;
import b.c.a.a.v;
import b.c.a.a.x;
import b.g.c.a.a.g.o_2;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.volley.VolleyError;
import com.alvorio.dailyhoroscope.view.helper.HandleAnonymousLogin;
import com.alvorio.horoscope.malayalam.R;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.internal.play_billing.zza;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.internal.zzx;

import e.b0.u;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InAppBilling extends BaseActivity implements k_2 {

    public SpinKitView progressView;
    public FirebaseAnalytics analytics;
    public String itemType,transactionId,reqId,reportLanguage,productName="" ,profileData = "";
    public c_2 billingClient;
    public String sku;
    public SharedPreferences transactionPrefs;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.in_app_billing);
        analytics = FirebaseAnalytics.getInstance(this);
        progressView = findViewById(R.id.spin_kit_inapp);
        Bundle extras = getIntent().getExtras();
        transactionPrefs = getSharedPreferences("TRANSACTION-KEY", Context.MODE_PRIVATE);
        transactionId =  transactionPrefs.getString("gPayIdentification",null);
        profileData = AppUtils.getTempUser(this).profileJson;
        if(extras != null && extras.containsKey("sku")){
            sku = extras.getString("sku");
            reqId = extras.getString("reqid");
            reportLanguage = extras.getString("rptLang");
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

            if(extras.getString("service_name") != null && !extras.getString("service_name").equals("")){
                productName = extras.getString("service_name");
            }else{
                productName = AppUtils.getLocalizedString(this, sku);
            }
            if(FirebaseAuth.getInstance().f != null && FirebaseAuth.getInstance().f.l0()){
                AppUtils.showGoogleSignInDialog(this, new HandleAnonymousLogin(this), "paymentActivity");
            }else{
                billingClient = new d_2(null, this, this);
                billingClient.c(new InAppBillingListener(this));
            }
        }
    }

    public static void startBillingConnection(InAppBilling appBilling) {
        appBilling.billingClient = new d_2(null, appBilling, appBilling);
        appBilling.billingClient.c(new InAppBillingListener(appBilling));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(billingClient != null && billingClient.a()){
            // Ends the billing connection and releases the service binding
            d_2 client = (d_2) billingClient;
            try {
                client.d.a();
                b.c.a.a.u connection = client.g;
                if (connection != null) {
                    synchronized (connection.a) {
                        connection.c = null;
                        connection.b = true;
                    }
                }
                if (client.g != null && client.f != null) {
                    zza.zza("BillingClient", "Unbinding from service.");
                    client.e.unbindService(client.g);
                    client.g = null;
                }
                client.f = null;
                ExecutorService executor = client.r;
                if (executor != null) {
                    executor.shutdownNow();
                    client.r = null;
                }
            } catch (Exception e) {
                zza.zzb("BillingClient", "There was an exception while ending connection: " + String.valueOf(e));
            } finally {
                client.a = 3;
            }
            billingClient = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9001 && AppConstants.selectedTab.equals("inAppBilling"))
        {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess())
            {
                GoogleSignInAccount acct = result.getSignInAccount();
                if(acct != null){
                    if(AppUtils.progressDialog == null){
                        AppUtils.showSyncProgress(this);
                    }
                    if (!AppUtils.progressDialog.isShowing()){
                        ProgressDialog dialog = ProgressDialog.show(this,null,this.getResources().getString(R.string.please_wait),false,true);
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }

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
                if(AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()){
                    AppUtils.progressDialog.dismiss();
                }
            }
        }
    }

    @Override
    public void w(g_2 result, List<j_2> purchases) {
        if (result.a == 0 && purchases != null) {
            for (j_2 purchase : purchases) {
                if (purchases.size() > 0) {
                    o_2 loadingDrawable = new o_2();
                    if (progressView != null) {
                        progressView.setIndeterminateDrawable(loadingDrawable);
                        progressView.setActivated(true);
                        progressView.setVisibility(View.VISIBLE);
                    }
                    AppState.localeCache = AppUtils.getCurrentDateFormatted();
                    AppState.currentUser = sku;
                    String purchaseData = purchases.get(0).a;
                    setResult(result.a);
                    if(itemType.equals("subs")){
                        handlePurchase(purchase, purchaseData, false, true);
                    }else{
                        handlePurchase(purchase, purchaseData, true, true);
                    }
                }
            }
        }
        else if(result.a == 1) {
            logPurchaseEvent("userCancelled", "");
            Toast.makeText(getApplicationContext(), "Skipping payment..", Toast.LENGTH_SHORT).show();
            reportUserCancel();
            if(sku.equals("LI") || sku.equals("CP") || sku.equals("WL")){
                AppUtils.handlePaymentResult("cancelled", sku, reportLanguage,this, profileData);
            }
            if(AppConstants.dayKey != null && !AppConstants.dayKey.equals("") && AppConstants.dayKey.equals("today")){
                AppUtils.syncPendingData("cancelled",sku);
            }
            AnalyticsTracker.trackPaymentFailure(getApplicationContext(), "N/A", "User Cancelled", AppUtils.getAppLanguage(getApplicationContext()), "Google Play Inapp billing", "N/A");
            finish();
        }
        else if(result.a == 7) {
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
            analytics.a.zzg("back_from_payment", bundle);
            if(sku.equals("LI") || sku.equals("CP") || sku.equals("WL")){
                AppUtils.handlePaymentResult("failed", sku, reportLanguage,this, profileData);
            }
            if(AppConstants.dayKey != null && !AppConstants.dayKey.equals("") && AppConstants.dayKey.equals("today")){
                AppUtils.syncPendingData("failed",sku);
            }
            finish();
        }
    }

    public final void reportPaymentFailure(String purchaseJson) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("message","User either cancelled the payment or payment has been rejected by the gateway");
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

        if(reportLanguage != null && !reportLanguage.equals("")){
            params.put("rptLang",reportLanguage);
        }else{
            params.put("rptLang",AppState.languageTag);
        }
        params.put("sku",sku);
        params.put("rt", AppUtils.md5Hash("PAY_FAIL"));
        params.put("profileData", AppUtils.getTempUser(this).profileJson);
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
    public final void logPurchaseEvent(final String status, final String orderId) {
        PurchaseHandler purchaseHandler = new PurchaseHandler();
        purchaseHandler.handlePurchaseSuccess("googlePlay",sku,AppUtils.getCouponAmount(sku),this,  orderId,  status,  productName, new JSONArray(),new ArrayList<>());
    }

    public final String getUserEmail() {
        String email = "";
        try {
            FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
            if(firebaseAuth.f != null && ((zzx) firebaseAuth.f).k.o != null){
                email =  ((zzx) firebaseAuth.f).k.o;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return email;
    }

    public void handlePurchase(final j_2 purchase, final String purchaseJson, final boolean consumable,final boolean reportResult) {
        // a purchaseState of 4 in the purchase JSON marks a pending purchase
        final int purchaseState = purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2;
        boolean shouldAcknowledge = purchaseState == 1?true:false;

        if (shouldAcknowledge) {
            if(consumable == true){
                final i_2 listener = new i_2() {
                    @Override
                    public void a(g_2 billingResult, String token) {
                        if (billingResult.a == 0) {
                            Bundle bundle = new Bundle();
                            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, AppUtils.getCouponAmount(sku));
                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, sku);
                            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Google Play");
                            analytics.a.zzg("app_purchases",bundle);
                        }
                    }
                };

                String purchaseToken = purchase.b();
                if (purchaseToken == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }
                h_2 consumeParams = new h_2();
                consumeParams.a = purchaseToken;

                d_2 billingClient = (d_2) this.billingClient;
                if (!billingClient.a()) {
                    listener.a(v.l, consumeParams.a);
                } else if (billingClient.f(new b0(billingClient, consumeParams, listener), 30000L, new c0(listener, consumeParams)) == null) {
                    listener.a(billingClient.e(), consumeParams.a);
                }

            }else{
                if (!purchase.c.optBoolean("acknowledged", true)) {
                    final b_2 listener = new b_2() {
                        @Override
                        public void a(g_2 billingResult) {
                            if (billingResult.a == 0) {
                                Bundle bundle = new Bundle();
                                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, AppUtils.getCouponAmount(sku));
                                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, sku);
                                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Google Play");
                                analytics.a.zzg("app_subscription",bundle);
                            }
                        }
                    };

                    final String str = purchase.b();
                    if (str == null) {
                        throw new IllegalArgumentException("Purchase token must be set");
                    }
                    b.c.a.a.a acknowledgeParams = new b.c.a.a.a();
                    acknowledgeParams.a = str;

                    d_2 billingClient = (d_2) this.billingClient;
                    if (!billingClient.a()) {
                        listener.a(v.l);
                    } else if (TextUtils.isEmpty(acknowledgeParams.a)) {
                        zza.zzb("BillingClient", "Please provide a valid purchase token.");
                        listener.a(v.i);
                    } else if (!billingClient.l) {
                        listener.a(v.b);
                    } else if (billingClient.f(new f0(billingClient, acknowledgeParams, listener), 30000L, new g0(listener)) == null) {
                        listener.a(billingClient.e());
                    }
                }
            }

            if(reportResult){
                logPurchaseEvent("success", purchase.a());
                Set<String> inAppProducts = AppUtils.getInappProducts(this);
                Set<String> couponProducts = AppUtils.getCouponProducts(this);
                Set<String> subsProducts = AppUtils.getSubscriptionProducts(this);
                if (inAppProducts.contains(sku) || subsProducts.contains(sku) || couponProducts.contains(sku))
                {
                    final String orderId = purchase.a();
                    try {
                        String msg = String.format(getResources().getString(R.string.payment_success_inapp), AppUtils.getLocalizedString(this, sku), orderId);

                        String title = getString(R.string.succeesful_payment);
                        HashMap<String, String> extras = new HashMap<>();
                        if(AppUtils.getCouponProducts(this).contains(sku) || AppUtils.getSubscriptionProducts(this).contains(sku))
                        {
                            title = getString(R.string.successful_subscription);
                            if(AppConstants.dayKey.equals("couponRedemption")){
                                JSONObject jsonObject = new JSONObject(purchaseJson);
                                u.U1(this, "couponPurchaseTime",jsonObject.getString("purchaseTime"));
                                u.U1(this,"couponPurchaseProduct", jsonObject.getString("productId"));
                                extras.put("couponCode",AppConstants.cachedSign);
                            }
                            else
                            {
                                u.R1(this,"subscriptionActive",true);
                            }
                        }

                        showPurchaseDialog(orderId, title);
                        NotificationRecord userInfo = AppUtils.getTempUser(this);
                        JSONObject customerDetails = new JSONObject(userInfo.profileJson);

                        String extraData = u.F0(this,"installReferrerUrl");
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
                        extras.put("name", customerDetails.getString("name"));
                        extras.put("profileData", userInfo.profileJson);
                        extras.put("productName", productName);
                        extras.put("aaid", u.F0(this,"aaid"));
                        extras.put("rt", AppUtils.md5Hash("INAPP_HISTORY"));

                        AppUtils.savePaymentData(this,extras);

                        ResponseListener listener = new BillingResponseListener(this);
                        ApiRequester apiRequester = new ApiRequester(listener);

                        if(AppUtils.isNetworkConnected(this))
                            apiRequester.request(this, "https://api.example/app/appcontroller.php",extras);

                    }catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), getString(R.string.network_error),Toast.LENGTH_SHORT).show();
                        Bundle bundle = new Bundle();
                        bundle.putString("purchase_type", sku);
                        analytics.a.zzg("back_from_payment", bundle);
                        finish();
                    }
                }
                else {
                    handlePurchaseSuccess(purchaseJson,purchase.a());
                }
            }
        }
    }

    // Builds the buy intent for the given SKU and starts the Play billing flow
    public void launchBillingFlow(Activity activity, l_2 skuDetails) {
        ArrayList<l_2> skuDetailsList = new ArrayList<>();
        skuDetailsList.add(skuDetails);

        if(skuDetailsList.isEmpty()) {
            throw new IllegalArgumentException("SkuDetails must be provided.");
        }
        for (int index = 0; index < skuDetailsList.size(); index++) {
            if (skuDetailsList.get(index) == null) {
                throw new IllegalArgumentException("SKU cannot be null.");
            }
        }

        if(skuDetailsList.size() > 1) {
            l_2 firstSku = skuDetailsList.get(0);
            String firstType = firstSku.b();
            for (int index = 0; index < skuDetailsList.size(); index++) {
                l_2 otherSku = skuDetailsList.get(index);
                if(!firstType.equals("play_pass_subs") && !otherSku.b().equals("play_pass_subs") && !firstType.equals(otherSku.b())) {
                    throw new IllegalArgumentException("SKUs should have the same type.");
                }
            }

            String firstPackageName = firstSku.c();
            for (int index = 0; index < skuDetailsList.size(); index++) {
                l_2 otherSku = skuDetailsList.get(index);
                if(!firstType.equals("play_pass_subs") && !otherSku.b().equals("play_pass_subs") && !firstPackageName.equals(otherSku.c())) {
                    throw new IllegalArgumentException("All SKUs must have the same package name.");
                }
            }
        }

        f_2 paramsBuilder = new f_2();
        paramsBuilder.a = !skuDetailsList.get(0).c().isEmpty();
        paramsBuilder.b = null;
        paramsBuilder.e = null;
        paramsBuilder.c = null;
        paramsBuilder.d = null;
        paramsBuilder.f = 0;
        paramsBuilder.g = skuDetailsList;
        paramsBuilder.h = false;

        d_2 billingClient = (d_2) this.billingClient;

        if(!billingClient.a()) {
            billingClient.d.b.a.w(v.l, null);
        } else {
            ArrayList newSkuDetailsList = new ArrayList();
            newSkuDetailsList.addAll(paramsBuilder.g);
            l_2 firstSkuDetails = (l_2) newSkuDetailsList.get(0);
            String skuType = firstSkuDetails.b();
            if(skuType.equals("subs") && !billingClient.h) {
                zza.zzb("BillingClient", "Current client doesn't support subscriptions.");
                billingClient.d.b.a.w(v.n, null);
            } else {
                String oldSku = paramsBuilder.c;
                if(oldSku != null && !billingClient.i) {
                    zza.zzb("BillingClient", "Current client doesn't support subscriptions update.");
                    billingClient.d.b.a.w(v.o, null);
                } else if((paramsBuilder.h || paramsBuilder.b != null || paramsBuilder.e != null || paramsBuilder.f != 0 || paramsBuilder.a) && !billingClient.k) {
                    zza.zzb("BillingClient", "Current client doesn't support extra params for buy intent.");
                    billingClient.d.b.a.w(v.g, null);
                } else if(newSkuDetailsList.size() > 1 && !billingClient.p) {
                    zza.zzb("BillingClient", "Current client doesn't support multi-item purchases.");
                    billingClient.d.b.a.w(v.p, null);
                } else {
                    String skuSb = "";
                    for (int index = 0; index < newSkuDetailsList.size(); index++) {
                        skuSb = skuSb + String.valueOf(newSkuDetailsList.get(index));
                        if (index < newSkuDetailsList.size() - 1) {
                            skuSb = skuSb + ", ";
                        }
                    }
                    zza.zza("BillingClient", "Constructing buy intent for " + skuSb + ", item type: " + skuType);

                    Future buyIntentFuture;
                    if(billingClient.k) {
                        Bundle extraParams = zza.zzg(paramsBuilder, billingClient.l, billingClient.q, billingClient.b_4);
                        ArrayList<String> skuDetailsTokens = new ArrayList<>();
                        ArrayList<String> offerIdTokens = new ArrayList<>();
                        ArrayList<String> offerIds = new ArrayList<>();
                        ArrayList<Integer> offerTypes = new ArrayList<>();
                        boolean hasOfferIdToken = false;
                        boolean hasOfferId = false;
                        boolean hasOfferType = false;
                        for (int index = 0; index < newSkuDetailsList.size(); index++) {
                            l_2 details = (l_2) newSkuDetailsList.get(index);
                            if(!details.b.optString("skuDetailsToken").isEmpty()) {
                                skuDetailsTokens.add(details.b.optString("skuDetailsToken"));
                            }

                            String offerIdToken = "";
                            try {
                                offerIdToken = new JSONObject(details.a).optString("offer_id_token");
                            } catch (JSONException e) {
                                // offerIdToken stays empty when the original JSON can't be parsed
                            }

                            String offerId = details.b.optString("offer_id");
                            int offerType = details.b.optInt("offer_type");
                            offerIdTokens.add(offerIdToken);
                            hasOfferIdToken |= !TextUtils.isEmpty(offerIdToken);
                            offerIds.add(offerId);
                            hasOfferId |= !TextUtils.isEmpty(offerId);
                            offerTypes.add(Integer.valueOf(offerType));
                            hasOfferType |= offerType != 0;
                        }

                        if(!skuDetailsTokens.isEmpty()) {
                            extraParams.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                        }

                        if(hasOfferIdToken) {
                            if(!billingClient.n) {
                                billingClient.d.b.a.w(v.h, null);
                                return;
                            }
                            extraParams.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                        }

                        if(hasOfferId) {
                            extraParams.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
                        }

                        if(hasOfferType) {
                            extraParams.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
                        }

                        boolean hasPackageName;
                        if(!TextUtils.isEmpty(firstSkuDetails.c())) {
                            extraParams.putString("skuPackageName", firstSkuDetails.c());
                            hasPackageName = true;
                        } else {
                            hasPackageName = false;
                        }

                        if(!TextUtils.isEmpty(null)) {
                            extraParams.putString("accountName", null);
                        }

                        if(newSkuDetailsList.size() > 1) {
                            ArrayList<String> additionalSkus = new ArrayList<>(newSkuDetailsList.size() - 1);
                            ArrayList<String> additionalSkuTypes = new ArrayList<>(newSkuDetailsList.size() - 1);
                            for(int index = 1; index < newSkuDetailsList.size(); index++) {
                                additionalSkus.add(((l_2) newSkuDetailsList.get(index)).a());
                                additionalSkuTypes.add(((l_2) newSkuDetailsList.get(index)).b());
                            }
                            extraParams.putStringArrayList("additionalSkus", additionalSkus);
                            extraParams.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                        }

                        if(!TextUtils.isEmpty(activity.getIntent().getStringExtra("PROXY_PACKAGE"))) {
                            String proxyPackage = activity.getIntent().getStringExtra("PROXY_PACKAGE");
                            extraParams.putString("proxyPackage", proxyPackage);
                            try {
                                extraParams.putString("proxyPackageVersion", billingClient.e.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                            } catch (PackageManager.NameNotFoundException e) {
                                extraParams.putString("proxyPackageVersion", "package not found");
                            }
                        }

                        int apiVersion = billingClient.o && hasPackageName ? 15 : billingClient.l ? 9 : paramsBuilder.h ? 7 : 6;
                        buyIntentFuture = billingClient.f(new m0(billingClient, apiVersion, firstSkuDetails, skuType, paramsBuilder, extraParams), 5000L, null);
                    } else {
                        buyIntentFuture = oldSku != null ? billingClient.f(new n0(billingClient, paramsBuilder, firstSkuDetails), 5000L, null)
                                : billingClient.f(new n_2(billingClient, firstSkuDetails, skuType), 5000L, null);
                    }

                    try {
                        Bundle buyIntentBundle = (Bundle) buyIntentFuture.get(5000L, TimeUnit.MILLISECONDS);
                        int responseCode = zza.zzd(buyIntentBundle, "BillingClient");
                        zza.zze(buyIntentBundle, "BillingClient");
                        if(responseCode != 0) {
                            zza.zzb("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                            g_2 error = new g_2();
                            error.a = responseCode;
                            billingClient.d.b.a.w(error, null);
                            return;
                        }
                        Intent intent = new Intent(activity, ProxyBillingActivity.class);
                        intent.putExtra("BUY_INTENT", (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT"));
                        activity.startActivity(intent);
                    } catch (TimeoutException | CancellationException e) {
                        zza.zzb("BillingClient", "Time out while launching billing flow: ; for sku: " + skuSb + "; try to reconnect");
                        billingClient.d.b.a.w(v.m, null);
                        return;
                    } catch (Exception e) {
                        zza.zzb("BillingClient", "Exception while launching billing flow: ; for sku: " + skuSb + "; try to reconnect");
                        billingClient.d.b.a.w(v.l, null);
                        return;
                    }

                    g_2 okResult = v.k;
                }
            }
        }
    }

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
        params.put("profileData", AppUtils.getTempUser(this).profileJson);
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

    public void reportPurchaseSuccess(String jsonData, String status, final String orderId) throws JSONException {
        String msg = String.format(getResources().getString(R.string.payment_success), sku, getUserEmail());
        String title = getString(R.string.succeesful_payment);
        HashMap<String, String> extras = new HashMap<>();
        if(AppConstants.dayKey.equals("couponRedemption")){
            JSONObject jsonObject = new JSONObject(jsonData);
            title = getString(R.string.successful_subscription);
            u.U1(this,"couponPurchaseTime", jsonObject.getString("purchaseTime"));
            u.U1(this,"couponPurchaseProduct", jsonObject.getString("productId"));
            extras.put("couponCode",AppConstants.cachedSign);
        }

        showPurchaseDialog(orderId,title);
        NotificationRecord userInfo = AppUtils.getTempUser(this);
        JSONObject customerDetails = new JSONObject(userInfo.profileJson);

        try {
            String extraData = u.F0(this,"installReferrerUrl");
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
            extras.put("profileData", userInfo.profileJson);
            extras.put("rptLang", reportLanguage);
            extras.put("orderid", orderId);
            extras.put("productName", productName);
            extras.put("aaid", u.F0(this,"aaid"));
            if(sku.equals("SM") && !u.F0(this,"poruthamProfiles").equals("")){
                extras.put("poruthamData",u.F0(this,"poruthamProfiles"));
                AppUtils.removePreference(this,"poruthamProfiles");
            }else if(sku.equals("CU") && !u.F0(this,"COUPLESDATA").equals("")){
                extras.put("poruthamData",u.F0(this,"COUPLESDATA"));
                AppUtils.removePreference(this,"COUPLESDATA");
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

    public final void querySkuDetails() {
        final List<String> skuList = new ArrayList<>();
        skuList.add(sku);

        if (itemType == null) {
            throw new IllegalArgumentException("SKU type must be set");
        }
        m_2 listener;
        final c_2 billingClient = this.billingClient;
        listener = new m_2(){
            @Override
            public void a(final g_2 billingResult, final List<l_2> list) {
                if (billingResult.a == 0 && list != null) {
                    for (l_2 skuDetails : list) {
                        String sku_key = skuDetails.a();
                        if (InAppBilling.this.sku.equals(sku_key)) {
                            if(InAppBilling.this.itemType.equals("subs")){
                                String id = InAppBilling.this.sku;
                                String skuValue = skuDetails.b.optString("title");

                                if (AppState.settingsCache == null)
                                    AppState.settingsCache = new HashMap<>();

                                AppState.settingsCache.put(id,skuValue);
                                AppUtils.setCouponAmount(InAppBilling.this.sku,skuDetails.b.optString("price").replace("₹", ""));
                            }
                            String tempType = InAppBilling.this.itemType;
                            InAppBilling.this.launchBillingFlow(InAppBilling.this, skuDetails);
                        }
                    }
                } else if (billingResult.a == 4) {
                    Toast.makeText(InAppBilling.this, "Item not available", Toast.LENGTH_LONG).show();
                    String type = "error";
                    String event = "in_app_billing";
                    String code = "";
                    String message = "Item not available";
                    AnalyticsHelper.logEvent(InAppBilling.this, "mca_debug", new String[]{type,event,code,message});
                } else if (billingResult.a == 7) {
                    Toast.makeText(InAppBilling.this, "Item already owned", Toast.LENGTH_LONG).show();
                    String type = "error";
                    String event = "in_app_billing";
                    String code = "";
                    String message = "Item already owned";
                    AnalyticsHelper.logEvent(InAppBilling.this, "mca_debug", new String[]{type,event,code,message});
                }
            }
        };
        d_2 billingClient2 = (d_2) billingClient;
        if (!billingClient2.a()) {
            listener.a(v.l, null);
        } else if (TextUtils.isEmpty(itemType)) {
            zza.zzb("BillingClient", "Please fix the input params. SKU type can't be empty.");
            listener.a(v.f, null);
        } else {
            ArrayList productList = new ArrayList();
            for (String skuName : skuList) {
                if (TextUtils.isEmpty(skuName)) {
                    throw new IllegalArgumentException("SKU must be set.");
                }
                productList.add(new x(skuName));
            }
            q callable = new q(billingClient2, itemType, productList, listener);
            a0 fallback = new a0(listener);
            Future<?> task = billingClient2.f(callable, 30000L, fallback);
            if (task == null) {
                listener.a(billingClient2.e(), null);
            }
        }
    }
    public final void handlePurchaseSuccess(String purchaseJson, String orderId){
        try{
            reportPurchaseSuccess(purchaseJson, "success", orderId);
        }catch (Exception e) {
            Toast.makeText(getApplicationContext(), getString(R.string.network_error),Toast.LENGTH_SHORT).show();
            reportPaymentFailure(purchaseJson);
            Bundle bundle = new Bundle();
            bundle.putString("purchase_type", sku);
            analytics.a.zzg("back_from_payment", bundle);
            finish();
        }
    }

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
        dialog.titleText = title;
        if(dialog.titleView != null)
            dialog.titleView.setText(title);

        dialog.setOnDismissListener(new BillingDismissListener(this));
    }
}
