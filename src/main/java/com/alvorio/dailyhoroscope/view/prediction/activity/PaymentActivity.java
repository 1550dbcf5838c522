/*
 * Runs checkout for the whole cart. onCreate rounds the total and wires the option buttons, and
 * startPayment dispatches on paymentMethod to PayU checkout, the Paytm checksum screen or a Google
 * Pay readiness check. PayU and Google Pay results return through onActivityResult into
 * handleSuccess or reportPayment. Both of those save their parameters locally before posting them
 * to PAYMENT_URL. paymentMethod, paymentOptionList and the app-wide AppConstants.selectedTab index
 * together decide which option advancePaymentOption offers next, and PaytmChecksum is given this
 * activity through its static field.
 */
package com.alvorio.dailyhoroscope.view.prediction.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;


import app.account.auth.ApiRequester;
import app.account.auth.ResponseListener;
import app.analytics.AnalyticsHelper;
import app.analytics.AnalyticsHook;
import app.content.DailyHoroscopeDatabase;
import app.dialogs.CongratulationsDialog;
import app.model2.CartItem;
import app.prefs.Prefs;
import app.ui.activity.BaseActivity;
import app.ui.activity.PayUMobileClickListener;
import app.ui.activity.PaymentFirstOptionListener;
import app.ui.activity.PaymentSecondOptionListener;
import app.ui.activity.PaypalClickListener;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.GooglePayHelper;
import app.util.GooglePayReadyListener;
import app.util.PayUCheckout;
import app.util.PurchaseHandler;

import com.alvorio.dailyhoroscope.view.LauncherActivity;
import com.alvorio.dailyhoroscope.view.consultancy.activity.PaymentFailed;
import com.alvorio.dailyhoroscope.view.consultancy.paytm.PaytmChecksum;
import com.alvorio.horoscope.malayalam.R;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.payumoney.core.entity.TransactionResponse;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;

import common.helper.CommonHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The payment chooser the cart opens with TOTAL_AMOUNT. Group 0 is UPI (Google Pay, then Paytm), group 1
 * cards and wallets (PayU, which asks a phone number, then Paytm). The checkout helpers report back here:
 * a failed or cancelled payment is reported to the server and the next option of the group is offered.
 */
public class PaymentActivity extends BaseActivity implements AnalyticsHook {
    public static final String PAYMENT_URL = "https://api.company.example/app/appcontroller.php";
    /**
     * onActivityResult treats this request code as a Google Pay result.
     */
    public static final int GOOGLE_PAY_REQUEST = 493;
    public EditText phoneInput;
    public LinearLayout phoneLayout;
    public View rootLayout;
    /**
     * It stays empty until an option is picked; until then startPayment falls through to the "not
     * available" toast.
     */
    public String paymentMethod = "";
    /**
     * These are the options of the chosen group, in order, and AppConstants.selectedTab indexes
     * into this list.
     */
    public List<String> paymentOptionList = new ArrayList<>();
    /**
     * After onCreate this holds whole rupees as a string, for example "450", and it is sent as-is
     * to each gateway and to the server.
     */
    public String totalAmount;

    /**
     * Group 0 gives [googlePay, paytm] and any other group gives [payU, paytm], as a fixed-size
     * list from Arrays.asList.
     */
    public static void loadPaymentOptions(PaymentActivity activity, int group) {
        activity.paymentOptionList = group == 0 ? Arrays.asList("googlePay", "paytm") : Arrays.asList("payU", "paytm");
    }

    /**
     * advancePaymentOption's snackbar action also reaches this method.
     */
    public static void onPayClick(PaymentActivity activity, View view) {
        activity.startPayment(view);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_payment);
        totalAmount = getIntent().getStringExtra("TOTAL_AMOUNT");
        // A missing extra becomes "0"; the next step then rounds up, so "449.5" becomes "450" and
        // "450.0" stays "450".
        if (totalAmount == null) totalAmount = "0";
        // the cart sends a double ("450.0"); the gateways get whole rupees
        totalAmount = String.valueOf((int) Math.ceil(Double.parseDouble(totalAmount)));
        rootLayout = findViewById(R.id.payment_root);
        phoneInput = findViewById(R.id.payment_phone);
        phoneLayout = findViewById(R.id.payment_phone_layout);
        ((TextView) findViewById(R.id.payment_total)).setText(getString(R.string.payment_total, totalAmount));
        findViewById(R.id.payment_option_first).setOnClickListener(new PaymentFirstOptionListener(this));
        findViewById(R.id.payment_option_second).setOnClickListener(new PaymentSecondOptionListener(this));
        findViewById(R.id.payment_paypal).setOnClickListener(new PaypalClickListener(this));
        findViewById(R.id.payment_phone_continue).setOnClickListener(new PayUMobileClickListener(this));
        // startPayment sets this again just before launching Paytm, so the checksum screen refers
        // to the activity that starts it.
        PaytmChecksum.paymentActivity = this;
    }

    public void showPhoneLayout() {
        phoneLayout.setVisibility(View.VISIBLE);
    }

    public void logContinueToPayment() {
        // The event records the chosen method and the amount in rupees; transaction_id is a fixed
        // label rather than the real id.
        Bundle bundle = CommonHelper.bundleOf("affiliation", paymentMethod, "currency", "INR");
        bundle.putString("transaction_id", "Payment Activity");
        bundle.putDouble("value", Double.parseDouble(totalAmount));
        bundle.putString("campaign", AppUtils.getUserName(this));
        AnalyticsHelper.logEventBundle(this, "mca_pay_method", bundle);
    }

    /** After a failed or cancelled payment: a consultation's opens its feedback screen; the next option of the group, if any, is offered. */
    public void advancePaymentOption() {
        // The feedback screen opens before the index check, so it opens even when no further
        // option remains.
        if (Prefs.getBoolean(this, "consultancyPurchase")) startActivity(new Intent(this, PaymentFailed.class));
        // selectedTab is static and shared across the app. Starting from 0 in group 0, a failed
        // googlePay moves it to 1 and paytm is offered. A failed paytm then moves it to 2, which
        // resets it to 0 and offers nothing.
        AppConstants.selectedTab++;
        if (paymentOptionList == null || AppConstants.selectedTab >= paymentOptionList.size()) {
            AppConstants.selectedTab = 0;
            return;
        }
        paymentMethod = paymentOptionList.get(AppConstants.selectedTab);
        // The snackbar stays until it is used. Its action follows the usual route: payU first
        // shows the phone field, and the others start at once.
        Snackbar snackbar = Snackbar.make(rootLayout, getString(R.string.payment_next_option, paymentMethod), Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(R.string.payment_continue, view -> {
            if (paymentMethod.equals("payU")) showPhoneLayout();
            else onPayClick(this, view);
        });
        snackbar.show();
    }

    public void showSuccessDialog(String message) {
        CongratulationsDialog dialog = new CongratulationsDialog(this, message, null);
        dialog.show();
        // However the dialog is dismissed, the app returns to the launcher with CLEAR_TOP, which
        // drops activities above an existing launcher instance, and this screen finishes.
        dialog.setOnDismissListener(d -> {
            startActivity(new Intent(this, LauncherActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        });
    }

    public final void startPayment(View view) {
        logContinueToPayment();
        // The id is the resource prefix followed by currentTimeMillis. Only Paytm and Google Pay
        // save it; a PayU success uses the id from the PayU response instead.
        String transactionId = getString(R.string.txn_id_prefix) + System.currentTimeMillis();
        JSONArray cart = buildCartEntries();
        switch (paymentMethod) {
            case "payU":
                // The phone number comes from the field that showPhoneLayout reveals. The cart
                // goes in twice, as comma-joined product names and as the JSON entries.
                new PayUCheckout().startCheckout(this, totalAmount, AppUtils.getUserName(this), joinCart("productName"),
                        AppUtils.getLoginEmail(this), phoneInput.getText().toString().trim(), "Cart", AppUtils.getTodayDate(), "cart", cart);
                break;
            case "paytm":
                // The id is stored before the gateway opens, so reportPayment and the Google Pay
                // success path can read it back later.
                saveTransactionId(transactionId);
                PaytmChecksum.paymentActivity = this;
                startActivity(new Intent(this, PaytmChecksum.class).putExtra("txnAmount", totalAmount).putExtra("reqid", "")
                        .putExtra("sku", joinCart("sku")).putExtra("rptLang", joinCart("rptLang")).putExtra("service_name", "cart"));
                break;
            case "googlePay":
                saveTransactionId(transactionId);
                GooglePayHelper helper = new GooglePayHelper();
                helper.activity = this;
                helper.anchorView = view;
                helper.amount = totalAmount;
                helper.transactionId = transactionId;
                helper.note = joinCart("productName");
                try {
                    // The readiness check completes asynchronously in GooglePayReadyListener, and
                    // the helper carries everything the payment needs. If building the JSON fails,
                    // the error is only logged and no result follows.
                    helper.paymentsClient.isReadyToPay(this, helper.buildPaymentDataJson())
                            .addOnCompleteListener(new GooglePayReadyListener(helper));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                AppUtils.showCustomToast(this, rootLayout, getString(R.string.payment_not_available));
        }
    }

    /**
     * Two stores are written: gPayIdentification holds the id that a Google Pay success reads, and
     * transactionData holds the {txnid, amount} JSON that reportPayment parses.
     */
    public final void saveTransactionId(String transactionId) {
        getSharedPreferences("TRANSACTION-KEY", Context.MODE_PRIVATE).edit().putString("gPayIdentification", transactionId).apply();
        getSharedPreferences("AppSettings", Context.MODE_PRIVATE).edit()
                .putString("transactionData", new JSONObject(CommonHelper.hashMapOf("txnid", transactionId, "amount", totalAmount)).toString()).apply();
    }

    /**
     * The cart is read from the database on every call, so each caller sees the current cart. An
     * item whose put fails is left out, but the rest of the cart is kept.
     */
    public final JSONArray buildCartEntries() {
        JSONArray array = new JSONArray();
        for (CartItem item : new DailyHoroscopeDatabase(this).getCartItems()) {
            try {
                array.put(new JSONObject().put("sku", item.sku).put("productName", item.productName).put("rptLang", item.reportLanguage)
                        .put("price", item.amount).put("profile", item.userProfile).put("couponDetails", item.couponCode));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return array;
    }

    /**
     * One field is comma-joined across the cart: skus A1 and B2 give "A1,B2". An empty cart gives
     * "", and a missing key gives an empty segment.
     */
    public final String joinCart(String key) {
        JSONArray cart = buildCartEntries();
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < cart.length(); i++) {
            joined.append(i > 0 ? "," : "").append(cart.optJSONObject(i).optString(key));
        }
        return joined.toString();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PayUmoneyFlowManager.REQUEST_CODE_PAYMENT) {
            // A missing intent or response falls into the cancel branch below, with raw left as
            // "".
            TransactionResponse response = data == null ? null : data.getParcelableExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE);
            String raw = response == null ? "" : response.getPayuResponse();
            // Any result code other than OK also counts as a user cancel, even when a response is
            // present.
            if (response == null || resultCode != RESULT_OK || response.getTransactionStatus() == TransactionResponse.TransactionStatus.CANCELLED) {
                reportPayment("USER_CANCEL", "payU", "userCancelled", "user cancelled payment", raw);
            } else if (response.getTransactionStatus() == TransactionResponse.TransactionStatus.SUCCESSFUL) {
                handleSuccess("payU", response.getTransactionId(), raw);
            } else {
                // Any other transaction status is reported as a failure.
                reportPayment("PAY_FAIL", "payU", "CANCELED", "payment failed", raw);
            }
        } else if (requestCode == GOOGLE_PAY_REQUEST) {
            String raw = data == null ? "" : data.getStringExtra("paymentDataJson");
            if (resultCode == RESULT_OK && data != null) {
                // The Google Pay transaction id is read back from the value saved in startPayment,
                // not taken from the result.
                handleSuccess("googlePay", getSharedPreferences("TRANSACTION-KEY", Context.MODE_PRIVATE).getString("gPayIdentification", ""), raw);
            } else if (resultCode == RESULT_CANCELED) {
                reportPayment("USER_CANCEL", "googlePay", "userCancelled", "user cancelled payment", raw);
            } else {
                // Result codes other than OK and CANCELED, and OK without data, are reported as a
                // failure.
                reportPayment("PAY_FAIL", "googlePay", "CANCELED", "payment failed", raw);
            }
        }
    }

    /** Reports a failed (PAY_FAIL) or cancelled (USER_CANCEL) payment, kept for resend until the server has it. */
    public final void reportPayment(String action, String pg, String status, String message, String raw) {
        HashMap<String, String> params = new HashMap<>();
        String purchaseData = getSharedPreferences("AppSettings", Context.MODE_PRIVATE).getString("transactionData", "");
        // If the saved data is empty or malformed, the parse throws and txnid falls back to "".
        try {
            params.put("txnid", new JSONObject(purchaseData).getString("txnid"));
        } catch (Exception e) {
            params.put("txnid", "");
        }
        try {
            params.put("input", new JSONObject().put("message", message).put("purchaseData", raw == null ? "" : raw).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("email", AppUtils.getLoginEmail(this));
        params.put("status", status);
        params.put("pg", pg);
        params.put("sku", joinCart("sku"));
        params.put("rptLang", joinCart("rptLang"));
        params.put("price", totalAmount);
        params.put("cart_entries", buildCartEntries().toString());
        params.put("profileData", AppUtils.getCurrentUser(this).userPlaceJson);
        // rt is the MD5 of the action name, USER_CANCEL or PAY_FAIL.
        params.put("rt", AppUtils.md5Hash(action));
        // Only onResponse clears the saved copy and the transaction data. An error, or being
        // offline, leaves both stored.
        AppUtils.savePaymentData(this, params);
        if (AppUtils.isNetworkConnected(this)) {
            new ApiRequester(new ResponseListener() {
                @Override
                public void onResponse(String response) {
                    AppUtils.clearPaymentData(PaymentActivity.this);
                    AppUtils.clearTransactionData(PaymentActivity.this);
                }

                @Override
                public void onError(VolleyError error) {
                }
            }).request(this, PAYMENT_URL, params);
        }
        // This sync runs whether or not the report was sent.
        if (AppConstants.dayKey != null && AppConstants.dayKey.equals("today")) AppUtils.syncPendingData("failed", joinCart("sku"));
        advancePaymentOption();
    }

    public final void handleSuccess(String pg, String transactionId, String raw) {
        JSONArray cart = buildCartEntries();
        // An empty cart splits into a one-element list holding "".
        ArrayList<String> skus = new ArrayList<>(Arrays.asList(joinCart("sku").split(",")));
        HashMap<String, String> params = CommonHelper.hashMapOf("pg", pg, "txnid", transactionId, "orderid", transactionId, "status", "success");
        params.put("email", AppUtils.getLoginEmail(this));
        params.put("input", raw == null ? "" : raw);
        params.put("price", totalAmount);
        params.put("cart_entries", cart.toString());
        params.put("rt", AppUtils.md5Hash("PRODUCT_PURCHASE_CART"));
        // As in reportPayment, the data is saved first. Here only the payment data is cleared on
        // response, and the request goes out without a network check.
        AppUtils.savePaymentData(this, params);
        new ApiRequester(new ResponseListener() {
            @Override
            public void onResponse(String response) {
                AppUtils.clearPaymentData(PaymentActivity.this);
            }

            @Override
            public void onError(VolleyError error) {
            }
        }).request(this, PAYMENT_URL, params);
        // Purchase handling and the success dialog run at once rather than waiting for the
        // server's reply.
        new PurchaseHandler().handlePurchaseSuccess(pg, joinCart("sku"), totalAmount, this, transactionId, "success", joinCart("productName"), cart, skus);
        // The format string receives the dialog title, the login email and the transaction id, in
        // that order.
        showSuccessDialog(String.format(getString(R.string.payment_success_reports), getString(R.string.purchase_dialog_title), AppUtils.getLoginEmail(this), transactionId));
    }
}
