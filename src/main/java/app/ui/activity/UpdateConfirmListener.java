package app.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.alvorio.dailyhoroscope.view.LauncherActivity;

/**
 * Update button of the force-update dialog: opens the app's store page. The dialog comes back on
 * the next resume until the app is updated.
 */
public class UpdateConfirmListener implements DialogInterface.OnClickListener {
    public final LauncherActivity activity;

    public UpdateConfirmListener(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
    }
}
