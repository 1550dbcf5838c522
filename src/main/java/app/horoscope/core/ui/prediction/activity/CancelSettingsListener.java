/*
 * Closes the open-settings prompt through cancel(), which also fires any OnCancelListener on the
 * dialog. Nothing is launched, so the app's settings page is not opened.
 */
package app.horoscope.core.ui.prediction.activity;

import android.content.DialogInterface;

import com.alvorio.dailyhoroscope.view.prediction.activity.DownloadSampleActivity;

/** "Cancel" of the open-settings prompt: closes it. */
public class CancelSettingsListener implements DialogInterface.OnClickListener {
    public final DownloadSampleActivity activity;

    public CancelSettingsListener(DownloadSampleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
