/*
 * Tests the cart screen against the backend. The helpers add rows through CartStore as the
 * confirm-profile screen does, post requests through ApiRequester, and lay out the window at a
 * fixed size so RecyclerView rows exist. The tests check the totals over the rows and that a
 * second coupon is refused while one is stored. They also check that removing a row works the
 * coupon out again, and how coupons returned from the coupon list are handled. Other tests cover
 * button visibility when one holder is rebound, the profile chosen for a single row, and coupon
 * expiry against today's date.
 */
package com.alvorio.dailyhoroscope.view.prediction.activity;

import static com.alvorio.dailyhoroscope.view.prediction.useractivity.UserAddNewTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import app.analytics.CartStore;
import app.banners.pager.CartAdapter;
import app.horoscope.callback.HoroscopeLoaderTest;
import app.model2.CartItem;
import app.prefs.Prefs;

import com.alvorio.horoscope.malayalam.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The cart: rows and totals, removing a row, coupons from the backend stand-in (needs stubs/backend/start.sh). */
@RunWith(RobolectricTestRunner.class)
public class CartActivityTest {

    /** Posts to the backend stand-in as the app does and waits for its reply ("" on an error). */
    static String post(android.content.Context context, java.util.HashMap<String, String> params) throws InterruptedException {
        // A single-element array lets the anonymous listener hand back the reply; null means no
        // answer yet and an empty string means an error.
        String[] reply = {null};
        new app.account.auth.ApiRequester(new app.account.auth.ResponseListener() {
            @Override
            public void onResponse(String response) {
                reply[0] = response;
            }

            @Override
            public void onError(com.android.volley.VolleyError error) {
                reply[0] = "";
            }
        }).request(context, "https://apps.example/api/appcontroller.php", params);
        waitFor(() -> reply[0] != null);
        return reply[0];
    }

    /** Adds a report to the cart as the confirm-profile screen does. */
    static void addToCart(String name, String sku, String base, String promo, String special) throws InterruptedException {
        boolean[] saved = {false};
        // The price paid for a row is base minus promo minus special; for example, 999 - 200 - 100
        // = 699 for the life report used below.
        new CartStore(result -> saved[0] = true).saveProduct(RuntimeEnvironment.getApplication(), name, sku,
                String.valueOf(Integer.parseInt(base) - Integer.parseInt(promo) - Integer.parseInt(special)), "{\"name\":\"Anu\",\"dob\":\"05-03-1990\"}", "",
                "ENG", base, promo, special, "0", "0", "", "15-12-2026 10:00", "0", "", "");
        // saveProduct reports through its callback, so the flag is polled until the row is stored.
        waitFor(() -> saved[0]);
    }

    public static void layout(View root) {
        // Measures and lays out the root at exactly 480 by 3000 pixels, so the RecyclerView binds
        // its rows and findViewHolderForAdapterPosition can return them.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 3000);
    }

    static CartActivity open() throws InterruptedException {
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        layout(cart.getWindow().getDecorView());
        return cart;
    }

    @Test
    public void totalsFollowTheRowsAndOnlyOneCouponAtATime() throws Exception {
        addToCart("Life Report", "LI", "999", "200", "100");
        addToCart("Career Report", "CP", "599", "100", "50");
        CartActivity cart = open();
        assertEquals(2, cart.cartAdapter.getItemCount());
        // Totals over the two rows: report 999 + 599 = 1598, promotional 200 + 100 = 300, special
        // 100 + 50 = 150, to pay 1598 - 300 - 150 = 1148.
        assertEquals("₹1598", cart.reportText.getText().toString());
        assertEquals("₹300", cart.promotionalText.getText().toString());
        assertEquals("₹150", cart.specialText.getText().toString());
        assertEquals("₹1148", cart.totalToPayText.getText().toString());

        // FLAT50: 50 off each LI, CP or WL row
        cart.couponInput.setText("FLAT50");
        cart.findViewById(R.id.applybtn).performClick();
        // The coupon counts as applied once its details are saved to couponDetails in Prefs.
        waitFor(() -> !Prefs.getString(cart, "couponDetails").isEmpty());
        // FLAT50 takes 50 off each of the two rows, 100 in all, so the total drops from 1148 to
        // 1048.
        assertEquals("₹100", cart.couponDiscountText.getText().toString());
        assertEquals("₹1048", cart.totalToPayText.getText().toString());

        cart.couponInput.setText("WELCOME10");
        cart.findViewById(R.id.applybtn).performClick();
        // While a coupon is stored, a second one is refused with the coupon_one_time message, and
        // the stored code stays FLAT50.
        assertEquals(cart.getString(R.string.coupon_one_time), ShadowToast.getTextOfLatestToast());
        assertEquals("FLAT50", new org.json.JSONObject(Prefs.getString(cart, "couponDetails")).getString("cpcode"));

        // Holder 1 is the career row; deleting it asks for confirmation in an AlertDialog, whose
        // positive button is pressed next.
        CartAdapter.CartViewHolder career = (CartAdapter.CartViewHolder) cart.cartRecyclerView.findViewHolderForAdapterPosition(1);
        career.deleteButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, cart.cartAdapter.getItemCount());
        // Only the life report's base of 999 is left in the report total.
        assertEquals("₹999", cart.reportText.getText().toString());
        // the coupon stays and is worked out again on what is left: 699 - 50
        assertEquals("₹649", cart.totalToPayText.getText().toString());

        // a coupon picked from the list replaces the stored one on the rows' total (699 - 70), and that total is paid
        cart.onActivityResult(cart.couponRequestCode, Activity.RESULT_OK, new Intent().putExtra("COUPON", "WELCOME10"));
        waitFor(() -> Prefs.getString(cart, "couponDetails").contains("WELCOME10"));
        assertEquals("₹629", cart.totalToPayText.getText().toString());
        cart.findViewById(R.id.btnpayment).performClick();
        // The payment screen gets the total as a float string, so 629 arrives as "629.0".
        assertEquals("629.0", shadowOf(cart).getNextStartedActivity().getStringExtra("TOTAL_AMOUNT"));
        // an unknown one leaves no coupon applied and the rows' total
        cart.onActivityResult(cart.couponRequestCode, Activity.RESULT_OK, new Intent().putExtra("COUPON", "NOSUCH"));
        // The toast comes only after the backend replies, so the test waits for its text before it
        // checks the layout.
        waitFor(() -> "Invalid coupon code".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, cart.discountLayout.getVisibility());
        assertEquals("₹699", cart.totalToPayText.getText().toString());
    }

    @Test
    public void aRowWithoutACouponShowsEditAndSelectInAHolderThatShowedOneWithACoupon() {
        // The two items differ, apart from names and prices, in the two fields before the empty
        // one near the end: the first has 30 and a coupon code, the second 0 and no code.
        CartItem coupon = new CartItem("Life Report", "LI", "699", "{}", "", "ENG", "999", "200", "100", "0", "30", "SAVE30", "", "0", "", "");
        CartItem plain = new CartItem("Career Report", "CP", "449", "{}", "", "ENG", "599", "100", "50", "0", "0", "", "", "0", "", "");
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        CartAdapter adapter = new CartAdapter(cart, new ArrayList<>(Arrays.asList(coupon, plain)));
        // One holder is created and bound to both positions in turn, as recycling does, so the
        // visibility set for the coupon row must be undone for the plain row.
        CartAdapter.CartViewHolder row = adapter.onCreateViewHolder(new FrameLayout(cart), 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals(View.GONE, row.editButton.getVisibility());
        adapter.onBindViewHolder(row, 1);
        assertEquals(View.VISIBLE, row.editButton.getVisibility());
        assertEquals(View.VISIBLE, row.selectButton.getVisibility());
    }

    @Test
    public void aProfilePickedForOneRowIsNotCheckedOutWithAnother() throws Exception {
        // The saved profile's timestamp is the value the picker stores in a row's profileIndex.
        long picked = HoroscopeLoaderTest.saveProfile(RuntimeEnvironment.getApplication()).timestamp;
        addToCart("Life Report", "LI", "999", "200", "100");
        addToCart("Career Report", "CP", "599", "100", "50");
        CartActivity cart = open();
        // Profile names load asynchronously, and the select dialog lists them, so the test waits
        // until they exist.
        waitFor(() -> !cart.cartAdapter.profileNames.isEmpty());
        ((CartAdapter.CartViewHolder) cart.cartRecyclerView.findViewHolderForAdapterPosition(0)).selectButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Picking dialog item 0 sets row 0's profileIndex to the picked profile's timestamp as a
        // string.
        assertEquals(String.valueOf(picked), cart.cartAdapter.cartItems.get(0).profileIndex);

        // the other row goes on with its own profile
        ((CartAdapter.CartViewHolder) cart.cartRecyclerView.findViewHolderForAdapterPosition(1)).editButton.performClick();
        Intent checkout = shadowOf(cart).getNextStartedActivity();
        assertEquals(ConfirmProfileActivity.class.getName(), checkout.getComponent().getClassName());
        // Row 1 still passes "0" as profileindex to checkout, so the pick made for row 0 has not
        // reached it.
        assertEquals("0", checkout.getStringExtra("profileindex"));
    }

    @Test
    public void anExpiredCouponIsRefusedAndOneValidUntilTodayIsTaken() throws Exception {
        addToCart("Life Report", "LI", "999", "200", "100");
        CartActivity cart = open();
        // A 10 percent cart coupon for all SKUs; format fills in validity_till.
        String coupon = "{\"ctype\":\"Percentage\",\"offer_value\":\"10\",\"sku\":\"ALL\",\"dtype\":\"Cart\",\"minamount\":\"100\","
                + "\"device\":\"app\",\"qty\":\"5\",\"cpcode\":\"WELCOME10\",\"status\":true,\"validity_till\":\"%s\"}";
        // Yesterday is now minus 86400000 ms, one day, formatted dd-MM-yyyy like validity_till.
        String yesterday = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(new Date(System.currentTimeMillis() - 86400000L));
        String today = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(new Date());

        cart.processCouponDetails(String.format(coupon, yesterday), true);
        // The expired coupon leaves nothing stored and the total at 999 - 200 - 100 = 699.
        assertEquals("", Prefs.getString(cart, "couponDetails"));
        assertEquals(View.GONE, cart.discountLayout.getVisibility());
        assertEquals("₹699", cart.totalToPayText.getText().toString());

        // A coupon valid until today is still taken, so its last day counts as valid.
        cart.processCouponDetails(String.format(coupon, today), true);
        assertEquals(View.VISIBLE, cart.discountLayout.getVisibility());
        // Ten percent of 699 is 69.9, which is shown as ₹70, and the total to pay as ₹629.
        assertEquals("₹70", cart.couponDiscountText.getText().toString());
        assertEquals("₹629", cart.totalToPayText.getText().toString());
    }
}
