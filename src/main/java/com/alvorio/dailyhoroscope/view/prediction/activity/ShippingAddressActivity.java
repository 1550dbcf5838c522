/*
 * Collects and checks a shipping address after a payment, then records and reports the purchase.
 * onCreate reads the payment details from the intent extras, loads the cart from the local
 * database and prefills the name from the temporary user's place JSON. Pressing proceed runs a
 * chain of field checks that stops at the first failure. When every check passes, it builds a POST
 * parameter map that includes the cart JSON from buildCartArray. It then saves the map, passes the
 * purchase to PurchaseHandler, sends the request when a network is connected and shows a
 * congratulations dialog. The back key does not leave the screen; it opens a warning dialog
 * instead.
 */
package com.alvorio.dailyhoroscope.view.prediction.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.model2.CartItem;
import app.model2.NotificationRecord;
import app.util.AppUtils;
import app.util.PurchaseHandler;
import app.account.auth.ApiRequester;
import app.content.DailyHoroscopeDatabase;
import app.dialogs.CongratulationsDialog;
import app.ui.activity.BaseActivity;
import app.ui.activity.ShippingAddressClickListener;
import app.ui.activity.ShippingDismissListener;
import app.ui.activity.ShippingResponseListener;
import app.ui.activity.ShippingTouchListener;

import com.alvorio.horoscope.malayalam.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;

import app.prefs.Prefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShippingAddressActivity
        extends BaseActivity implements View.OnClickListener{

    /**
     * Stays null unless the intent carried extras, so both cart builders check for null before
     * looping.
     */
    public List<CartItem> cartItems;
    public TextInputEditText nameField;
    public TextInputEditText companyNameField;
    public TextInputEditText addressField;
    public TextInputEditText districtField;
    public TextInputEditText stateField;
    public TextInputEditText pincodeField;
    public TextInputEditText mobileField;
    /**
     * Filled from intent extras in onCreate. Bundle.getString returns null for a missing key, so
     * any of these can end up null rather than empty.
     */
    public String sku = "", reqId = "", paymentGateway = "", transactionResponse = "", price = "", txnId = "", orderId = "";
    /**
     * buildCartArray clears and refills this list on every call, so it always matches the most
     * recently built cart array, which is the one passed to PurchaseHandler.
     */
    public ArrayList<String> skuList = new ArrayList<>();

    /**
     * Static entry point that forwards to showWarningDialog for code holding a reference to the
     * activity.
     */
    public static void showWarning(ShippingAddressActivity activity) {
        activity.showWarningDialog();
    }

    /**
     * Builds and shows the leave-warning alert. A tap outside does not close it, and its OK button
     * only dismisses the dialog, so the activity stays open.
     */
    public final void showWarningDialog() {
        AlertDialog.Builder build = new AlertDialog.Builder(this);
        build.setTitle(getResources().getString(R.string.shipping_address_warning_title));
        build.setMessage(getResources().getString(R.string.shipping_address_warning));
        build.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog dialog = build.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Turns each cart item into one JSON object and records its sku in skuList. Any exception from
     * profile JSON parsing, a missing "name" key or a null consultation or porutham string ends
     * the loop. The items added before it stay in the array, so the result can be partial.
     */
    public final JSONArray buildCartArray(){
        JSONArray cartArray = new JSONArray();
        try{
            // Cleared first because onClick calls this method twice; without the clear, the skus
            // would be duplicated.
            skuList.clear();
            if(cartItems != null && cartItems.size() > 0) {
                for (int i = 0; i < cartItems.size(); i++) {
                    CartItem item = cartItems.get(i);
                    JSONObject cartEntries = new JSONObject();
                    JSONObject profData = new JSONObject(item.userProfile);
                    String couponCode = "";
                    // Extracts the coupon code only when couponCode is a JSON object with a
                    // "cpcode" key. For example, {"cpcode":"X10"} gives couponName "X10". Any
                    // parse error or null string falls back to "" without stopping the item.
                    try {
                        if (!item.couponCode.equals("")) {
                            if (new JSONObject(item.couponCode).has("cpcode"))
                                couponCode = new JSONObject(item.couponCode).getString("cpcode");
                        }
                    } catch (Exception e) {
                        couponCode = "";
                    }
                    // Non-empty consultation data is nested as a parsed JSON object. Empty data is
                    // sent as an empty string, so the key is always present.
                    if(!item.consultationData.equals("")){
                        JSONObject consultancy = new JSONObject(item.consultationData);
                        cartEntries.put("consultancyDetails", consultancy);
                    }
                    else
                        cartEntries.put("consultancyDetails", item.consultationData);
                    if(!item.poruthamData.equals("")){
                        JSONObject poruthamData = new JSONObject(item.poruthamData);
                        cartEntries.put("poruthamData", poruthamData);
                    }
                    else {
                        cartEntries.put("poruthamData", item.poruthamData);
                    }
                    cartEntries.put("productName", item.productName);
                    cartEntries.put("rptLang", item.reportLanguage);
                    cartEntries.put("price", item.amount);
                    cartEntries.put("name", profData.getString("name"));
                    cartEntries.put("sku", item.sku);
                    // couponDetails carries the raw coupon string, while couponName carries only
                    // the extracted code.
                    cartEntries.put("couponDetails", item.couponCode);
                    cartEntries.put("couponName", couponCode);
                    cartEntries.put("profileData", profData);
                    cartArray.put(cartEntries);
                    skuList.add(item.sku);
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return cartArray;
    }

    /**
     * Builds comma-joined strings of skus, product names and report languages in cart order. For
     * example, skus "A" and "B" give "A,B". An empty or null cart gives three empty strings.
     */
    public final HashMap<String, String> buildCartLists(){
        HashMap<String, String> cartLists = new HashMap<>();
        // This local skuList shadows the field of the same name, and only this local one is read
        // by the separator check.
        String skuList = "", productNameList = "", languageList = "";
        if(cartItems != null && cartItems.size() > 0) {
            for (int i = 0; i < cartItems.size(); i++) {
                // A comma is added only after something is already in the list, so the first entry
                // has no leading separator.
                if (!skuList.equals("")) {
                    skuList = skuList + "," + cartItems.get(i).sku;
                    productNameList = productNameList + "," + cartItems.get(i).productName;
                    languageList = languageList + "," + cartItems.get(i).reportLanguage;
                }
                else {
                    skuList = skuList + cartItems.get(i).sku;
                    productNameList = productNameList + cartItems.get(i).productName;
                    languageList = languageList + cartItems.get(i).reportLanguage;
                }
            }
        }
        cartLists.put("skuList", skuList);
        cartLists.put("languageList", languageList);
        cartLists.put("productNameList", productNameList);
        return cartLists;
    }

    /**
     * Does not call super, so the back key never finishes the activity. It only shows the warning.
     */
    @Override
    public void onBackPressed(){
        showWarningDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_address);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null)
            getSupportActionBar().setTitle(getString(R.string.shipping_address));

        // Without extras, the payment strings keep their empty defaults and cartItems stays null.
        Bundle b = getIntent().getExtras();
        if(b != null){
            transactionResponse = b.getString("transactionResponse");
            paymentGateway = b.getString("pg");
            sku = b.getString("sku");
            reqId = b.getString("reqid");
            price = b.getString("price");
            txnId = b.getString("txnid");
            orderId = b.getString("orderid");
            DailyHoroscopeDatabase db = new DailyHoroscopeDatabase(this);
            cartItems = db.getCartItems();
        }

        // If the temporary user's place JSON cannot be parsed or lacks "name", the exception is
        // printed and the name field stays empty.
        NotificationRecord user = AppUtils.getTempUser(this.getApplicationContext());
        nameField = (TextInputEditText) findViewById(R.id.etName);
        companyNameField = (TextInputEditText) findViewById(R.id.etCompanyName);
        addressField = (TextInputEditText) findViewById(R.id.etAddress);
        districtField = (TextInputEditText) findViewById(R.id.etDistrict);
        stateField = (TextInputEditText) findViewById(R.id.etState);
        pincodeField = (TextInputEditText) findViewById(R.id.etPincode);
        mobileField = (TextInputEditText) findViewById(R.id.etMobile);
        Button button = (Button) findViewById(R.id.btnProceed);
        button.setOnClickListener(this);
        try {
            JSONObject JObject = new JSONObject(user.userPlaceJson);
            nameField.setText(JObject.getString("name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TextView title = (TextView) findViewById(R.id.address_title_txt);
        // Appends the localized label for the purchased sku to the screen title.
        title.setText(getResources().getString(R.string.shipping_address_title) + " " + AppUtils.getLocalizedString(this, sku));
        toolbar.setNavigationIcon(R.drawable.backarrow);
        toolbar.setNavigationOnClickListener(new ShippingAddressClickListener(this));

        addressField.setOnTouchListener(new ShippingTouchListener(this));
    }

    @Override
    public void onClick(View v) {
        int buttonId = v.getId();
        if (buttonId == R.id.btnProceed) {
            ArrayList<HashMap<String, String>> shippingList = new ArrayList<>();
            HashMap<String, String> shippingMap = new HashMap<>();
            // Checks run in this order: name of at least 2 characters, name passing isValidName,
            // address, district and state each of at least 2 trimmed characters, pincode
            // non-empty, pincode of at least 6 characters, mobile non-empty, and mobile passing
            // isValidPhone. The company name is not checked. The first failure shows a toast,
            // moves focus to that field and ends the click.
            if (nameField.getText() != null && nameField.getText().toString().trim().length() < 2) {
                View focusView = nameField;
                AppUtils.showCustomToast(this, focusView, getResources().getString(R.string.name_error));
                focusView.requestFocus();
            } else {
                if (!AppUtils.isValidName(nameField.getText().toString().trim())) {
                    View focusView = nameField;
                    AppUtils.showCustomToast(this, focusView, getResources().getString(R.string.name_validation_message));
                    focusView.requestFocus();
                } else {
                    if (addressField.getText().toString().trim().equals("") || addressField.getText().toString().trim().length() < 2) {
                        View focusView = addressField;
                        AppUtils.showCustomToast(this, focusView, getResources().getString(R.string.address_error));
                        focusView.requestFocus();
                    } else {
                        if (districtField.getText().toString().trim().equals("") || districtField.getText().toString().trim().length() < 2) {
                            View focusView = districtField;
                            AppUtils.showCustomToast(this, focusView, getResources().getString(R.string.district_error));
                            focusView.requestFocus();
                        } else {
                            if (stateField.getText().toString().trim().equals("") || stateField.getText().toString().trim().length() < 2) {
                                View focusView = stateField;
                                AppUtils.showCustomToast(this, focusView, getResources().getString(R.string.state_error));
                                focusView.requestFocus();
                            } else {
                                if (pincodeField.getText() != null && pincodeField.getText().toString().trim().equals("")) {
                                    View focusView = pincodeField;
                                    AppUtils.showCustomToast(this, focusView, getResources().getString(R.string.pincode_error));
                                    focusView.requestFocus();
                                } else {
                                    if (pincodeField.getText() != null && pincodeField.getText().toString().trim().length() < 6) {
                                        View focusView = pincodeField;
                                        AppUtils.showCustomToast(this, focusView, getResources().getString(R.string.pincode_validation_error));
                                        focusView.requestFocus();
                                    } else {
                                        if (mobileField.getText() != null && mobileField.getText().toString().trim().equals("")) {
                                            View focusView = mobileField;
                                            AppUtils.showCustomToast(this, focusView, getResources().getString(R.string.mobile_error));
                                            focusView.requestFocus();
                                        } else {
                                            if (!AppUtils.isValidPhone(mobileField.getText().toString().trim())) {
                                                View focusView = mobileField;
                                                AppUtils.showCustomToast(this, focusView, getResources().getString(R.string.mobile_err));
                                                focusView.requestFocus();
                                            } else {
                                                // Values are stored untrimmed, even though the
                                                // checks above used trimmed text.
                                                shippingMap.put("name", nameField.getText().toString());
                                                shippingMap.put("comapny_name", companyNameField.getText().toString());
                                                shippingMap.put("address", addressField.getText().toString());
                                                shippingMap.put("district", districtField.getText().toString());
                                                shippingMap.put("street_name", stateField.getText().toString());
                                                shippingMap.put("pin", pincodeField.getText().toString());
                                                shippingMap.put("contact_number", mobileField.getText().toString());
                                                shippingList.add(shippingMap);
                                                String processId = transactionResponse;
                                                // Gson serializes the one-element list, and every
                                                // '[' and ']' is then removed to leave the bare
                                                // object text. Brackets typed inside any field are
                                                // removed as well.
                                                String shippingAddress = new Gson().toJson(shippingList).replace("[", "");
                                                shippingAddress = shippingAddress.replace("]", "");
                                                String pg = paymentGateway;

                                                HashMap<String, String> postParams = new HashMap<>();
                                                String userEmail = AppUtils.getLoginEmail(this);
                                                // An exception in this block leaves postParams
                                                // holding only the keys put before it. The save,
                                                // purchase handling and request below still run with
                                                // that map.
                                                try {
                                                    String cartItems;
                                                    JSONArray cartArray = buildCartArray();
                                                    NotificationRecord user = AppUtils.getCurrentUser(this);
                                                    String userProfile = user.userPlaceJson;
                                                    JSONObject obj = new JSONObject(userProfile);
                                                    String userName = obj.getString("name");
                                                    int cartLength = cartArray.length();
                                                    // An empty cart is sent as an empty string rather
                                                    // than "[]".
                                                    if(cartLength > 0)
                                                        cartItems = cartArray.toString();
                                                    else
                                                        cartItems = "";
                                                    postParams.put("pg", pg);
                                                    postParams.put("txnid", txnId);
                                                    String campaignData = Prefs.getString(this, "installReferrerUrl");
                                                    // An empty stored install referrer is sent as
                                                    // "NONE".
                                                    postParams.put("campaignData", campaignData.equals("") ? "NONE" : campaignData);
                                                    postParams.put("email", userEmail);
                                                    postParams.put("input", processId);
                                                    postParams.put("status", "success");
                                                    postParams.put("reqid", reqId);
                                                    postParams.put("orderid", orderId);
                                                    postParams.put("price", price);
                                                    postParams.put("userName", userName);
                                                    postParams.put("cart_entries", cartItems);
                                                    postParams.put("shipping_address", shippingAddress);
                                                    postParams.put("aaid", Prefs.getString(this, "aaid"));
                                                    // The "rt" value is the MD5 hash of the fixed
                                                    // purchase-cart name.
                                                    postParams.put("rt", AppUtils.md5Hash("PRODUCT_PURCHASE_CART"));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                ApiRequester requester = new ApiRequester(new ShippingResponseListener(this));
                                                // Saved unconditionally before any network attempt,
                                                // so the parameters are stored even when no request
                                                // is sent.
                                                AppUtils.savePaymentData(this, postParams);

                                                String orderId = this.orderId;
                                                // buildCartLists runs once for each of the two
                                                // values read here, and buildCartArray is rebuilt
                                                // for the handler, which also refills the skuList
                                                // field that is passed alongside it.
                                                String sku = buildCartLists().get("skuList");
                                                String products = buildCartLists().get("productNameList");
                                                PurchaseHandler purchaseHandler = new PurchaseHandler();
                                                purchaseHandler.handlePurchaseSuccess(pg, sku, price, this, orderId, "success", products, buildCartArray(), skuList);

                                                // With no connection, no request is made and none is
                                                // retried here. The success dialog is still shown.
                                                if(AppUtils.isNetworkConnected(this))
                                                    requester.request(this, "https://apps.alvorio.com/alvorio-horo/appcontroller.php", postParams);
                                                // Fills the success message with the dialog title,
                                                // the login email and the order id, in that order.
                                                String message = String.format(getResources().getString(R.string.payment_success_reports), getResources().getString(R.string.purchase_dialog_title), userEmail, orderId);
                                                CongratulationsDialog congratulationsDialog = new CongratulationsDialog(this, message, null);
                                                congratulationsDialog.show();
                                                congratulationsDialog.setButtonText(getResources().getString(R.string.ok));
                                                // Closing the congratulations dialog is handed to
                                                // ShippingDismissListener.
                                                congratulationsDialog.setOnDismissListener(new ShippingDismissListener(this));

                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
