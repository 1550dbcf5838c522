/*
 * Handles the keyboard's Done action on the OTP fragment's input. It hides the soft keyboard,
 * then, while the activity is alive, either submits the input or reports it as invalid through the
 * host fragment.
 */
package app.payment.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import sdk.payment.ui.view.util.KeyboardUtils;

public class DoneActionListener implements TextView.OnEditorActionListener {
    public final OtpFragment host;

    public DoneActionListener(OtpFragment host) {
        this.host = host;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            KeyboardUtils.hideKeyboard(host.getActivity(), this.host.inputEditText.getWindowToken());
            // The keyboard is hidden before this check, so it closes even when the activity is
            // finishing and nothing gets submitted.
            if (host.getActivity() != null && !host.getActivity().isFinishing()) {

                if (OtpFragment.validateInput(this.host)) {
                    host.submitButton.setEnabled(true);
                    host.submitButton.getBackground().setAlpha(255);
                    host.submit();
                    handled = true;
                } else {
                    host.onInvalidInput();
                }
            }
        }
        return handled;
    }
}
