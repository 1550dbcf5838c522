/*
 * Countdown that writes Request OTP in Ns to the shared phoneNumberText on each tick, then hides
 * that label and shows the resend button when it finishes.
 */
package app.webview;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

public final class ResendOtpTimer extends CountDownTimer {
    public ResendOtpTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override  // android.os.CountDownTimer
    public void onFinish() {
        TextView phoneNumberText = OtpSession.phoneNumberText;
        phoneNumberText.setVisibility(View.GONE);
        OtpSession.getResend().setVisibility(View.VISIBLE);
        OtpSession.resendCountdown = 30;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        TextView phoneNumberText = OtpSession.phoneNumberText;
        phoneNumberText.setText(new StringBuilder("Request OTP in ").append(String.valueOf(OtpSession.resendCountdown)).append("s").toString());
        // The counter is kept apart from millisUntilFinished, so the text follows the number of
        // ticks rather than the time left.
        OtpSession.resendCountdown--;
    }
}
