package app.ui.activity;

import android.content.DialogInterface;

import com.alvorio.dailyhoroscope.view.LauncherActivity;

/**
 * Dismiss button of the force-update dialog: the dialog is not shown again.
 */
public class UpdateCancelListener implements DialogInterface.OnClickListener {
    public final LauncherActivity activity;

    public UpdateCancelListener(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.getSharedPreferences("InAppSettings", 0).edit().putBoolean("isAppUpdateShown", true).apply();
        dialog.dismiss();
    }
}
