/*
 * Runnable that re-enables the host's resend button, makes it clickable and colours its text with
 * the primary green resource, but only while the host's activity exists and is not finishing.
 */
package app.payment.ui;

import payment.flow.R;

public class EnableButtonTask implements Runnable {
    public final OtpFragmentBase host;

    public EnableButtonTask(OtpFragmentBase host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (this.host.getActivity() != null && !this.host.getActivity().isFinishing()) {
            this.host.resendButton.setEnabled(true);
            this.host.resendButton.setClickable(true);
            OtpFragmentBase otpFragmentBase = this.host;
            otpFragmentBase.resendButton.setTextColor(otpFragmentBase.getActivity().getResources().getColor(R.color.primary_green));
        }
    }
}
