/*
 * When the billing dialog closes, this reports the purchase result for certain SKUs and syncs
 * pending data for certain day keys. It then returns to LauncherActivity and finishes the billing
 * activity. The InAppBilling given at construction supplies the sku, report language, profile data
 * and the context for both calls.
 */
package app.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

import app.util.AppConstants;
import app.util.AppUtils;

import com.alvorio.dailyhoroscope.view.LauncherActivity;
import com.alvorio.dailyhoroscope.view.prediction.activity.InAppBilling;

public class BillingDismissListener implements DialogInterface.OnDismissListener {
    public final InAppBilling billing;

    public BillingDismissListener(InAppBilling inAppBilling) {
        this.billing = inAppBilling;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        Intent intent = new Intent(billing, LauncherActivity.class);
        intent.addFlags(67141632);
        // LauncherActivity is notified with true before the new launcher intent is started.
        LauncherActivity.onPagingLockChanged(true);
        // Only the SKU codes "LI", "CP" and "WL" trigger the "success" payment-result call, and
        // any other sku skips it.
        if (billing.sku.equals("LI") || billing.sku.equals("CP") || billing.sku.equals("WL")) {
            AppUtils.handlePaymentResult("success", billing.sku, billing.reportLanguage, billing, billing.profileData);
        }
        // The null test runs first, so equals is never called on null. The sync runs only when
        // dayKey is "today" or "couponRedemption".
        if (!(AppConstants.dayKey == null || AppConstants.dayKey.equals("")) && (AppConstants.dayKey.equals("today") || AppConstants.dayKey.equals("couponRedemption"))) {
            AppUtils.syncPendingData("success", billing.sku);
        }
        // The launcher is started before the billing screen finishes, with the billing activity as
        // the context.
        billing.startActivity(intent);
        billing.finish();
    }
}
