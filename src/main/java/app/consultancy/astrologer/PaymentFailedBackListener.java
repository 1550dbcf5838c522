package app.consultancy.astrologer;

import android.view.View;

import com.alvorio.dailyhoroscope.view.consultancy.activity.PaymentFailed;

/**
 * Click handler for the payment-failed screen's back control. It leaves the screen the same way
 * the system back key does.
 */
public class PaymentFailedBackListener implements View.OnClickListener{

    public final PaymentFailed activity;

    /**
     * This constructor initializes the instance of {@link PaymentFailed} from the outer class
     * and initialized to the local activity of the current class.
     * @param activity initializes {@link PaymentFailed} to local variable activity
     */
    public PaymentFailedBackListener(PaymentFailed activity) {
        this.activity = activity;
    }

    /**
     * Navigates back from {@link PaymentFailed} when the view is clicked.
     * @param v the clicked view
     */
    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
