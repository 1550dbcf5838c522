/*
 * Tests the OTP fragment on its own: filling the code from an incoming SMS and checking the mobile
 * number. Before each test, the fragment is hosted in a themed activity and wraps a bank list
 * fragment for an amount of 100. SMS messages are built as raw PDUs and handed straight to the
 * fragment's SMS receiver. The tests check which digits are taken from a message, that a typed
 * code is kept, and the number check before the OTP step.
 */
package app.payment.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import com.payumoney.core.entity.CardDetail;
import com.payumoney.core.response.BinDetail;

import app.payment.activity.NetworkAwareActivity;

@RunWith(RobolectricTestRunner.class)
public class OtpFragmentTest {
    private OtpFragment otp;

    @Before
    public void open() {
        ActivityController<NetworkAwareActivity> controller = Robolectric.buildActivity(NetworkAwareActivity.class);
        // The theme goes on the unstarted activity, so the views inflated during setup use it.
        controller.get().setTheme(com.alvorio.horoscope.malayalam.R.style.AppTheme);
        NetworkAwareActivity activity = controller.setup().get();
        HashMap<String, String> params = new HashMap<>();
        params.put("amount", "100");
        // The bank list fragment is built with no saved cards and no card details.
        otp = OtpFragment.newInstance(BankListFragment.newInstance(params, new java.util.ArrayList<CardDetail>(), new HashMap<String, BinDetail>()));
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, otp).commitNow();
    }

    /** An SMS-DELIVER PDU in the GSM 7-bit alphabet from number 1234. */
    private static byte[] pdu(String body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b : new int[]{0x00, 0x04, 0x04, 0x81, 0x21, 0x43, 0x00, 0x00, 0x62, 0x21, 0x51, 0x00, 0x00, 0x00, 0x00, body.length()}) {
            out.write(b);
        }
        // Packs each character's low 7 bits after the bits already waiting, lowest first, and
        // writes whole bytes as soon as 8 bits collect. The 35-character body below is 245 bits:
        // 30 full bytes plus 5 bits left over.
        int bits = 0, acc = 0;
        for (char c : body.toCharArray()) {
            acc |= (c & 0x7F) << bits;
            bits += 7;
            while (bits >= 8) {
                out.write(acc & 0xFF);
                acc >>>= 8;
                bits -= 8;
            }
        }
        // Writes the leftover bits as one last byte, giving 31 bytes for the 35-character body.
        if (bits > 0) {
            out.write(acc & 0xFF);
        }
        return out.toByteArray();
    }

    private void receive(String body) {
        // Marks the SMS as 3GPP format, and calls the receiver directly instead of broadcasting.
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[]{pdu(body)});
        sms.putExtra("format", "3gpp");
        new OtpSmsReceiver(otp).onReceive(otp.getActivity(), sms);
    }

    @Test
    public void smsFillsTheSixDigitCodeNotDigitsOfALongerNumber() {
        // The eight-digit transaction number must not be taken, either whole or in part.
        receive("482913 is your OTP for txn 12345678");
        assertEquals("482913", otp.otpEditText.getText().toString());
    }

    @Test
    public void smsDoesNotOverwriteATypedCode() {
        otp.otpEditText.setText("111111");
        receive("Your OTP is 482913");
        assertEquals("111111", otp.otpEditText.getText().toString());
    }

    @Test
    public void mobileNumberMustMatchTheRuleBeforeTheOtpStep() {
        // Five digits keep submit disabled; ten digits enable it.
        otp.inputEditText.setText("12345");
        assertFalse(otp.submitButton.isEnabled());
        otp.inputEditText.setText("9876543210");
        assertTrue(otp.submitButton.isEnabled());
        otp.submitButton.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Submitting moves to the OTP step, which locks the number field and disables resend at
        // first.
        assertTrue(otp.isImageFlipped);
        assertFalse(otp.inputEditText.isEnabled());
        assertFalse(otp.resendButton.isEnabled());
    }
}
