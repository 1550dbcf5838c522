/*
 * When the shipping-address dialog is dismissed, this notifies LauncherActivity with true, starts
 * LauncherActivity and finishes the shipping screen. No payment result is reported on this path.
 */
package app.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.alvorio.dailyhoroscope.view.LauncherActivity;
import com.alvorio.dailyhoroscope.view.prediction.activity.ShippingAddressActivity;

public class ShippingDismissListener implements DialogInterface.OnDismissListener {
    public final ShippingAddressActivity activity;

    public ShippingDismissListener(ShippingAddressActivity shippingAddressActivity) {
        this.activity = shippingAddressActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        Intent intent = new Intent(this.activity, LauncherActivity.class);
        intent.addFlags(67108864);
        LauncherActivity.onPagingLockChanged(true);
        this.activity.startActivity(intent);
        // Finishing after startActivity takes the shipping screen off the back stack, so Back does
        // not return to it.
        this.activity.finish();
    }
}
