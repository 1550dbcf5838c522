package app.subscription;

import com.google.android.material.snackbar.Snackbar;

/**
 * Both overrides only cast their argument. The checker passed to the constructor is not kept.
 */
public class SnackbarCallback extends Snackbar.b_2 {
    public SnackbarCallback(SubscriptionChecker instance) {
        super();
    }

    @Override
    public void a(Object transientBottomBar, int event) {
        Snackbar snackbar = (Snackbar) transientBottomBar;
    }

    @Override
    public void b(Object transientBottomBar) {
        Snackbar snackbar = (Snackbar) transientBottomBar;
    }
}
