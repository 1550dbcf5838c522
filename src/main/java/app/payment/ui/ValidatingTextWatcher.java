/*
 * Text watcher that hides a visible validation error on any non-empty edit. After each change it
 * checks the text against the host's validation rule using CardUtils.
 */
package app.payment.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import payment.flow.util.CardUtils;

public class ValidatingTextWatcher implements TextWatcher {
    public final OtpFragment host;

    public ValidatingTextWatcher(OtpFragment host) {
        this.host = host;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!TextUtils.isEmpty(s)) {
            if (this.host.validationErrorView.getVisibility() == View.VISIBLE) {
                this.host.validationErrorView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Text that fails the rule goes straight to onInvalidInput, and only text that passes the
        // rule reaches validateInput.
        if (!CardUtils.isValid(s.toString(), this.host.validationRule)) {
            this.host.onInvalidInput();
        } else {
            OtpFragment.validateInput(this.host);
        }
    }
}
