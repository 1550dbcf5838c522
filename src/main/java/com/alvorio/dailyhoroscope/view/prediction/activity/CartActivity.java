/*
 * Shows the shopping cart of report items kept in DailyHoroscopeDatabase, totals their prices and
 * discounts, checks and applies one coupon, and hands the final amount to PaymentActivity.
 * onCreate loads the rows, and updateTotals sums them and rebuilds the set of cart skus. A coupon
 * that is typed, picked in CouponActivity or taken from a deep link goes through applyCoupon to a
 * network lookup. processCouponDetails checks the JSON reply and routes it to applyCartCoupon,
 * applySkuCoupon or applyFreeProductCoupon, which compute a discount for applyDiscount. The
 * accepted coupon JSON is kept under the preference key couponDetails: updateTotals re-applies it
 * on each recount and showCouponError removes it, so that key, totalPrice and cartSkus are the
 * state the pricing steps share.
 */
package com.alvorio.dailyhoroscope.view.prediction.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.content.DailyHoroscopeDatabase;
import app.dialogs.CongratulationsDialog;
import app.dialogs.PhoneDialog;
import app.account.auth.ApiRequester;
import app.account.auth.HoroscopeFetcher;
import app.account.auth.ResponseAdapter2;
import app.model2.CartItem;
import app.analytics.AnalyticsHelper;
import app.ui.activity.BaseActivity;
import app.ui.activity.CartClickListener;
import app.ui.activity.CartResultCallback;
import app.ui.activity.CouponRedeemDismissListener;
import app.banners.pager.CartAdapter;
import app.util.AppConstants;
import app.util.AppUtils;
import common.helper.CommonHelper;
import app.dispatch.EventPayload;

import com.alvorio.dailyhoroscope.view.LauncherActivity;
import com.alvorio.horoscope.malayalam.R;
import com.google.android.material.snackbar.Snackbar;
import com.moe.pushlibrary.MoEHelper;

import app.prefs.Prefs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cart screen; its fields hold the bound views and the running money state (totalPrice,
 * couponDiscount, totalDiscountAmount) that the pricing methods overwrite in place.
 */
public class CartActivity extends BaseActivity implements View.OnClickListener {
    public TextView reportText;
    public TextView promotionalText;
    public TextView specialText;
    public TextView subsText;
    public TextView todayDiscountText;
    public TextView couponDiscountText;
    public TextView totalText;
    public LinearLayout discountLayout;
    public LinearLayout noEntryLayout;
    public LinearLayout applyCouponLayout;
    public LinearLayout couponBlock;
    public LinearLayout contentLayout;
    public LinearLayout rootLayout;
    public LinearLayout paymentBlock;
    public ImageView expandIcon;
    public ImageView couponDeleteIcon;
    public CardView availableCard;
    public CardView priceDetailsCard;
    public CardView applyCouponCard;
    /**
     * Last coupon code returned by CouponActivity in onActivityResult; it is only stored here, and
     * the input field carries it onward.
     */
    public String selectedCoupon;
    public CartAdapter cartAdapter;
    public ProgressDialog progressDialog;
    public TextView couponInput;
    public List<CartItem> cartItems;
    public RecyclerView cartRecyclerView;
    public Button paymentButton;
    public TextView totalToPayText;
    public TextView noDataText;
    public TextView couponCodeText;
    /**
     * Prefixed to every amount the screen displays.
     */
    public String currencySymbol = "\u20b9";
    /**
     * freeProductLabel, discountType and percentageType are matched against the coupon's ctype
     * field; discountType and percentageType are also passed into applyCartCoupon and
     * applySkuCoupon to pick flat or percentage arithmetic.
     */
    public String freeProductLabel = "Free Product";
    /**
     * Coupon code read from the reply's cpcode field for analytics and the couponName preference;
     * the delete icon clears it.
     */
    public String appliedCouponCode = "";
    /**
     * Raw JSON of the last coupon reply handed to processCouponDetails, whether or not it was
     * accepted; it is sent with the cart-view event and saved before payment.
     */
    public String couponData = "";
    public String discountType = "Discount";
    public String percentageType = "Percentage";
    /**
     * Amount payable. updateTotals sets it to the item total minus the stored discounts, and
     * applyDiscount then lowers it by the coupon. A coupon must therefore be applied right after a
     * recount, or it is taken off twice.
     */
    public double totalPrice = 0.0;
    /**
     * Rounded-up coupon amount as a string, written by applyDiscount and split across rows in
     * applyCouponToCartItems.
     */
    public String couponDiscount = "0";
    /**
     * Set by processCouponDetails when any coupon sku is found in cartSkus.
     */
    public boolean skuMatched = false;
    /**
     * errorCodeNotFound and minAmountErrorCode make showCouponError use a toast; skuErrorCode and
     * offerErrorCode give an indefinite snackbar whose action opens ConfirmProfileActivity.
     */
    public int errorCodeNotFound = 404;
    public int minAmountErrorCode = 505;
    public int skuErrorCode = 501;
    public int offerErrorCode = 504;
    /**
     * Request code for CouponActivity, checked in onActivityResult.
     */
    public int couponRequestCode = 1;
    /**
     * Sum of the stored per-item discount columns from the last updateTotals; it does not include
     * the coupon applied on this screen, and it is saved as totalDiscount before payment.
     */
    public int totalDiscountAmount = 0;
    /**
     * Skus present in the cart, rebuilt by updateTotals. It stays null until updateTotals has run
     * on a non-empty list, so the coupon checks need that recount to have happened first.
     */
    public Set<String> cartSkus = null;

    /**
     * Dismiss handler for the payment-link dialog in showPaymentSuccess; it takes no action.
     */
    public class DismissListener implements DialogInterface.OnDismissListener {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
        }
    }

    /**
     * Closes the subscription coupon dialog without buying.
     */
    public class CancelClickListener implements View.OnClickListener {
        public final Dialog dialog;

        public CancelClickListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            this.dialog.dismiss();
        }
    }

    /**
     * Buy button of the subscription dialog. It shows the congratulations dialog for the coupon's
     * sku in mode 1, which makes showCouponSuccess describe the subscription duration, then closes
     * the dialog.
     */
    public class BuyNowClickListener implements View.OnClickListener {
        public final Dialog dialog;
        public final String sku;

        public BuyNowClickListener(Dialog dialog, String str) {
            this.dialog = dialog;
            this.sku = str;
        }

        @Override
        public void onClick(View view) {
            CartActivity.showCouponSuccess(CartActivity.this, this.sku, 1);
            this.dialog.dismiss();
        }
    }

    /**
     * Action of the indefinite error snackbar. It opens ConfirmProfileActivity with the sku
     * attached to the error, a CART origin tag and the coupon JSON, so the user can go on to the
     * product the coupon needs.
     */
    public class SnackbarActionListener implements View.OnClickListener {
        public final String couponDetails;
        public final String sku;

        public SnackbarActionListener(String str, String str2) {
            this.couponDetails = str;
            this.sku = str2;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(CartActivity.this, ConfirmProfileActivity.class);
            intent.putExtra("sku", this.sku);
            intent.putExtra("from", "CART");
            intent.putExtra("coupondetails", this.couponDetails);
            CartActivity.this.startActivity(intent);
            CartActivity cartActivity = CartActivity.this;
            cartActivity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        }
    }

    /**
     * Closes the cart with the reverse of the opening animation and clears
     * LauncherActivity.fromCart. For a null activity, throw null raises a NullPointerException
     * before anything changes.
     */
    public static void finishWithTransition(CartActivity cartActivity) {
        if (cartActivity == null) {
            throw null;
        }
        LauncherActivity.fromCart = false;
        cartActivity.finish();
        cartActivity.overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    /**
     * These static entry points let code holding only a CartActivity reference feed a coupon reply
     * into processCouponDetails or close the progress dialog.
     */
    public static void applyCouponResponse(CartActivity cartActivity, String str, boolean z) {
        cartActivity.processCouponDetails(str, z);
    }

    public static void hideProgress(CartActivity cartActivity) {
        cartActivity.dismissProgress();
    }

    /**
     * Shows a congratulations dialog whose text names the user. With i equal to 1 it reads the
     * sku's subscription data and puts its duration into the message; any failure there keeps the
     * default message. The dismiss listener receives the same mode and sku.
     */
    public static void showCouponSuccess(CartActivity cartActivity, String str, int i) {
        String message = String.format(cartActivity.getString(R.string.gpay_coupon_success_msg), AppUtils.getUserName(cartActivity));
        if (i == 1) {
            try {
                JSONObject subscriptionData = AppUtils.getSubscriptionData(cartActivity, str);
                message = String.format(cartActivity.getString(R.string.coupon_success_msg), AppUtils.getUserName(cartActivity), subscriptionData.getString("duration"), "0", subscriptionData.getString("duration"));
            } catch (Exception unused) {
            }
        }
        CongratulationsDialog congratulationsDialog = new CongratulationsDialog(cartActivity, message, null);
        congratulationsDialog.show();
        congratulationsDialog.setButtonText(cartActivity.getString(R.string.activate));
        congratulationsDialog.setOnDismissListener(new CouponRedeemDismissListener(cartActivity, congratulationsDialog, i, str));
    }

    /**
     * Starts a coupon check from the text field. A blank entry, no network, or a coupon already
     * stored under couponDetails each end in a toast with no request sent, so only one coupon is
     * held at a time. Otherwise a progress dialog is shown and the code is sent with type generic;
     * the reply comes back through the callback chain built on CartResultCallback.
     */
    public final void applyCoupon() {
        String obj = Objects.requireNonNull(this.couponInput.getText()).toString();
        String trim = obj.trim();
        if (trim.equals("")) {
            AppUtils.showCustomToast(this, this.rootLayout, getResources().getString(R.string.coupon_blank_error));
        } else if (AppUtils.isNetworkConnected(this)) {
            // couponDetails is written as soon as a reply is processed and is removed by
            // showCouponError or the delete icon, so a non-empty value means a coupon is already
            // in use.
            if (!Prefs.getString(this, "couponDetails").equals("")) {
                AppUtils.showCustomToast(this, this.rootLayout, getResources().getString(R.string.coupon_one_time));
                return;
            }
            ProgressDialog progressDialog = new ProgressDialog(this);
            this.progressDialog = progressDialog;
            // Back can cancel the dialog but a touch outside cannot, so the wait is not ended by
            // accident; dismissProgress closes it when the reply is handled.
            ProgressDialog show = ProgressDialog.show(this, null, getResources().getString(R.string.please_wait), false, true);
            this.progressDialog = show;
            show.setCancelable(true);
            this.progressDialog.setCanceledOnTouchOutside(false);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("coupon", trim);
            hashMap.put("type", "generic");
            HoroscopeFetcher horoscopeFetcher = new HoroscopeFetcher(new CartResultCallback(this), this);
            new ApiRequester(new ResponseAdapter2(horoscopeFetcher)).request(this, "https://apps.horoscope.example/api/coupons/api_coupon_details.php?", hashMap);
        } else {
            AppUtils.showCustomToast(this, this.rootLayout, getResources().getString(R.string.snackbar_text));
        }
    }

    /**
     * Whole-cart coupon: computes one discount against totalPrice. When the sku field names
     * specific products and none of them is in the cart, the offer becomes empty. For a percentage
     * coupon the offer is a percent of the current total, e.g. 20 on a 500 total gives 100.0. Any
     * exception is swallowed and nothing is applied; this includes the parse of an empty offer
     * inside applyDiscount, which happens after it has closed the progress dialog.
     */
    public void applyCartCoupon(String str, String str2, boolean z) {
        try {
            JSONObject jSONObject = new JSONObject(str);
            List<CartItem> cartItems = new DailyHoroscopeDatabase(this).getCartItems();
            // Nothing happens for an empty cart.
            if (((ArrayList) cartItems).size() > 0) {
                String str3 = jSONObject.getString("offer_value");
                if (!jSONObject.getString("sku").equals("ALL")) {
                    if (jSONObject.getString("sku").contains(",")) {
                        String[] split = jSONObject.getString("sku").split(",");
                        int i = 0;
                        // Scans the comma list: a cart match keeps the offer, and reaching the end
                        // without one clears it.
                        while (true) {
                            if (i >= split.length) {
                                str3 = "";
                                break;
                            } else if (this.cartSkus.contains(split[i])) {
                                break;
                            } else {
                                i++;
                            }
                        }
                    } else {
                        String[] strArr = {jSONObject.getString("sku")};
                        if (!this.cartSkus.contains(strArr[0])) {
                            str3 = "";
                        }
                    }
                }
                if (!str3.equals("") && str2.equals(this.percentageType)) {
                    str3 = String.valueOf((Double.parseDouble(str3) / 100.0d) * this.totalPrice);
                }
                applyDiscount(str, str3, z);
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Free-product coupon: offer_value holds a sku. If that sku is in the cart, the discount
     * equals the amount of its first cart row, making that item free. Otherwise the error carries
     * offerErrorCode and the sku, so the snackbar action can lead to buying it. Only JSONException
     * is caught here.
     */
    public final void applyFreeProductCoupon(String str, boolean z) {
        try {
            JSONObject jSONObject = new JSONObject(str);
            DailyHoroscopeDatabase dailyHoroscopeDatabase = new DailyHoroscopeDatabase(this);
            ArrayList<CartItem> arrayList = (ArrayList) dailyHoroscopeDatabase.getCartItems();
            if (arrayList.size() > 0) {
                if (this.cartSkus.contains(jSONObject.getString("offer_value"))) {
                    applyDiscount(str, dailyHoroscopeDatabase.getCartItemsBySku(jSONObject.getString("offer_value")).get(0).amount, z);
                } else {
                    showCouponError(String.format(getResources().getString(R.string.coupon_freeproduct_offervalue_error), AppUtils.getLocalizedString(this, jSONObject.getString("offer_value"))), this.offerErrorCode, jSONObject.getString("offer_value"), str);
                }
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Product coupon: sums a discount over only the cart rows whose sku the coupon names, and an
     * ALL sku covers every row. A flat offer counts once per matching row, e.g. 50 over two rows
     * gives 100.0. A percentage takes that percent of each row's amount, e.g. 10 over rows of 300
     * and 200 gives 50.0.
     */
    public void applySkuCoupon(String str, String str2, boolean z) {
        try {
            JSONObject jSONObject = new JSONObject(str);
            DailyHoroscopeDatabase dailyHoroscopeDatabase = new DailyHoroscopeDatabase(this);
            ArrayList<CartItem> arrayList = (ArrayList) dailyHoroscopeDatabase.getCartItems();
            if (arrayList.size() > 0) {
                String str3 = jSONObject.getString("offer_value");
                // stays empty when no coupon sku is in the cart
                String discount = "";
                if (jSONObject.getString("sku").equals("ALL")) {
                    if (str2.equals(this.discountType)) {
                        ArrayList arrayList2 = (ArrayList) dailyHoroscopeDatabase.getCartItems();
                        discount = String.valueOf(Double.parseDouble(str3) * arrayList2.size());
                    } else {
                        double d2 = 0.0d;
                        for (int i = 0; i < ((ArrayList) dailyHoroscopeDatabase.getCartItems()).size(); i++) {
                            d2 += (Double.parseDouble(str3) / 100.0d) * Double.parseDouble(dailyHoroscopeDatabase.getCartItems().get(i).amount);
                        }
                        discount = String.valueOf(d2);
                    }
                } else if (jSONObject.getString("sku").contains(",")) {
                    // With several skus the running total carries across all matching skus, and
                    // discount is refreshed after each match, so it ends as the full sum.
                    String[] split = jSONObject.getString("sku").split(",");
                    List<CartItem> list = null;
                    double d3 = 0.0d;
                    for (int i2 = 0; i2 < split.length; i2++) {
                        if (this.cartSkus.contains(split[i2])) {
                            list = dailyHoroscopeDatabase.getCartItemsBySku(split[i2]);
                            if (str2.equals(this.discountType)) {
                                d3 = (Double.parseDouble(str3) * list.size()) + d3;
                            } else {
                                for (int i3 = 0; i3 < list.size(); i3++) {
                                    d3 = (Double.parseDouble(str3) / 100.0d) * Double.parseDouble(list.get(i3).amount) + d3;
                                }
                            }
                            discount = String.valueOf(d3);
                        }
                    }
                } else {
                    // A single sku applies only when it is in the cart. Otherwise discount stays
                    // empty, applyDiscount's parse throws, and the catch below swallows it.
                    String[] strArr = {jSONObject.getString("sku")};
                    if (this.cartSkus.contains(strArr[0])) {
                        List<CartItem> cartItemsBySku = dailyHoroscopeDatabase.getCartItemsBySku(strArr[0]);
                        if (str2.equals(this.discountType)) {
                            discount = String.valueOf(Double.parseDouble(str3) * cartItemsBySku.size());
                        } else {
                            double d4 = 0.0d;
                            for (int i4 = 0; i4 < cartItemsBySku.size(); i4++) {
                                d4 += (Double.parseDouble(str3) / 100.0d) * Double.parseDouble(cartItemsBySku.get(i4).amount);
                            }
                            discount = String.valueOf(d4);
                        }
                    }
                }
                applyDiscount(str, discount, z);
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Closes the progress dialog only when one is showing, so every reply path can call it.
     */
    public final void dismissProgress() {
        try {
            ProgressDialog progressDialog = this.progressDialog;
            if (progressDialog != null && progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Turns the loaded cart rows into maps of sku, language, product, profile, numeric base price
     * and coupon code; the result is used as the CartEntries string in analytics. Returns an empty
     * list when cartItems is null or empty. A base price that is not a number throws
     * NumberFormatException.
     */
    public final ArrayList<HashMap<String, Object>> buildCartEntries() {
        ArrayList<HashMap<String, Object>> arrayList = new ArrayList<>();
        List<CartItem> list = this.cartItems;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < this.cartItems.size(); i++) {
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("sku", this.cartItems.get(i).sku);
                hashMap.put("language", this.cartItems.get(i).reportLanguage);
                hashMap.put("product", this.cartItems.get(i).productName);
                hashMap.put("profile", this.cartItems.get(i).userProfile);
                hashMap.put("price", Double.valueOf(Double.parseDouble(this.cartItems.get(i).basePrice)));
                hashMap.put("coupon", this.cartItems.get(i).couponCode);
                arrayList.add(hashMap);
            }
        }
        return arrayList;
    }

    /**
     * Decides whether a product coupon's minimum is met: the result is true when some relevant
     * row's amount is strictly greater than the minimum. For ALL any row counts, and the first hit
     * returns at once. Otherwise only rows of coupon skus present in the cart are checked, e.g. a
     * 199 minimum with a 299 row gives true and with a 199 row gives false. Both values are parsed
     * as integers.
     */
    public boolean isMinAmountMet(String str, String str2) {
        String[] strArr;
        DailyHoroscopeDatabase dailyHoroscopeDatabase = new DailyHoroscopeDatabase(this);
        boolean z = false;
        if (((ArrayList) dailyHoroscopeDatabase.getCartItems()).size() > 0) {
            List<CartItem> cartItems = dailyHoroscopeDatabase.getCartItems();
            if (str.equals("ALL")) {
                for (int i = 0; i < cartItems.size(); i++) {
                    if (Integer.parseInt(str2) < Integer.parseInt(cartItems.get(i).amount)) {
                        return true;
                    }
                }
            } else {
                if (str.contains(",")) {
                    strArr = str.split(",");
                } else {
                    strArr = new String[]{str};
                }
                z = false;
                // z becomes true once any sku's rows pass; later skus cannot set it back, because
                // the inner loop only assigns true.
                for (int i2 = 0; i2 < strArr.length; i2++) {
                    if (this.cartSkus.contains(strArr[i2])) {
                        List<CartItem> cartItemsBySku = dailyHoroscopeDatabase.getCartItemsBySku(strArr[i2]);
                        int i3 = 0;
                        while (true) {
                            if (i3 < cartItemsBySku.size()) {
                                if (Integer.parseInt(str2) < Integer.parseInt(cartItemsBySku.get(i3).amount)) {
                                    z = true;
                                    break;
                                }
                                i3++;
                            } else {
                                break;
                            }
                        }
                    }
                }
            }
        }
        return z;
    }

    /**
     * Handles a web-only coupon. It first clears any held coupon through showCouponError with an
     * empty message, which shows no toast. It then opens a PhoneDialog carrying the reply's url
     * with the payment-success text.
     */
    public final void showPaymentSuccess(String str) {
        showCouponError("", this.errorCodeNotFound, "", "");
        PhoneDialog phoneDialog = new PhoneDialog(this, "", null, str);
        phoneDialog.show();
        getResources().getString(R.string.ok);
        phoneDialog.messageText = getString(R.string.succeesful_payment);
        phoneDialog.setOnDismissListener(new DismissListener());
    }

    /**
     * Checks a coupon reply and routes it. The raw JSON is stored first, in couponData and under
     * couponDetails; rejections made here go through showCouponError or remove the key directly,
     * which undoes that. Checks run in order: error field, false status, expiry by day, quantity,
     * then device. play coupons open the subscription dialog, web coupons lead to the payment
     * link, and app or ALL coupons must match the cart and its minimum before ctype picks the
     * apply method. z decides whether success is tracked.
     */
    public final void processCouponDetails(String str, boolean z) {
        this.couponData = str;
        Prefs.putString(this, "couponDetails", str);
        try {
            JSONObject jSONObject = new JSONObject(str);
            if (!jSONObject.has("error")) {
                if (jSONObject.has("status") && !jSONObject.getBoolean("status")) {
                    showCouponError(jSONObject.getString("errormsg").toString(), this.errorCodeNotFound, "", str);
                    return;
                } else if (new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).parse(AppUtils.getTodayDate()).after(new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).parse(jSONObject.getString("validity_till")))) {
                    showCouponError(getResources().getString(R.string.coupon_error), this.errorCodeNotFound, "", str);
                    return;
                } else if (jSONObject.has("qty") && Long.parseLong(jSONObject.getString("qty")) <= 0) {
                    showCouponError(getResources().getString(R.string.coupon_invalid_error), this.errorCodeNotFound, "", str);
                    return;
                } else if (!jSONObject.has("device") || (!jSONObject.getString("device").equals("app") && !jSONObject.getString("device").equals("ALL"))) {
                    if (jSONObject.has("device") && jSONObject.getString("device").equals("play")) {
                        dismissProgress();
                        // Only these seven skus are offered through the subscription dialog; any
                        // other sku on a play coupon gets the invalid-product error. The stored
                        // coupon is removed either way, since nothing is applied in the cart.
                        if (jSONObject.has("sku") && (jSONObject.getString("sku").equals("dailypredictions_1month") || jSONObject.getString("sku").equals("dailypredictions_6month") || jSONObject.getString("sku").equals("dailypredictions_1year") || jSONObject.getString("sku").equals("zopper_10days") || jSONObject.getString("sku").equals("zopper_15days") || jSONObject.getString("sku").equals("zopper_20days") || jSONObject.getString("sku").equals("zopper_30days"))) {
                            showSubscriptionDialog(jSONObject.getString("sku"));
                        } else {
                            showInvalidProductError(jSONObject.getString("sku"), str);
                        }
                        Prefs.remove(this, "couponDetails");
                        return;
                    } else if (jSONObject.has("device") && jSONObject.getString("device").equals("web")) {
                        showPaymentSuccess(jSONObject.getString("url"));
                        return;
                    } else {
                        showCouponError(getResources().getString(R.string.coupon_invalid_error), this.errorCodeNotFound, "", str);
                        return;
                    }
                } else {
                    // App coupons need a sku field and a non-empty cart; otherwise the network
                    // error text is shown.
                    if (jSONObject.has("sku") && this.cartSkus.size() > 0) {
                        String[] strArr;
                        if (jSONObject.getString("sku").contains(",")) {
                            strArr = jSONObject.getString("sku").split(",");
                        } else {
                            strArr = new String[]{jSONObject.getString("sku")};
                        }
                        // Stops at the first coupon sku found in the cart; with no match,
                        // skuMatched ends false.
                        for (int i = 0; i < strArr.length; i++) {
                            if (this.cartSkus.contains(strArr[i])) {
                                this.skuMatched = true;
                                break;
                            }
                            this.skuMatched = false;
                        }
                        if (this.skuMatched || jSONObject.getString("sku").equals("ALL")) {
                            // Cart-type coupons compare the minimum with the whole payable total
                            // and apply through applyCartCoupon. Other types compare it per item
                            // in isMinAmountMet and apply through applySkuCoupon. A free-product
                            // ctype uses applyFreeProductCoupon in both cases.
                            if (jSONObject.has("dtype") && jSONObject.getString("dtype").equals("Cart")) {
                                // The minimum must be strictly below totalPrice, e.g. a 499
                                // minimum passes on a 500 total but a 500 minimum does not. If
                                // minamount is missing, the getString in the error line below
                                // throws JSONException, and the outer catch removes the stored
                                // coupon.
                                if (jSONObject.has("minamount") && Integer.parseInt(jSONObject.getString("minamount")) < this.totalPrice) {
                                    if (jSONObject.has("ctype") && jSONObject.getString("ctype").equals(this.freeProductLabel)) {
                                        applyFreeProductCoupon(str, z);
                                        return;
                                    } else if (jSONObject.has("ctype") && jSONObject.getString("ctype").equals(this.discountType)) {
                                        applyCartCoupon(str, this.discountType, z);
                                        return;
                                    } else if (jSONObject.has("ctype") && jSONObject.getString("ctype").equals(this.percentageType)) {
                                        applyCartCoupon(str, this.percentageType, z);
                                        return;
                                    } else {
                                        // An unrecognized ctype returns with no discount applied.
                                        return;
                                    }
                                }
                                showCouponError(String.format(getResources().getString(R.string.coupon_min_amount), jSONObject.getString("minamount")), this.minAmountErrorCode, "", str);
                                return;
                            } else if (jSONObject.has("minamount") && isMinAmountMet(jSONObject.getString("sku"), jSONObject.getString("minamount"))) {
                                if (jSONObject.has("ctype") && jSONObject.getString("ctype").equals(this.freeProductLabel)) {
                                    applyFreeProductCoupon(str, z);
                                    return;
                                } else if (jSONObject.has("ctype") && jSONObject.getString("ctype").equals(this.discountType)) {
                                    applySkuCoupon(str, this.discountType, z);
                                    return;
                                } else if (jSONObject.has("ctype") && jSONObject.getString("ctype").equals(this.percentageType)) {
                                    applySkuCoupon(str, this.percentageType, z);
                                    return;
                                } else {
                                    return;
                                }
                            } else {
                                showCouponError(String.format(getResources().getString(R.string.coupon_min_amount), jSONObject.getString("minamount")), this.minAmountErrorCode, "", str);
                                return;
                            }
                        } else {
                            showInvalidProductError(jSONObject.getString("sku"), str);
                            return;
                        }
                    }
                    showCouponError(getResources().getString(R.string.network_error), this.errorCodeNotFound, "", str);
                    return;
                }
            }
            // Reached only for replies that carry an error field, since every other path above
            // returns.
            showCouponError(getResources().getString(R.string.coupon_invalid_error), this.errorCodeNotFound, "", str);
        } catch (ParseException e2) {
            e2.printStackTrace();
            Prefs.remove(this, "couponDetails");
        } catch (JSONException e3) {
            e3.printStackTrace();
            Prefs.remove(this, "couponDetails");
        }
    }

    /**
     * Shows an accepted coupon. The discount is rounded up, e.g. 49.2 becomes 50, and subtracted
     * from totalPrice; that result is rounded up again and becomes the new totalPrice, so callers
     * must start from a fresh updateTotals total. The success snackbar appears only when the code
     * differs from AppConstants.cachedSign, which keeps repeated re-application during recounts
     * quiet. The JSON is stored under couponDetails at the end, even if reading cpcode failed.
     */
    public final void applyDiscount(String str, String str2, boolean z) {
        dismissProgress();
        // A non-numeric or empty value throws NumberFormatException to the caller here, after the
        // progress dialog is already closed.
        double ceil = Math.ceil(Double.parseDouble(str2));
        this.discountLayout.setVisibility(View.VISIBLE);
        this.availableCard.setVisibility(View.VISIBLE);
        this.applyCouponCard.setVisibility(View.VISIBLE);
        try {
            JSONObject jSONObject = new JSONObject(str);
            String string = jSONObject.getString("cpcode");
            if (!AppConstants.cachedSign.equals(string)) {
                Snackbar.make(this.rootLayout, getResources().getString(R.string.coupon_success), 0).show();
            }
            AppConstants.cachedSign = jSONObject.getString("cpcode");
            this.couponCodeText.setText(AppConstants.cachedSign);
            this.couponDiscountText.setText(this.currencySymbol + ((int) ceil));
            // E.g. a total of 499 with a 50 discount shows and stores 449.
            int ceil2 = (int) Math.ceil(this.totalPrice - ceil);
            this.totalText.setText(this.currencySymbol + ceil2);
            this.totalToPayText.setText(this.currencySymbol + ceil2);
            this.totalPrice = (double) ceil2;
            this.couponDiscount = String.valueOf((int) ceil);
            // z is false when updateTotals re-applies a stored coupon, so success is tracked only
            // once per user action.
            if (z) {
                trackCouponSuccess(str);
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        Prefs.putString(this, "couponDetails", str);
    }

    /**
     * Shows the subscription-coupon dialog; its buy button passes the sku to BuyNowClickListener.
     */
    public final void showSubscriptionDialog(String str) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_coupon_subscription);
        ((Button) dialog.findViewById(R.id.btncancel)).setOnClickListener(new CancelClickListener(dialog));
        ((Button) dialog.findViewById(R.id.btnbuynow)).setOnClickListener(new BuyNowClickListener(dialog, str));
        dialog.show();
    }

    /**
     * Redraws the list and puts the stored coupon's code back in the field. It then recounts
     * totals, which re-applies that coupon, and logs a cart view.
     */
    public void refreshCart() {
        this.cartAdapter.notifyDataSetChanged();
        if (!Prefs.getString(this, "couponDetails").equals("")) {
            try {
                JSONObject jSONObject = new JSONObject(Prefs.getString(this, "couponDetails"));
                this.couponInput.setText(jSONObject.getString("cpcode"));
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
        updateTotals(this.cartItems);
        trackCartView();
    }

    /**
     * Rejects a coupon whose products are not in the cart. The message lists the localized name of
     * each coupon sku and is shown through showCouponError with skuErrorCode and the first sku, so
     * the snackbar action can lead to buying it. A failed coupon event is then recorded, using the
     * reply's cpcode when present.
     */
    public final void showInvalidProductError(String str, String str2) {
        String[] strArr;
        String str3 = "";
        if (str.contains(",")) {
            strArr = str.split(",");
            for (int i = 0; i < strArr.length; i++) {
                str3 = CommonHelper.newBuilder(str3, ", ").append(AppUtils.getLocalizedString(this, strArr[i])).toString();
            }
        } else {
            strArr = new String[]{str};
            str3 = CommonHelper.newBuilder("", ", ").append(AppUtils.getLocalizedString(this, strArr[0])).toString();
        }
        // substring(1) drops the first character of the built name list before it is formatted
        // into the message.
        showCouponError(String.format(getResources().getString(R.string.coupon_invalid_selected_product), str3.substring(1)), this.skuErrorCode, strArr[0], str2);
        String num = Integer.toString(this.cartItems.size());
        String arrayList = buildCartEntries().toString();
        try {
            JSONObject jSONObject = new JSONObject(str2);
            if (jSONObject.has("cpcode")) {
                this.appliedCouponCode = jSONObject.getString("cpcode");
            }
        } catch (Exception unused) {
        }
        String d2 = Double.toString(this.totalPrice);
        String str5 = this.appliedCouponCode;
        String loginEmail = AppUtils.getLoginEmail(this);
        try {
            EventPayload eventProperties = new EventPayload();
            eventProperties.addAttribute("Coupon Status", "Failure");
            eventProperties.addAttribute("Coupon Name", str5);
            eventProperties.addAttribute("Coupon Details", str2);
            eventProperties.addAttribute("ItemCount", Integer.parseInt(num));
            eventProperties.addAttribute("Price", Double.parseDouble(d2));
            eventProperties.addAttribute("CartEntries", arrayList);
            eventProperties.addAttribute("Language", AppUtils.getAppLanguage(this));
            eventProperties.addAttribute("Email", loginEmail);
            eventProperties.addAttribute("User Name", AppUtils.getUserName(this));
            eventProperties.addAttribute("Application Name", getResources().getString(R.string.app_name_english));
            MoEHelper.getInstance(this).trackEvent("Coupon", eventProperties);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // Also logs the same failure as an mca_set bundle through AnalyticsHelper.
        trackCouponEvent(str2, "mca_set", "Failure");
    }

    /**
     * Recounts the cart from its rows: sums the base price and the four stored discount columns as
     * integers, rebuilds cartSkus, shows each sum, and sets totalPrice to base minus all
     * discounts. E.g. base 500 with discounts 50, 20, 0 and 30 gives a 100 discount and 400 to
     * pay. A stored coupon is then re-applied through processCouponDetails with tracking off. An
     * empty list shows the empty-cart layout and leaves the totals and cartSkus as they were.
     */
    public final void updateTotals(List<CartItem> list) {
        if (list.size() > 0) {
            this.cartSkus = new HashSet<>();
            int i = 0;
            int i2 = 0;
            int i3 = 0;
            int i4 = 0;
            int i5 = 0;
            for (int i6 = 0; i6 < list.size(); i6++) {
                // Each price column must hold an integer string; otherwise Integer.parseInt
                // throws.
                i += Integer.parseInt(list.get(i6).basePrice);
                int i7 = i6;
                i2 += Integer.parseInt(list.get(i7).defaultDiscount);
                i3 += Integer.parseInt(list.get(i7).appDiscount);
                i4 += Integer.parseInt(list.get(i7).subscriptionDiscount);
                i5 += Integer.parseInt(list.get(i7).couponDiscount);
                this.cartSkus.add(list.get(i7).sku);
            }
            this.reportText.setText(this.currencySymbol + i);
            this.promotionalText.setText(this.currencySymbol + i2);
            this.specialText.setText(this.currencySymbol + i3);
            this.subsText.setText(this.currencySymbol + i4);
            this.todayDiscountText.setText(this.currencySymbol + i5);
            int i8 = i2 + i3 + i4 + i5;
            int i9 = i - i8;
            this.totalDiscountAmount = i8;
            this.totalText.setText(this.currencySymbol + i9);
            this.totalToPayText.setText(this.currencySymbol + i9);
            this.totalPrice = (double) i9;
            if (!Prefs.getString(this, "couponDetails").equals("")) {
                processCouponDetails(Prefs.getString(this, "couponDetails"), false);
                return;
            }
            return;
        }
        this.noEntryLayout.setVisibility(View.VISIBLE);
        this.paymentBlock.setVisibility(View.GONE);
        this.contentLayout.setVisibility(View.GONE);
    }

    /**
     * Shared rejection path, also called with an empty message to clear a coupon before applying a
     * new one. Removing couponDetails must come before updateTotals; otherwise the recount would
     * re-run processCouponDetails on the same coupon and could come back here. The recount
     * restores the total without the coupon, the coupon entry views are shown, the discount views
     * hidden, and the reply's code is put back in the field.
     */
    public final void showCouponError(String str, int i, String str2, String str3) {
        dismissProgress();
        if (!Prefs.getString(this, "couponDetails").equals("")) {
            Prefs.remove(this, "couponDetails");
        }
        updateTotals(this.cartItems);
        this.applyCouponLayout.setVisibility(View.VISIBLE);
        this.applyCouponCard.setVisibility(View.VISIBLE);
        this.discountLayout.setVisibility(View.GONE);
        this.availableCard.setVisibility(View.GONE);
        try {
            // An empty or non-JSON reply throws here; the exception is printed and the field keeps
            // its text.
            JSONObject jSONObject = new JSONObject(str3);
            String string = jSONObject.getString("cpcode");
            this.couponInput.setText(string);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        // These two codes give a toast, which is skipped for an empty message; other codes fall
        // through to the snackbar.
        if (i == this.errorCodeNotFound || i == this.minAmountErrorCode) {
            if (str.equals("")) {
                return;
            }
            AppUtils.showCustomToast(this, this.rootLayout, str);
            return;
        }
        // -2 is Snackbar.LENGTH_INDEFINITE, so the message stays until the user presses Ok, which
        // opens ConfirmProfileActivity for the sku in str2.
        Snackbar snackbar = Snackbar.make(this.rootLayout, str, -2);
        snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.darkred));
        snackbar.setAction("Ok", new SnackbarActionListener(str3, str2));
        ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setMaxLines(4);
        snackbar.show();
    }

    /**
     * Logs a Cart View event through MoEHelper with the current total, cart entries, user details
     * and the raw coupon reply, then a matching mca_visit bundle through AnalyticsHelper. It needs
     * cartItems to be loaded.
     */
    public final void trackCartView() {
        String num = Integer.toString(this.cartItems.size());
        String arrayList = buildCartEntries().toString();
        String d2 = Double.toString(this.totalPrice);
        String str2 = this.couponData;
        String loginEmail = AppUtils.getLoginEmail(this);
        try {
            EventPayload eventProperties = new EventPayload();
            eventProperties.addAttribute("Product", "Cart");
            eventProperties.addAttribute("Price", Double.parseDouble(d2));
            eventProperties.addAttribute("CartEntries", arrayList);
            eventProperties.addAttribute("Language", AppUtils.getAppLanguage(this));
            eventProperties.addAttribute("Email", loginEmail);
            eventProperties.addAttribute("Coupon", str2);
            eventProperties.addAttribute("ItemCount", Integer.parseInt(num));
            eventProperties.addAttribute("User Name", AppUtils.getUserName(this));
            eventProperties.addAttribute("Application Name", getResources().getString(R.string.app_name_english));
            MoEHelper.getInstance(this).trackEvent("Cart View", eventProperties);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        Bundle bundleOf = CommonHelper.bundleOf("affiliation", arrayList, "currency", "INR");
        bundleOf.putString("transaction_id", "Cart Activity");
        bundleOf.putDouble("value", this.totalPrice);
        // In this bundle the coupon key holds the item count and campaign holds the user name, the
        // same layout trackCouponEvent uses.
        bundleOf.putString("coupon", Integer.toString(this.cartItems.size()));
        bundleOf.putString("campaign", AppUtils.getUserName(this));
        AnalyticsHelper.logEventBundle(this, "mca_visit", bundleOf);
    }

    /**
     * Logs a coupon outcome bundle under the event name str2, with the coupon JSON as affiliation,
     * the outcome as transaction_id and the current total as value.
     */
    public final void trackCouponEvent(String str, String str2, String str3) {
        Bundle bundleOf = CommonHelper.bundleOf("affiliation", str, "currency", "INR");
        bundleOf.putString("transaction_id", str3);
        bundleOf.putDouble("value", this.totalPrice);
        bundleOf.putString("coupon", Integer.toString(this.cartItems.size()));
        bundleOf.putString("campaign", AppUtils.getUserName(this));
        AnalyticsHelper.logEventBundle(this, str2, bundleOf);
    }

    /**
     * Records a successful coupon; applyDiscount calls it only when tracking is on. It reads
     * cpcode into appliedCouponCode and sends status, name, discount, details, count, total and
     * entries to MoEHelper, then the mca_set bundle. A couponDiscount that is not numeric makes
     * the event throw, which is printed and skipped, while the bundle is still logged.
     */
    public final void trackCouponSuccess(String str) {
        String num = Integer.toString(this.cartItems.size());
        String arrayList = buildCartEntries().toString();
        try {
            JSONObject jSONObject = new JSONObject(str);
            if (jSONObject.has("cpcode")) {
                this.appliedCouponCode = jSONObject.getString("cpcode");
            }
        } catch (Exception unused) {
        }
        String d2 = Double.toString(this.totalPrice);
        String str3 = this.appliedCouponCode;
        String str4 = this.couponDiscount;
        String loginEmail = AppUtils.getLoginEmail(this);
        try {
            EventPayload eventProperties = new EventPayload();
            eventProperties.addAttribute("Coupon Status", "Success");
            eventProperties.addAttribute("Coupon Name", str3);
            eventProperties.addAttribute("Coupon Discount", Double.parseDouble(str4));
            eventProperties.addAttribute("Coupon Details", str);
            eventProperties.addAttribute("ItemCount", Integer.parseInt(num));
            eventProperties.addAttribute("Price", Double.parseDouble(d2));
            eventProperties.addAttribute("CartEntries", arrayList);
            eventProperties.addAttribute("Language", AppUtils.getAppLanguage(this));
            eventProperties.addAttribute("Email", loginEmail);
            eventProperties.addAttribute("User Name", AppUtils.getUserName(this));
            eventProperties.addAttribute("Application Name", getResources().getString(R.string.app_name_english));
            MoEHelper.getInstance(this).trackEvent("Coupon", eventProperties);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        trackCouponEvent(str, "mca_set", "Success");
    }

    /**
     * Before payment, splits the applied coupon discount evenly over the cart rows it covers and
     * writes each share into an offervalue field of the coupon JSON for the database. ALL divides
     * over every row and uses applyCoupon. A sku list or single sku collects the ids of matching
     * rows and uses applyCouponToCarts, e.g. a 90 discount over three matching rows gives 30.0 per
     * row. Nothing is written when no coupon is stored, the cart is empty, or a single sku is not
     * in the cart.
     */
    public void applyCouponToCartItems() {
        if (!Prefs.getString(this, "couponDetails").equals("")) {
            try {
                JSONObject jSONObject = new JSONObject(Prefs.getString(this, "couponDetails"));
                DailyHoroscopeDatabase dailyHoroscopeDatabase = new DailyHoroscopeDatabase(this);
                ArrayList<CartItem> arrayList = (ArrayList) dailyHoroscopeDatabase.getCartItems();
                if (arrayList.size() > 0) {
                    if (jSONObject.getString("sku").equals("ALL")) {
                        ArrayList arrayList2 = (ArrayList) dailyHoroscopeDatabase.getCartItems();
                        jSONObject.put("offervalue", String.valueOf(Double.parseDouble(this.couponDiscount) / arrayList2.size()));
                        dailyHoroscopeDatabase.applyCoupon(jSONObject.toString());
                        return;
                    }
                    if (jSONObject.getString("sku").contains(",")) {
                        String[] strArr = jSONObject.getString("sku").split(",");
                        ArrayList<String> arrayList3 = new ArrayList<>();
                        for (int i = 0; i < strArr.length; i++) {
                            String str = strArr[i];
                            if (this.cartSkus.contains(str)) {
                                List<CartItem> cartItemsBySku = dailyHoroscopeDatabase.getCartItemsBySku(str);
                                for (int i2 = 0; i2 < cartItemsBySku.size(); i2++) {
                                    arrayList3.add(cartItemsBySku.get(i2).id);
                                }
                            }
                        }
                        jSONObject.put("offervalue", String.valueOf(Double.parseDouble(this.couponDiscount) / arrayList3.size()));
                        dailyHoroscopeDatabase.applyCouponToCarts(jSONObject.toString(), arrayList3);
                        return;
                    }
                    String str2 = jSONObject.getString("sku");
                    if (this.cartSkus.contains(str2)) {
                        List<CartItem> cartItemsBySku2 = dailyHoroscopeDatabase.getCartItemsBySku(str2);
                        ArrayList<String> arrayList4 = new ArrayList<>();
                        for (int i3 = 0; i3 < cartItemsBySku2.size(); i3++) {
                            arrayList4.add(cartItemsBySku2.get(i3).id);
                        }
                        jSONObject.put("offervalue", String.valueOf(Double.parseDouble(this.couponDiscount) / arrayList4.size()));
                        dailyHoroscopeDatabase.applyCouponToCarts(jSONObject.toString(), arrayList4);
                    }
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Takes the coupon picked in CouponActivity. It clears any held coupon without a message, so
     * applyCoupon's one-coupon check passes, then requests the new one.
     */
    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i == this.couponRequestCode && intent != null && intent.hasExtra("COUPON") && intent.getStringExtra("COUPON") != null) {
            String stringExtra = intent.getStringExtra("COUPON");
            this.selectedCoupon = stringExtra;
            this.couponInput.setText(stringExtra);
            showCouponError("", this.errorCodeNotFound, "", "");
            applyCoupon();
        }
    }

    /**
     * Back mirrors finishWithTransition: it clears LauncherActivity.fromCart and closes with the
     * reverse animation.
     */
    @Override
    public void onBackPressed() {
        LauncherActivity.fromCart = false;
        finish();
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.applybtn:
                applyCoupon();
                return;
            case R.id.btnpayment:
                // Before paying, rewrites each row's amount in cartDataTable as its base price
                // minus its four stored discounts; e.g. 500 minus 50, 20, 0 and 30 stores 400.
                // Rows are read newest first by timeStamp.
                SQLiteDatabase writableDatabase = new DailyHoroscopeDatabase(this).getWritableDatabase();
                Cursor rawQuery = writableDatabase.rawQuery("SELECT * FROM cartDataTable ORDER BY timeStamp DESC", null);
                if (rawQuery != null && rawQuery.getCount() != 0 && rawQuery.moveToFirst()) {
                    do {
                        String string = rawQuery.getString(rawQuery.getColumnIndex("id"));
                        int parseInt = Integer.parseInt(rawQuery.getString(rawQuery.getColumnIndex("basePrice")));
                        int parseInt2 = Integer.parseInt(rawQuery.getString(rawQuery.getColumnIndex("defaultDiscount")));
                        int parseInt3 = Integer.parseInt(rawQuery.getString(rawQuery.getColumnIndex("appDiscount")));
                        int parseInt4 = Integer.parseInt(rawQuery.getString(rawQuery.getColumnIndex("subscriptionDiscount")));
                        int i = parseInt - (parseInt2 + parseInt3 + parseInt4 + Integer.parseInt(rawQuery.getString(rawQuery.getColumnIndex("couponDiscount"))));
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("amount", String.valueOf(i));
                        writableDatabase.update("cartDataTable", contentValues, "id = ?", new String[]{string});
                    } while (rawQuery.moveToNext());
                }
                if (rawQuery != null) {
                    rawQuery.close();
                }
                // With a coupon held, its share is written to the rows it covers. Without one,
                // couponCode is blanked on every row, so no earlier coupon goes into the payment.
                // Failures in either write are ignored.
                if (!Prefs.getString(this, "couponDetails").equals("")) {
                    try {
                        applyCouponToCartItems();
                    } catch (Exception unused) {
                    }
                } else {
                    DailyHoroscopeDatabase dailyHoroscopeDatabase2 = new DailyHoroscopeDatabase(this);
                    try {
                        SQLiteDatabase writableDatabase2 = dailyHoroscopeDatabase2.getWritableDatabase();
                        ContentValues contentValues2 = new ContentValues();
                        contentValues2.put("couponCode", "");
                        writableDatabase2.update("cartDataTable", contentValues2, null, null);
                        if (writableDatabase2.isOpen()) {
                            writableDatabase2.close();
                        }
                    } catch (Exception unused2) {
                    }
                }
                try {
                    if (!this.couponData.equals("")) {
                        JSONObject jSONObject = new JSONObject(this.couponData);
                        if (jSONObject.has("cpcode")) {
                            this.appliedCouponCode = jSONObject.getString("cpcode");
                        }
                    }
                } catch (Exception unused3) {
                }
                // The item count defaults to 0 when the cart list is absent or empty.
                String str2 = "0";
                List<CartItem> list = this.cartItems;
                if (list != null && list.size() > 0) {
                    str2 = Integer.toString(this.cartItems.size());
                }
                // These values are saved before PaymentActivity starts, so they hold the state of
                // this payment attempt.
                Prefs.putString(this, "cartItemCount", str2);
                Prefs.putString(this, "couponData", this.couponData);
                Prefs.putString(this, "couponName", this.appliedCouponCode);
                Prefs.putString(this, "couponDiscount", this.couponDiscount);
                Prefs.putString(this, "totalDiscount", Integer.toString(this.totalDiscountAmount));
                String arrayList = buildCartEntries().toString();
                String d2 = Double.toString(this.totalPrice);
                String str3 = this.appliedCouponCode;
                String str4 = this.couponDiscount;
                int i2 = this.totalDiscountAmount;
                String loginEmail = AppUtils.getLoginEmail(this);
                try {
                    EventPayload eventProperties = new EventPayload();
                    eventProperties.addAttribute("Product", "Cart");
                    eventProperties.addAttribute("Price", Double.parseDouble(d2));
                    eventProperties.addAttribute("Coupon Name", str3);
                    // null unless the coupon discount is a valid number
                    Double couponDiscountValue = null;
                    try {
                        couponDiscountValue = StringsKt.toDoubleOrNull(str4);
                    } catch (NumberFormatException unused4) {
                    }
                    eventProperties.addAttribute("Coupon Discount", couponDiscountValue);
                    eventProperties.addAttribute("CartEntries", arrayList);
                    eventProperties.addAttribute("Discount", i2);
                    eventProperties.addAttribute("Language", AppUtils.getAppLanguage(this));
                    eventProperties.addAttribute("Email", loginEmail);
                    eventProperties.addAttribute("ItemCount", Integer.parseInt(str2));
                    eventProperties.addAttribute("User Name", AppUtils.getUserName(this));
                    eventProperties.addAttribute("Application Name", getResources().getString(R.string.app_name_english));
                    MoEHelper.getInstance(this).trackEvent("Payment Initiate", eventProperties);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                Bundle bundleOf = CommonHelper.bundleOf("affiliation", arrayList, "currency", "INR");
                bundleOf.putString("transaction_id", "Cart Activity");
                bundleOf.putDouble("value", this.totalPrice);
                bundleOf.putString("coupon", Integer.toString(this.cartItems.size()));
                bundleOf.putString("campaign", AppUtils.getUserName(this));
                AnalyticsHelper.logEventBundle(this, "mca_pay_attempt", bundleOf);
                // Resets AppConstants.selectedTab to 0 and passes the payable total to
                // PaymentActivity as a string extra.
                AppConstants.selectedTab = 0;
                Intent intent = new Intent(this, PaymentActivity.class);
                intent.putExtra("TOTAL_AMOUNT", Double.toString(this.totalPrice));
                startActivity(intent);
                overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                return;
            case R.id.coupondelete:
                // Drops the coupon: clears the code, reply and discount, removes couponDetails,
                // swaps the discount views for the coupon entry views, and recounts. The recount
                // then finds no stored coupon and shows the plain total.
                this.appliedCouponCode = "";
                this.couponData = "";
                this.couponDiscount = "";
                Prefs.remove(this, "couponDetails");
                this.availableCard.setVisibility(View.GONE);
                this.applyCouponCard.setVisibility(View.VISIBLE);
                this.applyCouponLayout.setVisibility(View.VISIBLE);
                this.discountLayout.setVisibility(View.GONE);
                refreshCart();
                TextView textView = this.couponInput;
                if (textView != null) {
                    textView.setText("");
                    return;
                }
                return;
            case R.id.txtpromo:
                // The coupon list opens only when the config's couponSuggestion array is
                // non-empty; the pick returns through onActivityResult with couponRequestCode. A
                // missing array is printed and ignored.
                JSONObject horoscopeConfig = AppUtils.getHoroscopeConfig();
                try {
                    if (horoscopeConfig.getJSONArray("couponSuggestion").length() > 0) {
                        startActivityForResult(new Intent(this, CouponActivity.class), this.couponRequestCode);
                        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                        return;
                    }
                    return;
                } catch (JSONException e3) {
                    e3.printStackTrace();
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Builds the screen: binds views and click handlers and hides the discount views. For a
     * non-empty cart it loads the rows, counts totals, logs a view, then looks for a coupon to
     * apply. An empty cart shows only the empty layout.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.cart_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.cart));
        }
        toolbar.setNavigationIcon(R.drawable.backarrow);
        toolbar.setNavigationOnClickListener(new CartClickListener(this));
        this.rootLayout = (LinearLayout) findViewById(R.id.Layout);
        this.contentLayout = (LinearLayout) findViewById(R.id.contentlayout);
        this.paymentBlock = (LinearLayout) findViewById(R.id.paymentblock);
        this.couponBlock = (LinearLayout) findViewById(R.id.couponblock);
        this.priceDetailsCard = (CardView) findViewById(R.id.pricedetailsblock);
        this.couponCodeText = (TextView) findViewById(R.id.couponcode);
        Button applyButton = (Button) findViewById(R.id.applybtn);
        this.availableCard = (CardView) findViewById(R.id.availablecard);
        this.couponInput = (TextView) findViewById(R.id.txtpromo);
        this.expandIcon = (ImageView) findViewById(R.id.iv_expand);
        this.couponDeleteIcon = (ImageView) findViewById(R.id.coupondelete);
        this.applyCouponLayout = (LinearLayout) findViewById(R.id.applycouponlayout);
        this.applyCouponCard = (CardView) findViewById(R.id.layoutapplycoupon);
        this.discountLayout = (LinearLayout) findViewById(R.id.discountlayout);
        this.noEntryLayout = (LinearLayout) findViewById(R.id.no_entry);
        this.noDataText = (TextView) findViewById(R.id.tv_no_data);
        this.totalToPayText = (TextView) findViewById(R.id.totaltopaytxt);
        this.totalText = (TextView) findViewById(R.id.total);
        this.couponDiscountText = (TextView) findViewById(R.id.txtcoupondiscount);
        this.cartRecyclerView = (RecyclerView) findViewById(R.id.rv_cart_list);
        this.reportText = (TextView) findViewById(R.id.txtreport);
        this.promotionalText = (TextView) findViewById(R.id.txtpromotional);
        this.specialText = (TextView) findViewById(R.id.txtspecial);
        this.subsText = (TextView) findViewById(R.id.txtsubs);
        this.todayDiscountText = (TextView) findViewById(R.id.txttodaydiscount);
        this.paymentButton = (Button) findViewById(R.id.btnpayment);
        LinearLayout applyLayout = (LinearLayout) findViewById(R.id.applylayout);
        new ArrayList<>();
        this.paymentButton.setOnClickListener(this);
        applyLayout.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        this.couponDeleteIcon.setOnClickListener(this);
        this.couponInput.setOnClickListener(this);
        this.discountLayout.setVisibility(View.GONE);
        this.availableCard.setVisibility(View.GONE);
        this.cartRecyclerView.setHasFixedSize(true);
        // Vertical list (orientation 1), not reversed.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, 1, false);
        this.cartRecyclerView.setLayoutManager(linearLayoutManager);
        DailyHoroscopeDatabase dailyHoroscopeDatabase = new DailyHoroscopeDatabase(this);
        if (((ArrayList) dailyHoroscopeDatabase.getCartItems()).size() > 0) {
            this.noEntryLayout.setVisibility(View.GONE);
            this.paymentBlock.setVisibility(View.VISIBLE);
            this.contentLayout.setVisibility(View.VISIBLE);
            // cartItems is loaded only here, so with an empty cart it stays null.
            this.cartItems = dailyHoroscopeDatabase.getCartItems();
            this.cartAdapter = new CartAdapter(this, this.cartItems);
            this.cartRecyclerView.setAdapter(this.cartAdapter);
            updateTotals(this.cartItems);
            trackCartView();
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            String coupon;
            // the coupon may come from deep link data, the launch uri or a stored deep link
            if (extras != null && intent.hasExtra("deepLinkData") && extras.getString("deepLinkData") != null) {
                // Deep link data is a JSON string; a parse failure or a missing coupon key means
                // no coupon.
                String deepLinkData = extras.getString("deepLinkData");
                try {
                    JSONObject jSONObject = new JSONObject(deepLinkData);
                    if (jSONObject.has("coupon")) {
                        coupon = jSONObject.getString("coupon");
                    } else {
                        coupon = "";
                    }
                } catch (Exception unused) {
                    coupon = "";
                }
            } else if (getIntent().getData() != null) {
                Uri data = getIntent().getData();
                // From a launch uri, only the coupon query parameter is read.
                if (data.getQueryParameterNames().contains("coupon")) {
                    coupon = data.getQueryParameter("coupon");
                } else {
                    coupon = "";
                }
            } else if (!Prefs.getString(this, "deepLinkCoupon").equals("")) {
                coupon = Prefs.getString(this, "deepLinkCoupon");
            } else {
                coupon = "";
            }
            // A found coupon is shown in the field, and any held coupon is cleared without a
            // message so applyCoupon's one-coupon check passes. The stored deepLinkCoupon is
            // removed whichever source supplied the code, so it is used once.
            if (!coupon.equals("")) {
                this.applyCouponLayout.setVisibility(View.VISIBLE);
                this.couponInput.setText(coupon);
                showCouponError("", this.errorCodeNotFound, "", "");
                Prefs.remove(this, "deepLinkCoupon");
                applyCoupon();
            }
        } else {
            this.noEntryLayout.setVisibility(View.VISIBLE);
            this.paymentBlock.setVisibility(View.GONE);
            this.contentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Toolbar item handling is left to the base class; the back arrow uses CartClickListener
     * instead.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Returns true without inflating a menu, so no option items appear.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
