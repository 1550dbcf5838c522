/*
 * Cancels the dialog it is attached to; the activity argument is not kept.
 */
package app.common.core.view.screen.common;

import android.content.DialogInterface;

import com.alvorio.dailyhoroscope.view.prediction.activity.AboutActivity;

/** "Cancel" on the debug password dialog. */
public class CancelDialogClickListener implements DialogInterface.OnClickListener {

    public CancelDialogClickListener(AboutActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // cancel, unlike dismiss, also runs the dialog's cancel listener.
        dialog.cancel();
    }
}
