/*
 * Checks the shipping-address screen that opens after a paid printed-book order. The test sets up
 * a server user id, a current profile and a one-item cart, then opens the screen with the payment
 * extras and submits the form three times. A short pincode and a mobile number with a space each
 * raise a toast and show no dialog. The valid form shows a dialog, and the test polls until the
 * cart is empty and the pending paymentData entry is gone. It then asks the server's purchase
 * history for the order id and sku.
 */
package com.alvorio.dailyhoroscope.view.prediction.activity;

import static com.alvorio.dailyhoroscope.view.prediction.useractivity.UserAddNewTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import app.content.DailyHoroscopeDatabase;
import app.model2.NotificationRecord;
import app.prefs.Prefs;
import app.util.AppUtils;

import com.alvorio.horoscope.malayalam.R;

import common.helper.CommonHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The address for a printed book after its payment: each field is checked, then the order goes to the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShippingAddressActivityTest {

    @Test
    public void addressIsCheckedThenTheOrderReachesTheBackend() throws Exception {
        // A bare activity only supplies a Context for the database, the preferences and the cart
        // helper.
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        // nanoTime makes the order id and user id unique per run, so the history search at the end
        // finds this run's order and not an earlier one kept on the server.
        String order = "ORD" + System.nanoTime();
        AppUtils.saveServerUserId(app, "u" + System.nanoTime());
        NotificationRecord user = new NotificationRecord();
        user.userName = "Anu";
        user.userPlaceJson = "{\"name\":\"Anu\",\"dob\":\"05-03-1990\"}";
        DailyHoroscopeDatabase db = new DailyHoroscopeDatabase(app);
        // The current profile is chosen by writing the row id from insertUser into
        // currentProfileId; the name field is expected to be prefilled from it.
        app.getSharedPreferences(Prefs.FILE, Activity.MODE_PRIVATE).edit().putLong("currentProfileId", db.insertUser(user)).commit();
        db.saveTempUser(user);
        // One cart line for sku PCOL at 1499, which must be removed once the order is placed.
        CartActivityTest.addToCart("Book", "PCOL", "1499", "0", "0");

        // as the Paytm screen opens it after a paid order
        Intent paid = new Intent(app, ShippingAddressActivity.class).putExtra("transactionResponse", "{}").putExtra("pg", "paytm")
                .putExtra("price", "1499").putExtra("sku", "PCOL").putExtra("reqid", "").putExtra("orderid", order).putExtra("txnid", order);
        ShippingAddressActivity shipping = Robolectric.buildActivity(ShippingAddressActivity.class, paid).setup().get();
        assertEquals("Anu", shipping.nameField.getText().toString());
        shipping.addressField.setText("12 Temple Road");
        shipping.districtField.setText("Ernakulam");
        shipping.stateField.setText("Kerala");
        // Five digits, one short of the six-digit pincode accepted later, so the pincode check
        // fails first.
        shipping.pincodeField.setText("6820");
        shipping.mobileField.setText("9876543210");
        shipping.findViewById(R.id.btnProceed).performClick();
        assertEquals(shipping.getString(R.string.pincode_validation_error), ShadowToast.getTextOfLatestToast());
        shipping.pincodeField.setText("682001");
        // Ten digits but with a space, so the mobile check rejects it even though the pincode now
        // passes.
        shipping.mobileField.setText("98765 4321");
        shipping.findViewById(R.id.btnProceed).performClick();
        assertEquals(shipping.getString(R.string.mobile_err), ShadowToast.getTextOfLatestToast());
        // No dialog yet: neither rejected submit got as far as sending the order.
        assertEquals(null, ShadowDialog.getLatestDialog());

        shipping.mobileField.setText("9876543210");
        shipping.findViewById(R.id.btnProceed).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Both conditions are polled because the cart clearing and the removal of the pending
        // payment data happen asynchronously.
        waitFor(() -> db.getCartItems().isEmpty() && !shipping.getSharedPreferences("paymentData", Activity.MODE_PRIVATE).contains("paymentData"));
        assertEquals(0, db.getCartItems().size());

        // The history is requested by posting rt set to the MD5 hash of PURCHASE_HISTORY through
        // the cart test's helper.
        String history = CartActivityTest.post(app, CommonHelper.hashMapOf("rt", AppUtils.md5Hash("PURCHASE_HISTORY")));
        // The whole response is the failure message, so a miss shows what the server returned.
        assertTrue(history, history.contains("\"order_id\":\"" + order + "\"") && history.contains("PCOL"));
    }
}
