package app.ui.activity;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.locale.LocaleHelper;

/**
 * Base of the app's screens: every screen is shown in the app's locale.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    // The force-update dialog (LauncherActivity)
    public AlertDialog updateDialog;

    /**
     * Called by NetworkMonitor and NetworkCheckerService, often off the main thread, when a
     * connection comes back. The callers dismiss the no-internet snackbar themselves.
     */
    public static void onNetworkRestored() {
    }

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(new LocaleHelper(context).updateLocale(context));
    }

    @Override
    public void onClick(View view) {
    }
}
