/*
 * Completion handler for a Boolean readiness task that drives GooglePayHelper. A true result calls
 * startPayment directly; otherwise the handler asks the helper's PaymentsClient once more and
 * either starts the payment or shows the not-available message. Any RuntimeException from reading
 * the result, including one from unboxing a null result, is printed and nothing else happens.
 */
package app.util;

import android.app.Activity;

import com.alvorio.horoscope.malayalam.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.security.NoSuchAlgorithmException;

public class GooglePayReadyListener implements OnCompleteListener<Boolean> {
    public final GooglePayHelper helper;

    public GooglePayReadyListener(GooglePayHelper helperObj) {
        helper = helperObj;
    }

    @Override
    public void onComplete(Task<Boolean> task) {
        try {
            boolean isReady = task.getResult(RuntimeException.class);
            if (isReady) {
                helper.startPayment();
            } else {
                try {
                    helper.paymentsClient.isReadyToPay(helper.activity, helper.buildIsReadyToPayJson()).addOnCompleteListener(check ->
                            startOrTellNotAvailable(check.isSuccessful() && Boolean.TRUE.equals(check.getResult())));
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                    startOrTellNotAvailable(false);
                }
            }
        } catch (RuntimeException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Shared by the retry callback and the exception path, so a false second check and an SDK
     * exception end in the same message.
     */
    private void startOrTellNotAvailable(boolean isAvailable) {
        if (isAvailable) {
            helper.startPayment();
        } else {
            Activity activity = helper.activity;
            AppUtils.showCustomToast(activity, helper.anchorView, activity.getResources().getString(R.string.tez_not_available));
        }
    }
}
