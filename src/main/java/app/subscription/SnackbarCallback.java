/*
 * Snackbar callback whose shown and dismissed hooks only cast their argument and do nothing more.
 * The SubscriptionChecker passed in is not stored.
 */
package app.subscription;

import com.google.android.material.snackbar.Snackbar;

public class SnackbarCallback extends Snackbar.Callback {
    public SnackbarCallback(SubscriptionChecker instance) {
        super();
    }

    @Override
    public void onDismissed(Snackbar transientBottomBar, int event) {
        Snackbar snackbar = (Snackbar) transientBottomBar;
    }

    @Override
    public void onShown(Snackbar transientBottomBar) {
        Snackbar snackbar = (Snackbar) transientBottomBar;
    }
}
