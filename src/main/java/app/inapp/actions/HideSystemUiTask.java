/*
 * Runnable that hides the status bar by setting SYSTEM_UI_FLAG_FULLSCREEN on the activity window's
 * decor view; since it touches a view, it has to run on the UI thread.
 */
package app.inapp.actions;

import android.app.Activity;
import android.view.View;

import com.moengage.inapp.InAppController;

/**
 * Hides the status bar of the given activity.
 */
public class HideSystemUiTask implements Runnable {

    public final Activity activity;

    public HideSystemUiTask(InAppController controller, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        View decorView = activity.getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
    }
}
