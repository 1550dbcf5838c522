/*
 * On each tap, reruns the subscription check with the stored message as the GMValue parameter. It
 * uses the context that an earlier checkSubscription call saved statically, which is null before
 * the first check.
 */
package app.subscription;

import android.view.View;

public class SubscriptionClickListener implements View.OnClickListener {
    public final SubscriptionChecker checker;
    public final String message;

    public SubscriptionClickListener(SubscriptionChecker checker, String message) {
        this.checker = checker;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        checker.checkSubscription(message, SubscriptionChecker.appContext);
    }
}
