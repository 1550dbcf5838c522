/*
 * Lists selectable languages for a product sku passed in the launch intent, and reports the
 * payment that follows to the report server. onCreate reads the "sku", "reqid", "languages" and
 * "caption" extras and fills the RecyclerView through LanguageAdapter. For the two report skus it
 * also starts a subscription status check, whose pending count ends up in pendingCount.
 * onActivityResult takes PayUmoney, Google Pay (request code 493) and Google sign-in (9001)
 * results and sends them on to submitPurchase, showAddressDialog/reportPaymentSuccess,
 * reportPaymentFailed or reportUserCancelled. Each of these posts a HashMap of params through
 * ApiRequester and reads the shared fields sku, reqId, pendingCount and adapter.selectedLanguage,
 * so those must be set before any payment result arrives.
 */
package com.alvorio.dailyhoroscope.view.vedic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.CongratulationsDialog;
import app.account.auth.ApiRequester;
import app.account.auth.ResponseListener;
import app.prefs.Prefs;
import app.model2.NotificationRecord;
import app.analytics.AnalyticsHelper;
import app.ui.activity.BaseActivity;
import app.ui.vedic.LanguageListContextListener;
import app.ui.vedic.LanguageListResponseListener;
import app.ui.vedic.LanguageListResultListener;
import app.horoscope.ui.LanguageAdapter;
import app.util.AppState;
import app.util.AppUtils;

import com.android.volley.VolleyError;
import com.alvorio.dailyhoroscope.view.LauncherActivity;
import com.alvorio.dailyhoroscope.view.helper.HandleAnonymousLogin;
import com.alvorio.dailyhoroscope.view.prediction.useractivity.UserAddNew;
import com.alvorio.horoscope.malayalam.R;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.style.Wave;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.payumoney.core.entity.TransactionResponse;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;
import com.payumoney.sdkui.ui.utils.ResultModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LanguageList extends BaseActivity {

    /**
     * Sku that, after a successful PayU payment, opens the shipping address dialog with product
     * type "PPOL" instead of going straight to submitPurchase.
     */
    public String printedBookSku = "printed_book_horoscope";
    public LanguageAdapter adapter;
    public RecyclerView languageRecycler;
    /**
     * Static, so every new LanguageList instance overwrites it in onCreate, and the last created
     * instance owns it.
     */
    public static TextView captionView;
    /**
     * Static list handed to LanguageAdapter; onCreate rebuilds it from the sku's resource array,
     * the "languages" extra or the app language fallback.
     */
    public static ArrayList<String> languageList;
    public RecyclerView.LayoutManager layoutManager;
    /**
     * Static dialog shown while the subscription check runs; dismissLoading, onBackPressed and the
     * sign-in path all check it for null before use.
     */
    public static ProgressDialog loadingDialog;
    public Button buyButton;
    public SpinKitView spinKitView;
    public String userEmail;
    public String sku;
    /**
     * Request id sent as "reqid" in every server report; it comes from the intent or is generated
     * in onCreate.
     */
    public String reqId;
    /**
     * Pending purchase count parsed in onPendingCountLoaded. While it is above zero, every report
     * sends an empty "txnid", and submitPurchase sends pg "bySubscription" instead of the real
     * gateway.
     */
    public int pendingCount = 0;
    public FirebaseAuth firebaseAuth;
    public HandleAnonymousLogin anonymousLogin;
    public boolean howToEnabled = false;
    /**
     * Second book sku; it takes the same address dialog path as printedBookSku, but with product
     * type "PCOL".
     */
    public String futureBookSku = "future_book_horoscope";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_list);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        spinKitView = findViewById(R.id.spin_kit_language);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.select_app_language));
        }

        toolbar.setNavigationIcon(R.drawable.backarrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
            }
        });
        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics.getInstance(this);

        // Falls back to an empty email when there is no signed-in user or the user has no email,
        // so the caption format below gets "" and not null.
        firebaseAuth = FirebaseAuth.getInstance();
        try {
            if (firebaseAuth.getCurrentUser() != null)
                userEmail = firebaseAuth.getCurrentUser().getEmail();
            if (userEmail == null)
                userEmail = "";
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        captionView = findViewById(R.id.language_list_caption);
        sku = getIntent().getStringExtra("sku");
        reqId = getIntent().getStringExtra("reqid");
        if (getIntent().hasExtra("isHowToEnabled")) {
            howToEnabled = getIntent().getBooleanExtra("isHowToEnabled", false);
        }
        if (howToEnabled) {
            throw null;
        }
        // With no "reqid" extra the id is built from the current time in milliseconds, a dash and
        // the device id.
        if(reqId == null) {
            reqId = System.currentTimeMillis() + "-" + AppUtils.getDeviceId(this);
        }

        if (sku != null) {
            // The subscription status check runs only for the in-depth horoscope and matching
            // report skus, and only when the network is up. The dialog stays cancelable so the
            // user can leave if the check hangs.
            if ((sku.equals("in_depth_horoscope_report.749") || sku.equals("horoscope_matching_report")) && AppUtils.isNetworkConnected(this)) {
                if (buyButton != null)
                    buyButton.setEnabled(false);
                loadingDialog = new ProgressDialog(LanguageList.this);
                loadingDialog = ProgressDialog.show(LanguageList.this, null, getResources().getString(R.string.please_wait), false, true);
                loadingDialog.setCancelable(true);
                loadingDialog.setCanceledOnTouchOutside(false);
                HashMap<String, String> subscriptionData = new HashMap<>();
                subscriptionData.put("sku", sku);
                // The request type goes to the server as the md5 hash of its name; every other
                // report in this class follows the same pattern.
                subscriptionData.put("rt", AppUtils.md5Hash("CHECK_SUBSCRIPTION_STATUS"));
                ResponseListener listener = new LanguageListResultListener(LanguageList.this);
                ApiRequester apiRequester = new ApiRequester(listener);
                apiRequester.request(this, "https://apps.dailyreports.example/reports/appcontroller.php", subscriptionData);
            }
        }
        // languagesArray starts as one empty entry, so a sku matching none of the branches below
        // still adds a single "" item. The report skus also fill the caption with the user name
        // and email, while the sample and app-language skus hide it.
        languageList = new ArrayList<>();
        String[] languagesArray = {""};
        if (sku.equals("in_depth_horoscope_report.749")) {
            languagesArray = getResources().getStringArray(R.array.languagesforHoro);
            captionView.setText(String.format(getString(R.string.language_horo_indication_text), AppUtils.getUserName(this), userEmail));
        } else if (sku.equals("horo_sample_report")) {
            captionView.setVisibility(View.GONE);
            languagesArray = getResources().getStringArray(R.array.languagesforHoro);
        } else if (sku.equals("horoscope_matching_report")) {
            languagesArray = getResources().getStringArray(R.array.languagesForMatch);
            captionView.setText(String.format(getString(R.string.language_match_indication_text), AppUtils.getUserName(this), userEmail));
        } else if (sku.equals("match_sample_report")) {
            captionView.setVisibility(View.GONE);
            languagesArray = getResources().getStringArray(R.array.languagesForMatch);
        } else if(sku.equals("app_language_selection")){
            captionView.setVisibility(View.GONE);
            languagesArray = getResources().getStringArray(R.array.appLanguages);
        }
        for (int i = 0; i < languagesArray.length; i++)
            languageList.add(languagesArray[i]);
        // A "languages" extra replaces the sku-based list. If the extra is not an ArrayList, the
        // cast throws, the exception is caught and the list built above stays.
        if (getIntent().hasExtra("languages")) {
            try {
                languageList = (ArrayList<String>) getIntent().getSerializableExtra("languages");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A "caption" extra first requires a signed-in Firebase user and a saved profile. finish()
        // does not return from onCreate, so the rest of the setup still runs after either
        // redirect.
        if (getIntent().hasExtra("caption")) {
            FirebaseAuth mAuth = FirebaseAuth.getInstance();
            if (mAuth.getCurrentUser() == null) {
                Intent launchIntent = new Intent(getApplicationContext(), LauncherActivity.class);
                startActivity(launchIntent);
                finish();
            } else {
                // A profile timestamp of 0 is treated as no profile yet, so the user is sent to
                // profile creation with "from" = "start".
                if (AppUtils.getCurrentUser(this).timestamp == 0) {
                    startActivity(new Intent(this, UserAddNew.class).putExtra("from", "start"));
                    finish();
                } else {
                    // The caption extra is used as a format string with the user's email as its
                    // only argument.
                    captionView.setText(String.format(getIntent().getStringExtra("caption"), mAuth.getCurrentUser().getEmail()));
                }
            }
        }
        // A null list (from the extra) or an empty one falls back to the app language array, and
        // the caption is hidden because it would not match that list.
        if (languageList == null || languageList.isEmpty()) {
            languageList = new ArrayList<>();
            String[] languages = getResources().getStringArray(R.array.appLanguages);
            for (int i = 0; i < languages.length; i++)
                languageList.add(languages[i]);

            captionView.setVisibility(View.GONE);
        }
        AppUtils.getCurrentUser(this);
        languageRecycler = findViewById(R.id.languageList);
        languageRecycler.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        languageRecycler.setLayoutManager(layoutManager);
        anonymousLogin = new HandleAnonymousLogin();
        // The adapter receives the sku and records the user's choice in selectedLanguage, which
        // every report below sends as "rptLang".
        adapter = new LanguageAdapter(this, languageList, sku);
        buyButton = findViewById(R.id.btn_buy_premium);
        // Sample report skus only preview content, so the buy button is hidden for them; it is
        // hidden again further down for the app language selection sku.
        if (sku.equals("horo_sample_report") || sku.equals("match_sample_report") || sku.equals("product_sample_report")) {
            buyButton.setVisibility(View.GONE);
        } else {
            buyButton.setVisibility(View.VISIBLE);
        }

        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        languageRecycler.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        buyButton.setText(R.string.payment_btn_text);
        if(sku.equals("app_language_selection")){
            buyButton.setVisibility(View.GONE);
        }
    }

    /**
     * Takes the pending count as text and stores it on the given instance. A count above zero
     * changes the buy button label to continue; in every parsed case the button is re-enabled and
     * the loading dialog closed.
     */
    public static void onPendingCountLoaded(LanguageList languageList, String countText) {
        try {
            // Non-numeric text throws NumberFormatException here and is caught below, which leaves
            // the button disabled and the dialog open. For example, "2" sets pendingCount to 2 and
            // changes the label, while "0" only re-enables the button.
            int count = Integer.parseInt(countText);
            languageList.pendingCount = count;
            if (count > 0) {
                languageList.buyButton.setText(languageList.getString(R.string.btn_text_continue));
            }
            languageList.buyButton.setEnabled(true);
            languageList.dismissLoading();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /** The subscription check failed: the buy button works again, as with no pending purchase. */
    public void handleResultError() {
        if (buyButton != null)
            buyButton.setEnabled(true);
        dismissLoading();
    }

    /**
     * Closes the loading dialog after the back navigation, then builds an analytics item name from
     * the sku and logs one of three click events, chosen by whether the sku is the app language
     * selection or null.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismissLoading();
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CHECKOUT_STEP, "language_selection_back");
        if (sku != null && !sku.equals("app_language_selection")) {
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, sku);
            // Spaces become underscores, the name is cut to 26 characters and then to the part
            // before the first dot. For example, "in_depth_horoscope_report.749" is cut to
            // "in_depth_horoscope_report." and becomes "back_language_in_depth_horoscope_report".
            String item_name = "back_language_" + sku.replace(" ", "_").substring(0, Math.min(sku.replace(" ", "_").length(), 26)).split("\\.")[0];


            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, item_name);
            AnalyticsHelper.logEvent(this, "fh_click",
                    new String[]{"fcm", "click", "", "backpress language selection"});
        } else {
            if (sku != null && sku.equals("app_language_selection")) {
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, sku);
                // Here the cut is at 35 characters; "app_language_selection" is shorter than that
                // and has no dot, so the name becomes "back_app_language_selection".
                String item_name = "back_" + sku.replace(" ", "_").substring(0, Math.min(sku.replace(" ", "_").length(), 35)).split("\\.")[0];
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, item_name);

                AnalyticsHelper.logEvent(this, "fh_click",
                        new String[]{"fcm", "click", "", "app language selection"});
            } else {
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "back_language_list");
                AnalyticsHelper.logEvent(this, "fh_click",
                        new String[]{"fcm", "click", "", "back language list"});
            }
        }

        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);

    }

    /**
     * Shows the list again, then builds the thank-you dialog from the server response. The
     * response must be JSON with a "message" format string, which is filled with the user name;
     * otherwise the JSONException is caught and no dialog appears.
     */
    public void showSuccessDialog(String resultMessage) {
        showListView();
        try {
            // The title is changed after show(), so it is written straight into titleView when
            // that view exists.
            String message = String.format(new JSONObject(resultMessage).getString("message"), AppUtils.getUserName(this));
            CongratulationsDialog congratulations = new CongratulationsDialog(this, message, null);
            congratulations.show();
            congratulations.setButtonText(getString(R.string.ok));
            congratulations.titleText = getString(R.string.thank_you);
            if (congratulations.titleView != null)
                congratulations.titleView.setText(congratulations.titleText);
            // Closing the dialog returns to LauncherActivity with CLEAR_TOP, so the activities
            // above it are removed and the user does not come back to this list.
            congratulations.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Intent i = new Intent(LanguageList.this, LauncherActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    LauncherActivity.onPagingLockChanged(true);
                    startActivity(i);
                    finishActivity(PayUmoneyFlowManager.REQUEST_CODE_PAYMENT);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects a shipping address after a successful book payment. resultMessage is the raw PayU
     * response and productType is "PPOL" or "PCOL"; only a valid form leads to
     * reportPaymentSuccess.
     */
    public final void showAddressDialog(final String resultMessage, final String productType, String message) {
        NotificationRecord userRecord = AppUtils.getCurrentUser(getApplicationContext());
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Shipping address");
        alert.setMessage(message);
        LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.dialog_purchase_address, null);
        alert.setView(alertLayout);
        final AlertDialog dialog = alert.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The dialog must already be shown here, because the builder creates its buttons only in
        // show(); the button is then stretched to full width and restyled.
        Button okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) okButton.getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        okButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        okButton.setTextColor(getResources().getColor(R.color.white));
        okButton.setLayoutParams(params);
        final TextInputEditText nameField = alertLayout.findViewById(R.id.etName);
        final TextInputEditText companyField = alertLayout.findViewById(R.id.etCompanyName);
        final TextInputEditText addressField = alertLayout.findViewById(R.id.etAddress);
        final TextInputEditText stateField = alertLayout.findViewById(R.id.etState);
        final TextInputEditText districtField = alertLayout.findViewById(R.id.etDistrict);
        final TextInputEditText pincodeField = alertLayout.findViewById(R.id.etPincode);
        final TextInputEditText mobileField = alertLayout.findViewById(R.id.etMobile);
        AppCompatButton proceedButton = alertLayout.findViewById(R.id.btnProceed);
        // The name field starts with the stored profile name, so that field usually passes
        // validation without typing.
        nameField.setText(userRecord.userName);

        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ArrayList<HashMap<String, String>> shippingAddresses = new ArrayList<>();
                HashMap<String, String> shippingAddress = new HashMap<>();

                // Fields are checked in a fixed order, and only the first failing one gets an
                // error and focus. The company field is optional, and the pincode must have at
                // least six characters after trimming, so "6800" gets "Enter valid pincode".
                if (nameField.getText().toString().trim().equals("")) {
                    nameField.setError("Enter name");
                    nameField.requestFocus();
                } else if (addressField.getText().toString().trim().equals("")) {
                    addressField.setError("Enter address");
                    addressField.requestFocus();
                } else if (districtField.getText().toString().trim().equals("")) {
                    districtField.setError("Enter district");
                    districtField.requestFocus();
                } else if (stateField.getText().toString().trim().equals("")) {
                    stateField.setError("Enter state");
                    stateField.requestFocus();
                } else if (pincodeField.getText().toString().trim().equals("")) {
                    pincodeField.setError("Enter pincode");
                    pincodeField.requestFocus();
                } else if (pincodeField.getText().toString().trim().length() < 6) {
                    pincodeField.setError("Enter valid pincode");
                    pincodeField.requestFocus();
                } else if (mobileField.getText().toString().trim().equals("")) {
                    mobileField.setError("Enter mobile number");
                    mobileField.requestFocus();
                } else {
                    // The phone check runs last, and the dialog stays open until it passes.
                    if (!AppUtils.isValidPhone(mobileField.getText().toString().trim())) {
                        mobileField.setError(getString(R.string.err_phone_not_valid));
                        mobileField.requestFocus();
                        return;
                    }
                    // The server keys are used exactly as they stand: the state field is sent as
                    // "street_name" and the company as "comapny_name".
                    shippingAddress.put("name", nameField.getText().toString());
                    shippingAddress.put("comapny_name", companyField.getText().toString());
                    shippingAddress.put("address", addressField.getText().toString());
                    shippingAddress.put("street_name", stateField.getText().toString());
                    shippingAddress.put("district", districtField.getText().toString());
                    shippingAddress.put("pin", pincodeField.getText().toString());
                    shippingAddress.put("contact_number", mobileField.getText().toString());
                    shippingAddresses.add(shippingAddress);

                    dialog.dismiss();

                    // The dialog is dismissed before the report is sent; the one-element address
                    // list is flattened into a single JSON object by toJsonString.
                    reportPaymentSuccess(resultMessage, toJsonString(shippingAddresses), productType);
                }
            }
        });
        // The soft input mode lets the keyboard resize the dialog window, so the lower fields and
        // the proceed button stay reachable.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }


    /**
     * Dispatches on the request code. The PayUmoney code with RESULT_OK and data is parsed as a
     * PayU transaction, 493 carries a "paymentDataJson" extra, and 9001 is checked by a separate
     * if. Any exception in any branch is caught at the end and only printed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // A PayU result without data, or with another result code, does not enter this branch
            // and falls through to the cancel check below.
            if (requestCode == PayUmoneyFlowManager.REQUEST_CODE_PAYMENT &&
                    resultCode == RESULT_OK && data != null) {
                TransactionResponse transactionResponse = data.getParcelableExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE);
                ResultModel resultModel = data.getParcelableExtra("result");

                if (transactionResponse != null && transactionResponse.getPayuResponse() != null) {
                    // On a successful status the sku and current time are stored in AppState
                    // before branching, and the PayU "result.txnid" must parse for any branch to
                    // go on.
                    if (transactionResponse.getTransactionStatus().equals(TransactionResponse.TransactionStatus.SUCCESSFUL)) {
                        AppState.localeCache = AppUtils.getCurrentDateTime();
                        AppState.currentUser = sku;
                        JSONObject jsonTxnResponse = new JSONObject(transactionResponse.getPayuResponse());
                        JSONObject jsonTxnResult = jsonTxnResponse.getJSONObject("result");

                        // Book skus need a shipping address first, so their success report is sent
                        // from the address dialog; every other sku is submitted at once with the
                        // PayU txnid.
                        if (sku.equals(printedBookSku)) {
                            String txn = jsonTxnResult.getString("txnid");
                            resetState();
                            showAddressDialog(transactionResponse.getPayuResponse(), "PPOL", getResources().getString(R.string.ppol_alert_title));
                        } else if (sku.equals(futureBookSku)) {
                            String txn = jsonTxnResult.getString("txnid");
                            resetState();
                            showAddressDialog(transactionResponse.getPayuResponse(), "PCOL", getResources().getString(R.string.pcol_alert_title));
                        } else {
                            String txn = jsonTxnResult.getString("txnid");
                            resetState();
                            AppState.localeCache = AppUtils.getCurrentDateTime();
                            AppState.currentUser = sku;
                            submitPurchase(transactionResponse.getPayuResponse(), jsonTxnResult.getString("txnid"), "payU");
                        }
                    } else {
                        // failure log
                        resetState();
                        // Any non-successful PayU status is reported as a failure with the raw
                        // PayU response.
                        reportPaymentFailed(transactionResponse.getPayuResponse(), "payU", extractTxnId(transactionResponse.getPayuResponse()));
                    }
                } else if (resultModel != null && resultModel.getError() != null) {
                    resetState();
                    reportPaymentFailed(resultModel.getError().getTransactionResponse().toString(), "payU",
                            extractTxnId(transactionResponse != null ? transactionResponse.getPayuResponse() : null));
                } else {
                    // With no usable response, reportPaymentFailed gets null and falls back to the
                    // transaction data stored in preferences.
                    resetState();
                    String payuResponse = transactionResponse != null ? transactionResponse.getPayuResponse() : null;
                    reportPaymentFailed(payuResponse, "payU", extractTxnId(payuResponse));
                }
            } else if (requestCode == 493) {

                if (data != null) {
                    String paymentDataJson = data.getStringExtra("paymentDataJson");
                    switch (resultCode) {
                        case Activity.RESULT_OK:
                            handleGooglePayToken(paymentDataJson);
                            break;
                        case Activity.RESULT_CANCELED:
                            resetState();
                            // On cancel the token chain is parsed before reporting, so if any key
                            // in the chain is missing, the outer catch takes the exception and no
                            // cancellation is reported.
                            JSONObject jsonObject = new JSONObject(paymentDataJson);

                            JSONObject paymentMethodData = jsonObject.getJSONObject("paymentMethodData");
                            JSONObject tokenizationData = paymentMethodData.getJSONObject("tokenizationData");
                            String paymentToken = tokenizationData.getString("token");


                            JSONObject jsonPaymentToken = new JSONObject(paymentToken);
                            String signedMessage = jsonPaymentToken.getString("signedMessage");

                            JSONObject jsonSignedMessae = new JSONObject(signedMessage);
                            JSONObject paymentMethodDetails = jsonSignedMessae.getJSONObject("paymentMethodDetails");
                            String transactionId = paymentMethodDetails.getString("transactionId");
                            reportUserCancelled("googlePay");
                            break;
                        // Result code 1 reads "errorCode" from the intent, using 8 when the extra
                        // is missing; only 409 gets the separate account payment message.
                        case 1:
                            int errorCode = data.getIntExtra("errorCode", 8);
                            if (errorCode == 409)
                                AppUtils.showSnackbar(LanguageList.this, buyButton, "Account payment error. Please retry with a different payment method.");
                            else
                                AppUtils.showSnackbar(LanguageList.this, buyButton, "Error starting a payment in Google pay. Please check the log for more details.");
                            break;
                        default:
                            // Do nothing.
                    }
                } else {
                    // A Google Pay result without data is counted as a user cancellation.
                    resetState();
                    reportUserCancelled("googlePay");
                }
            } else if (resultCode == RESULT_CANCELED||resultCode == RESULT_OK) {
                resetState();
                reportUserCancelled("payU");
            }

            // Google sign-in result used to link an anonymous account.
            if (requestCode == 9001) {
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                if (result.isSuccess()) {
                    // Google Sign In was successful, link the account
                    GoogleSignInAccount account = result.getSignInAccount();
                    AnalyticsHelper.logEvent(LanguageList.this,
                            "fh_general", new String[]{"anonymous_to_google_converted"});
                    // The shared progress dialog is created on first use. The buy button is
                    // disabled and the loading dialog shown only when that progress dialog is not
                    // already up.
                    if (AppUtils.progressDialog == null)
                        AppUtils.initProgressDialog(LanguageList.this);
                    if (!AppUtils.progressDialog.isShowing()) {
                        buyButton.setEnabled(false);
                        if (loadingDialog != null && !loadingDialog.isShowing())
                            loadingDialog.show();
                    }
                    // Linking receives the sku, reqId, selected language and the shared progress
                    // dialog, so the purchase flow can go on under the linked account.
                    anonymousLogin.linkWithCredentials(account, LanguageList.this, sku, reqId, adapter.selectedLanguage, AppUtils.progressDialog);
                } else {
                    // Google Sign In failed
                    if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing())
                        AppUtils.progressDialog.dismiss();
                    AnalyticsHelper.logEvent(LanguageList.this,
                            "fh_general", new String[]{"anonymous_login_linking_failed"});
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public final void resetState() {
    }

    /**
     * The dialog is static, so this closes whichever dialog the last onCreate created, and it does
     * nothing when none is showing.
     */
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Gson writes the list as a JSON array, and every bracket is then removed. For example,
     * [{"name":"A"}] becomes {"name":"A"}, and a "[" or "]" inside a field value is removed as
     * well.
     */
    public String toJsonString(ArrayList<HashMap<String, String>> data) {
        return new Gson().toJson(data).replace("[", "").replace("]", "");
    }

    /**
     * Hides the spinner and shows the list again; showLoading does the reverse. Both do nothing
     * while spinKitView is null.
     */
    public final void showListView() {

        if (spinKitView != null) {
            spinKitView.setActivated(false);
            languageRecycler.setVisibility(View.VISIBLE);
            spinKitView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns "" when there is no signed-in user or the user has no email, so the "email" param is
     * never null.
     */
    public final String getUserEmail() {
        String userEmail = "";
        try {
            FirebaseAuth auth = FirebaseAuth.getInstance();
            if (auth.getCurrentUser() != null && auth.getCurrentUser().getEmail() != null)
                userEmail = auth.getCurrentUser().getEmail();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userEmail;
    }

    public final void showLoading() {
        Wave loadingDrawable = new Wave();
        if (spinKitView != null) {
            spinKitView.setIndeterminateDrawable(loadingDrawable);
            spinKitView.setActivated(true);
            languageRecycler.setVisibility(View.GONE);
            spinKitView.setVisibility(View.VISIBLE);
        }
    }

    // Reports a failed payment to the server.
    public final void reportPaymentFailed(String payuResponse, String pg, String txnId) {
        // The txnId argument is always replaced: it is taken from the PayU response's
        // "result.txnid", or from the stored "transactionData" when the response is null.
        HashMap<String, String> params = new HashMap<>();
        String purchaseData = "";
        JSONObject inputData = new JSONObject();
        try {

            // A parse failure here skips the remaining puts in this try, so the request may go out
            // with no "txnid" and an input JSON without message or purchase data.
            if (payuResponse != null) {
                txnId = (new JSONObject(payuResponse)).getJSONObject("result").getString("txnid");
                purchaseData = payuResponse;
            } else {
                SharedPreferences prefs = getSharedPreferences("AppSettings", Context.MODE_PRIVATE);
                purchaseData = prefs.getString("transactionData", "");
                JSONObject transactionData = new JSONObject(purchaseData);
                txnId = transactionData.getString("txnid");
            }
            // A purchase made through a pending subscription has no gateway transaction, so the
            // txnid is sent empty.
            if (pendingCount <= 0)
                params.put("txnid", "" + txnId);
            else
                params.put("txnid", "");
            inputData.put("message", "payment failed");
            inputData.put("purchaseData", "" + purchaseData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        params.put("email", getUserEmail());
        params.put("input", inputData.toString());
        params.put("status", "CANCELED");
        params.put("pg", pg);
        params.put("sku", sku);
        params.put("reqid", reqId);
        params.put("rptLang", adapter.selectedLanguage);
        params.put("rt", AppUtils.md5Hash("PAY_FAIL"));
        params.put("profileData", AppUtils.getCurrentUser(this).userPlaceJson);
        // Only a server reply clears the stored transaction data; on an error it stays, so a later
        // report can read it again.
        ResponseListener listener = new ResponseListener() {
            @Override
            public void onResponse(String message) {
                AppUtils.clearTransactionData(LanguageList.this.getBaseContext());

            }

            @Override
            public void onError(VolleyError error) {
            }
        };

        ApiRequester api = new ApiRequester(listener);
        AppUtils.addCommonParams(LanguageList.this, params);
        // When offline the report is not queued; the activity simply finishes.
        if (AppUtils.isNetworkConnected(this)) {
            api.request(LanguageList.this, "https://apps.dailyreports.example/reports/appcontroller.php", params);
        } else {
            finish();
        }
    }

    // Reports a payment cancelled by the user to the server.
    public final void reportUserCancelled(String pg) {
        // The cancellation report reads the txnid only from stored transaction data. An empty
        // stored value fails JSON parsing, which leaves out both the "txnid" param and the
        // message.
        SharedPreferences prefs = getSharedPreferences("AppSettings", Context.MODE_PRIVATE);
        String purchaseData = prefs.getString("transactionData", "");
        JSONObject jsonObject = new JSONObject();
        HashMap<String, String> params = new HashMap<>();
        try {
            if (pendingCount <= 0)
                params.put("txnid", new JSONObject(purchaseData).getString("txnid"));
            else
                params.put("txnid", "");
            jsonObject.put("message", "user cancelled payment");
            jsonObject.put("purchaseData", purchaseData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        params.put("email", getUserEmail());
        params.put("input", jsonObject.toString());
        params.put("status", "userCancelled");
        params.put("pg", pg);
        params.put("sku", sku);
        params.put("reqid", reqId);
        params.put("rptLang", adapter.selectedLanguage);
        params.put("rt", AppUtils.md5Hash("USER_CANCEL"));
        params.put("profileData", AppUtils.getCurrentUser(this).userPlaceJson);
        // The reply is handled by LanguageListContextListener, which receives this activity.
        ResponseListener listener = new LanguageListContextListener(this);

        ApiRequester api = new ApiRequester(listener);
        AppUtils.addCommonParams(LanguageList.this, params);
        if (AppUtils.isNetworkConnected(this)) {
            api.request(LanguageList.this, "https://apps.dailyreports.example/reports/appcontroller.php", params);
        } else {
            finish();
        }
    }

    /**
     * Reports a completed payment. message is the raw gateway payload, and txnId is the gateway
     * transaction id, which is sent only when no pending subscription count exists.
     */
    public void submitPurchase(String message, String txnId, String pg) {
        showLoading();
        HashMap<String, String> params = new HashMap<>();

        // With a pending subscription count, the purchase is sent as "bySubscription" with an
        // empty txnid, whatever gateway was passed in.
        if (pendingCount <= 0) {
            params.put("pg", pg);
            params.put("txnid", txnId);
        } else {
            params.put("pg", "bySubscription");
            params.put("txnid", "");
        }


        params.put("email", getUserEmail());
        params.put("input", message);
        params.put("status", "success");
        params.put("reqid", reqId);
        params.put("sku", sku);
        params.put("profileData", AppUtils.getCurrentUser(this).userPlaceJson);
        params.put("rptLang", adapter.selectedLanguage);
        // The sku is copied now so the response handler records the sku that was bought at request
        // time.
        final String purchasedSku = sku;
        if (sku.equals("in_depth_horoscope_report.749")) {
            params.put("rt", AppUtils.md5Hash("BUY_HORO"));
        } else if (sku.equals("horoscope_matching_report")) {
            params.put("rt", AppUtils.md5Hash("BUY_MATCH"));
            // Matching purchases carry the stored profile pair as "poruthamData", which is removed
            // from preferences right away so it is sent only once.
            SharedPreferences prefs = getSharedPreferences("AppSettings", Context.MODE_PRIVATE);
            if (!prefs.getString("poruthamProfiles", "").equals("")) {
                params.put("poruthamData", prefs.getString("poruthamProfiles", ""));
                Prefs.remove(this, "poruthamProfiles");
            }
        } else {
            params.put("rt", AppUtils.md5Hash("PRODUCT_PURCHASE"));
        }


        // A reply clears the stored transaction, records the purchase and shows the thank-you
        // dialog built from the reply; an error only brings the list back.
        ResponseListener listener = new ResponseListener() {
            @Override
            public void onResponse(final String message) {
                AppUtils.clearTransactionData(LanguageList.this);
                recordPurchase(purchasedSku);
                showSuccessDialog(message);
            }

            @Override
            public void onError(VolleyError error) {
                showListOnError(LanguageList.this);
            }
        };
        ApiRequester api = new ApiRequester(listener);
        AppUtils.addCommonParams(LanguageList.this, params);
        if (AppUtils.isNetworkConnected(this)) {
            api.request(LanguageList.this, "https://apps.dailyreports.example/reports/appcontroller.php", params);
        } else {
            finish();
        }
    }

    /**
     * Static entry point that shows the list again on the given instance.
     */
    public static void showListOnError(LanguageList languageList) {
        languageList.showListView();
    }

    /**
     * Sets a preference flag named by the sku in "AppSettings". Only the two report skus are
     * recorded; any other sku returns without writing.
     */
    private void recordPurchase(String purchasedSku) {
        if (!"in_depth_horoscope_report.749".equals(purchasedSku) && !"horoscope_matching_report".equals(purchasedSku))
            return;
        try {
            SharedPreferences sharedPref = this.getSharedPreferences("AppSettings", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean(purchasedSku, true);
            editor.apply();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the Google Pay transaction id and submits the purchase with pg "googlePay".
     */
    public final void handleGooglePayToken(String paymentDataJson) {

        try {
            // The token is nested JSON in strings: paymentMethodData.tokenizationData.token holds
            // a JSON string, its "signedMessage" holds another, and that one holds
            // paymentMethodDetails.transactionId.
            JSONObject jResponse = new JSONObject(paymentDataJson);

            JSONObject paymentMethodData = jResponse.getJSONObject("paymentMethodData");
            JSONObject tokenizationData = paymentMethodData.getJSONObject("tokenizationData");
            String paymentToken = tokenizationData.getString("token");


            JSONObject jsonPaymentToken = new JSONObject(paymentToken);
            String signedMessage = jsonPaymentToken.getString("signedMessage");

            JSONObject jsonSignedMessae = new JSONObject(signedMessage);
            JSONObject paymentMethodDetails = jsonSignedMessae.getJSONObject("paymentMethodDetails");
            String transactionId = paymentMethodDetails.getString("transactionId");

            resetState();
            AppState.localeCache = AppUtils.getCurrentDateTime();
            AppState.currentUser = sku;
            submitPurchase(paymentDataJson, transactionId, "googlePay");

        } catch (Exception e) {
            // Any parse failure in the chain shows the network error snackbar, and no purchase is
            // submitted.
            AppUtils.showSnackbar(LanguageList.this, buyButton, getString(R.string.network_error));
        }

    }
    /**
     * Sends the book purchase with the flattened shipping address and product type, always with pg
     * "payU" and request type "BUY_BOOK".
     */
    private void reportPaymentSuccess(final String resultMessage, final String shippingdetails,final String productType) {
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        // If the PayU response does not parse, none of the params below are set. The list is shown
        // again, but the request is still sent with only the common params.
        try {
            JSONObject jsonObject = new JSONObject(resultMessage);
            JSONObject result = jsonObject.getJSONObject("result");
            if (pendingCount <= 0) {
                params.put("txnid", result.getString("txnid"));
            } else {
                params.put("txnid", "");
            }
            params.put("email", getUserEmail());
            params.put("input", resultMessage);
            params.put("status", "success");
            params.put("reqid", reqId);
            params.put("address_data", shippingdetails);
            params.put("product_type", productType);
            params.put("pg", "payU");
            params.put("sku", sku);
            params.put("rptLang", adapter.selectedLanguage);
            params.put("rt", AppUtils.md5Hash("BUY_BOOK"));
            params.put("profileData", AppUtils.getCurrentUser(this).userPlaceJson);
        } catch (JSONException e) {
            e.printStackTrace();
            showListView();
        }
        // The reply goes to LanguageListResponseListener, which receives this activity.
        ResponseListener listener = new LanguageListResponseListener(LanguageList.this);
        ApiRequester api = new ApiRequester(listener);
        AppUtils.addCommonParams(LanguageList.this, params);
        if (AppUtils.isNetworkConnected(this)) {
            api.request(LanguageList.this, "https://apps.dailyreports.example/reports/appcontroller.php", params);
        } else {
            this.finish();
        }
    }

    /**
     * Returns "result.txnid" from a PayU response, or "" for a null, malformed or incomplete
     * response, because every exception is caught.
     */
    public final String extractTxnId(String response) {
        String txnId = "";

        try {
            txnId = (new JSONObject(response)).getJSONObject("result").getString("txnid");

        } catch (Exception e) {

        }
        return txnId;

    }


}
