/*
 * Dismisses the storage rationale through cancel(), which also fires any OnCancelListener set on
 * the dialog. It makes no permission request, so storage access stays denied.
 */
package app.horoscope.core.ui.prediction.activity;

import android.content.DialogInterface;

import com.alvorio.dailyhoroscope.view.prediction.activity.DownloadSampleActivity;

/** "Cancel" of the sample screen's storage rationale: closes it without asking. */
public class CancelPermissionListener implements DialogInterface.OnClickListener {
    public final DownloadSampleActivity activity;

    public CancelPermissionListener(DownloadSampleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
