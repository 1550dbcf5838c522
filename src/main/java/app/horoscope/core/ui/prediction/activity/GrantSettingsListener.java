/*
 * Handles the positive button shown once storage permission can no longer be requested, by sending
 * the user to this app's details page in system settings.
 */
package app.horoscope.core.ui.prediction.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.alvorio.dailyhoroscope.view.prediction.activity.DownloadSampleActivity;

/** "Grant" when storage permission can no longer be asked for: opens this app's settings page. */
public class GrantSettingsListener implements DialogInterface.OnClickListener {
    public final DownloadSampleActivity activity;
    public final Context context;

    public GrantSettingsListener(DownloadSampleActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The prompt is cancelled before leaving the app, so it is not still open when the user
        // returns.
        dialog.cancel();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package-scheme URI carrying this app's own package name selects its details page
        // rather than the general settings list.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }
}
