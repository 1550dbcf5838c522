/*
 * This sets the "paypal" payment method, logs the continue-to-payment event and then starts
 * payment through PaymentActivity.onPayClick. The method is assigned before onPayClick is called.
 */
package app.ui.activity;

import android.view.View;

import com.alvorio.dailyhoroscope.view.prediction.activity.PaymentActivity;

public class PaypalClickListener implements View.OnClickListener {
    public final PaymentActivity activity;

    public PaypalClickListener(PaymentActivity paymentActivity) {
        this.activity = paymentActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.paymentMethod = "paypal";
        this.activity.logContinueToPayment();
        PaymentActivity.onPayClick(this.activity, view);
    }
}
