// Stand-in for the Google Pay (India) in-app client: ready only when the Google Pay app is installed, and a payment is the app's to make (none is installed here, so nothing is ever paid).
package com.google.android.apps.nbu.paisa.inapp.client.api;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.NoSuchAlgorithmException;

public class PaymentsClient {
    private static final String GOOGLE_PAY_PACKAGE = "com.google.android.apps.nbu.paisa.user";

    public Task<Boolean> isReadyToPay(Activity activity, String isReadyToPayRequestJson) throws NoSuchAlgorithmException {
        return Tasks.forResult(isInstalled(activity));
    }

    /** Hands the request to the Google Pay app, which answers the activity with requestCode. */
    public void loadPaymentData(Activity activity, String paymentDataRequestJson, int requestCode) throws NoSuchAlgorithmException {
        if (!isInstalled(activity)) return;
        activity.startActivityForResult(new Intent(Intent.ACTION_VIEW).setPackage(GOOGLE_PAY_PACKAGE)
                .putExtra("paymentDataRequestJson", paymentDataRequestJson), requestCode);
    }

    private static boolean isInstalled(Activity activity) {
        try {
            activity.getPackageManager().getPackageInfo(GOOGLE_PAY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
