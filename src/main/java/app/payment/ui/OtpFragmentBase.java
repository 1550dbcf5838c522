package app.payment.ui;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * A payment screen that waits for an OTP: while it is shown, an incoming SMS fills otpEditText
 * (OtpSmsReceiver), and the resend button comes back RESEND_DELAY_MS after each send.
 */
public class OtpFragmentBase extends Fragment {
    public static final long RESEND_DELAY_MS = 30000;

    public Button resendButton;
    public EditText otpEditText;
    public TextView errorText;
    public BroadcastReceiver smsReceiver;

    @Override
    public void onResume() {
        super.onResume();
        if (smsReceiver == null && getActivity() != null) {
            smsReceiver = new OtpSmsReceiver(this);
            getActivity().registerReceiver(smsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
        }
    }

    @Override
    public void onPause() {
        // OtpSmsReceiver clears smsReceiver once it has unregistered itself.
        if (smsReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }
        super.onPause();
    }

    /** Greys out the resend button until EnableButtonTask restores it. */
    public void holdResend() {
        resendButton.setEnabled(false);
        resendButton.setClickable(false);
        new Handler(Looper.getMainLooper()).postDelayed(new EnableButtonTask(this), RESEND_DELAY_MS);
    }
}
