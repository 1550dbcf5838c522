/*
 * Routes every tap on the attached view to ShippingAddressActivity's static showWarning for the
 * held activity; the tapped view itself is not used.
 */
package app.ui.activity;

import android.view.View;

import com.alvorio.dailyhoroscope.view.prediction.activity.ShippingAddressActivity;

public class ShippingAddressClickListener implements View.OnClickListener {
    private final ShippingAddressActivity activity;

    public ShippingAddressClickListener(ShippingAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ShippingAddressActivity.showWarning(activity);
    }
}
