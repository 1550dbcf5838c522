/*
 * A single test walks a consultation checkout across several screens. Each next screen is built
 * from the intent the previous one launched: astrologer list, details, consultation form, cart,
 * payment chooser, then PayU's activity. The gateway is left with back, and its result is fed to
 * the payment screen by hand, as the framework would. Finally the test checks the cancel report
 * stored in "paymentData", its removal once the backend answers, and the failure screen.
 */
package com.alvorio.dailyhoroscope.view.prediction.activity;

import static com.alvorio.dailyhoroscope.view.prediction.useractivity.UserAddNewTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.consultancy.astrologer.AstrologerFragment;
import app.consultancy.astrologer.AstrologerFragmentTest;
import app.content.DailyHoroscopeDatabase;
import app.model2.NotificationRecord;
import app.prefs.Prefs;

import com.alvorio.dailyhoroscope.view.consultancy.activity.AstrologerDetails;
import com.alvorio.dailyhoroscope.view.consultancy.activity.PaymentFailed;
import com.alvorio.dailyhoroscope.view.consultancy.activity.StartConsultation;
import com.alvorio.horoscope.malayalam.R;
import com.google.firebase.auth.FirebaseAuth;
import com.payumoney.core.entity.TransactionResponse;
import com.payumoney.sdkui.ui.activities.PayUmoneyActivity;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Checkout of a consultation: the form puts it in the cart, the cart opens the payment chooser, PayU's screen is closed
 * unpaid, the cancel report reaches the backend stand-in and the consultation's feedback screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {

    @Test
    public void cancelledConsultationPaymentIsReportedAndOpensItsFeedbackScreen() throws Exception {
        // Starts signed out of Firebase, so the checkout runs without an account.
        FirebaseAuth.getInstance().signOut();
        AppCompatActivity list = AstrologerFragmentTest.listShown();
        NotificationRecord user = new NotificationRecord();
        user.userName = "Anu";
        user.userPlaceJson = "{\"name\":\"Anu\"}";
        user.defaultValue = "Female";
        // Inserts a profile and stores its row id as the current profile id, so the later screens
        // have a current profile.
        long profileId = new DailyHoroscopeDatabase(list).insertUser(user);
        list.getSharedPreferences(Prefs.FILE, Activity.MODE_PRIVATE).edit().putLong("currentProfileId", profileId).commit();

        CartActivityTest.layout(list.getWindow().getDecorView());
        // Opens the first astrologer in the list after layout has created its view holders.
        AstrologerFragment.astrologerList.findViewHolderForAdapterPosition(0).itemView.performClick();
        AstrologerDetails details = Robolectric.buildActivity(AstrologerDetails.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // After layout, the first service and the second language are chosen before payment.
        CartActivityTest.layout(details.getWindow().getDecorView());
        ((RecyclerView) details.findViewById(R.id.recyclerViewService)).findViewHolderForAdapterPosition(0).itemView.performClick();
        ((Spinner) details.findViewById(R.id.spinnerLanguageList)).setSelection(1);
        details.findViewById(R.id.btn_payment).performClick();

        // The consultation form is built from the intent the details screen launched.
        StartConsultation form = Robolectric.buildActivity(StartConsultation.class, shadowOf(details).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.txt_city)).setText("Kochi");
        ((EditText) form.findViewById(R.id.txt_occupation)).setText("Teacher");
        ((EditText) form.findViewById(R.id.txt_mobile_number)).setText("9123456780");
        ((EditText) form.findViewById(R.id.txt_description)).setText("When will I marry?");
        form.findViewById(R.id.btn_consult_payment).performClick();
        // The form adds the item to the cart and finishes; the cart is built from its launch.
        waitFor(form::isFinishing);
        CartActivity cart = Robolectric.buildActivity(CartActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
        CartActivityTest.layout(cart.getWindow().getDecorView());

        cart.findViewById(R.id.btnpayment).performClick();
        Intent chooser = shadowOf(cart).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), chooser.getComponent().getClassName());
        // The total is passed as the string "499.0", and the stored cart count is "1".
        assertEquals("499.0", chooser.getStringExtra("TOTAL_AMOUNT"));
        assertEquals("1", Prefs.getString(cart, "cartItemCount"));

        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, chooser).setup().get();
        // The second payment option reveals the phone layout.
        payment.findViewById(R.id.payment_option_second).performClick();
        assertEquals(View.VISIBLE, payment.phoneLayout.getVisibility());
        // Five digits are refused with an error on the input; the ten-digit number below passes.
        payment.phoneInput.setText("98765");
        payment.findViewById(R.id.payment_phone_continue).performClick();
        assertNotNull(payment.phoneInput.getError());
        payment.phoneInput.setText("9876543210");
        payment.findViewById(R.id.payment_phone_continue).performClick();

        ShadowActivity.IntentForResult gateway = null;
        // Polls for the result-launch that carries PayU's payment request code, skipping any other
        // launch.
        for (int i = 0; i < 100 && (gateway == null || gateway.requestCode != PayUmoneyFlowManager.REQUEST_CODE_PAYMENT); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            gateway = shadowOf(payment).getNextStartedActivityForResult();
        }
        assertEquals(PayUmoneyFlowManager.REQUEST_CODE_PAYMENT, gateway.requestCode);
        PayUmoneyActivity payU = Robolectric.buildActivity(PayUmoneyActivity.class, gateway.intent).setup().get();
        // Waits for PayU's fragment to attach, so back is handled by its own screen.
        waitFor(() -> payU.getSupportFragmentManager().findFragmentById(android.R.id.content) != null);
        // the user leaves PayU's screen with back, unpaid
        payU.onBackPressed();
        assertTrue(payU.isFinishing());
        // The gateway returns RESULT_OK even when the payment is cancelled; the outcome travels in
        // the transaction response.
        assertEquals(Activity.RESULT_OK, shadowOf(payU).getResultCode());
        TransactionResponse returned = shadowOf(payU).getResultIntent().getParcelableExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE);
        assertEquals(TransactionResponse.TransactionStatus.CANCELLED, returned.getTransactionStatus());
        // Delivers PayU's result to the payment screen, as onActivityResult would be called.
        shadowOf(payment).receiveResult(gateway.intent, shadowOf(payU).getResultCode(), shadowOf(payU).getResultIntent());

        // kept for resend until the backend has answered, then dropped
        JSONObject report = new JSONObject(payment.getSharedPreferences("paymentData", Context.MODE_PRIVATE).getString("paymentData", "{}"));
        // The report exists before the backend answers, with status "userCancelled" and the
        // consultation sku.
        assertEquals("userCancelled", report.getString("status"));
        assertEquals("CONS_PHONE", report.getString("sku"));
        // Once the backend has answered, the key is removed, so the default "" is read.
        waitFor(() -> !payment.getSharedPreferences("paymentData", Context.MODE_PRIVATE).contains("paymentData"));
        assertEquals("", payment.getSharedPreferences("paymentData", Context.MODE_PRIVATE).getString("paymentData", ""));
        // The cancelled payment leads to the PaymentFailed screen.
        assertEquals(PaymentFailed.class.getName(), shadowOf(payment).getNextStartedActivity().getComponent().getClassName());
        // Choosing the second option recorded the method as "paytm".
        assertEquals("paytm", payment.paymentMethod);
    }
}
