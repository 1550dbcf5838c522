/*
 * Handles the positive button of the sample screen's storage rationale by asking the system again
 * for WRITE_EXTERNAL_STORAGE.
 */
package app.horoscope.core.ui.prediction.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.alvorio.dailyhoroscope.view.prediction.activity.DownloadSampleActivity;

/** "Grant" of the sample screen's storage rationale: asks for the permission again (request code 1, as in onCreate). */
public class GrantPermissionListener implements DialogInterface.OnClickListener {
    public final DownloadSampleActivity activity;
    public final Context context;

    public GrantPermissionListener(DownloadSampleActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The rationale is cancelled first, so it is gone before the system permission prompt
        // appears.
        dialog.cancel();
        // The cast throws ClassCastException unless context is an Activity. The answer comes back
        // through that activity's onRequestPermissionsResult with code 1.
        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }
}
