/*
 * Dismisses the dialog it is attached to; the activity argument is not kept.
 */
package app.common.core.view.screen.common;

import android.content.DialogInterface;

import com.alvorio.dailyhoroscope.view.prediction.activity.AboutActivity;

/** "Close" on the debug dump dialog. */
public class CloseDialogClickListener implements DialogInterface.OnClickListener {

    public CloseDialogClickListener(AboutActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // dismiss closes the dialog without running a cancel listener.
        dialog.dismiss();
    }
}
