package com.alvorio.dailyhoroscope.view.prediction.activity;

import static com.alvorio.dailyhoroscope.view.prediction.useractivity.UserAddNewTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.content.DailyHoroscopeDatabase;
import app.model2.NotificationRecord;
import app.prefs.Prefs;

import com.alvorio.dailyhoroscope.view.consultancy.activity.PaymentFailed;
import com.alvorio.horoscope.malayalam.R;
import com.payumoney.sdkui.ui.activities.PayUmoneyActivity;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Checkout: the cart opens the payment chooser, PayU's screen is left unpaid, and the cancel report reaches the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {

    @Test
    public void cancelledPayUPaymentIsReportedAndTheNextOptionOffered() throws Exception {
        CartActivityTest.addToCart("Life Report", "LI", "999", "200", "100");
        CartActivity cart = CartActivityTest.open();
        NotificationRecord user = new NotificationRecord();
        user.userName = "Anu";
        user.userPlaceJson = "{\"name\":\"Anu\"}";
        long profileId = new DailyHoroscopeDatabase(cart).insertUser(user);
        cart.getSharedPreferences(Prefs.FILE, Activity.MODE_PRIVATE).edit().putLong("currentProfileId", profileId).commit();

        cart.findViewById(R.id.btnpayment).performClick();
        Intent chooser = shadowOf(cart).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), chooser.getComponent().getClassName());
        assertEquals("699.0", chooser.getStringExtra("TOTAL_AMOUNT"));
        assertEquals("1", Prefs.getString(cart, "cartItemCount"));

        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, chooser).setup().get();
        payment.findViewById(R.id.payment_option_second).performClick();
        assertEquals(View.VISIBLE, payment.phoneLayout.getVisibility());
        payment.phoneInput.setText("98765");
        payment.findViewById(R.id.payment_phone_continue).performClick();
        assertNotNull(payment.phoneInput.getError());
        payment.phoneInput.setText("9876543210");
        payment.findViewById(R.id.payment_phone_continue).performClick();

        ShadowActivity.IntentForResult gateway = null;
        for (int i = 0; i < 100 && (gateway == null || gateway.requestCode != PayUmoneyFlowManager.REQUEST_CODE_PAYMENT); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            gateway = shadowOf(payment).getNextStartedActivityForResult();
        }
        assertEquals(PayUmoneyFlowManager.REQUEST_CODE_PAYMENT, gateway.requestCode);
        PayUmoneyActivity payU = Robolectric.buildActivity(PayUmoneyActivity.class, gateway.intent).setup().get();
        shadowOf(payment).receiveResult(gateway.intent, shadowOf(payU).getResultCode(), shadowOf(payU).getResultIntent());

        // kept for resend until the backend has answered, then dropped
        JSONObject report = new JSONObject(payment.getSharedPreferences("paymentData", Context.MODE_PRIVATE).getString("paymentData", "{}"));
        assertEquals("userCancelled", report.getString("status"));
        assertEquals("LI", report.getString("sku"));
        waitFor(() -> !payment.getSharedPreferences("paymentData", Context.MODE_PRIVATE).contains("paymentData"));
        assertEquals("", payment.getSharedPreferences("paymentData", Context.MODE_PRIVATE).getString("paymentData", ""));
        assertEquals("paytm", payment.paymentMethod);
    }

    @Test
    public void cancelledConsultationPaymentOpensItsFeedbackScreen() {
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, new Intent().putExtra("TOTAL_AMOUNT", "499.0")).setup().get();
        Prefs.putBoolean(payment, "consultancyPurchase", true);
        payment.onActivityResult(PayUmoneyFlowManager.REQUEST_CODE_PAYMENT, Activity.RESULT_CANCELED, null);
        assertEquals(PaymentFailed.class.getName(), shadowOf(payment).getNextStartedActivity().getComponent().getClassName());
    }
}
