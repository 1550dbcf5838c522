/*
 * This handles a tap on the second payment tab. It loads the options for tab 1 and resets
 * AppConstants.selectedTab to 0, so option 0 of that list becomes paymentMethod. As with the first
 * tab, "payU" opens the phone panel and keyboard and returns, while other methods hide the panel
 * and pay at once.
 */
package app.ui.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.util.AppConstants;

import com.alvorio.dailyhoroscope.view.prediction.activity.PaymentActivity;

public class PaymentSecondOptionListener implements View.OnClickListener {
    public final PaymentActivity activity;

    public PaymentSecondOptionListener(PaymentActivity paymentActivity) {
        this.activity = paymentActivity;
    }

    @Override
    public void onClick(View view) {
        AppConstants.selectedTab = 0;
        PaymentActivity.loadPaymentOptions(this.activity, 1);
        // An empty option list leaves paymentMethod unchanged and starts no payment.
        if (this.activity.paymentOptionList.size() > 0) {
            this.activity.paymentMethod = this.activity.paymentOptionList.get(AppConstants.selectedTab);
            if (this.activity.paymentMethod.equals("payU")) {
                this.activity.showPhoneLayout();
                this.activity.phoneInput.requestFocus();
                ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.activity.phoneInput, 1);
                return;
            }
            this.activity.phoneLayout.setVisibility(View.GONE);
            PaymentActivity.onPayClick(this.activity, view);
        }
    }
}
