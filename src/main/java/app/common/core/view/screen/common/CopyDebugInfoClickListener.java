/*
 * Finds the text view inside the dialog's custom area and hands it to AboutActivity.copyDebugInfo.
 */
package app.common.core.view.screen.common;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvorio.dailyhoroscope.view.prediction.activity.AboutActivity;

/** "Copy" on the debug dump dialog: copies the dump text, the dialog's custom view. */
public class CopyDebugInfoClickListener implements DialogInterface.OnClickListener {
    private final AboutActivity activity;

    public CopyDebugInfoClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Expects the dump text view as the first child of the custom frame. The cast fails unless
        // the dialog is an android.app.AlertDialog built with a custom view.
        ViewGroup custom = ((AlertDialog) dialog).findViewById(android.R.id.custom);
        AboutActivity.copyDebugInfo(activity, (TextView) custom.getChildAt(0));
    }
}
