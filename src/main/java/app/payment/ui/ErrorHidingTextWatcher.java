/*
 * Text watcher for the OTP fragment's input. Any non-empty edit hides a visible input error, and
 * after each change the host re-runs its input validation.
 */
package app.payment.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

public class ErrorHidingTextWatcher implements TextWatcher {
    public final OtpFragment host;

    public ErrorHidingTextWatcher(OtpFragment host) {
        this.host = host;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!TextUtils.isEmpty(s)) {
            if (this.host.inputErrorView.getVisibility() == View.VISIBLE) {
                this.host.inputErrorView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This runs even when the text becomes empty, and the returned boolean is not used here.
        OtpFragment.validateInput(this.host);
    }
}
