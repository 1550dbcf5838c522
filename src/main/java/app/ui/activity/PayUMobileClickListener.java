/*
 * This handles the confirm tap on the phone-number panel used by the "payU" method. It checks the
 * number, then hides the panel and starts payment.
 */
package app.ui.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import com.alvorio.dailyhoroscope.view.prediction.activity.PaymentActivity;
import com.alvorio.horoscope.malayalam.R;

public class PayUMobileClickListener implements View.OnClickListener {
    public final PaymentActivity activity;

    public PayUMobileClickListener(PaymentActivity paymentActivity) {
        this.activity = paymentActivity;
    }

    @Override
    public void onClick(View view) {
        // The trimmed text must be exactly 10 characters long. For example, " 98765 " trims to 5
        // characters and is rejected with mobile_err, and nothing else happens.
        if (this.activity.phoneInput.getText().toString().trim().equals("") || this.activity.phoneInput.getText().toString().trim().length() != 10) {
            EditText editText = this.activity.phoneInput;
            editText.setError(this.activity.getResources().getString(R.string.mobile_err));
            return;
        }
        // The panel slides out with bottom_down and is set GONE. Then paymentMethod is set to
        // "payU" before onPayClick is called.
        Animation animation = AnimationUtils.loadAnimation(this.activity, R.anim.bottom_down);
        this.activity.phoneLayout.startAnimation(animation);
        this.activity.phoneLayout.setVisibility(View.GONE);
        this.activity.paymentMethod = "payU";
        PaymentActivity.onPayClick(this.activity, view);
    }
}
