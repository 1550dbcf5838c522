/*
 * Once the dialog is shown, makes its text view scrollable and selectable. The activity and dialog
 * arguments are not kept.
 */
package app.common.core.view.screen.common;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.alvorio.dailyhoroscope.view.prediction.activity.AboutActivity;

/** Makes the shown dump scrollable and selectable. */
public class DebugDialogShowListener implements DialogInterface.OnShowListener {
    private final TextView textView;

    public DebugDialogShowListener(AboutActivity activity, AlertDialog dialog, TextView textView) {
        this.textView = textView;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // ScrollingMovementMethod lets text longer than the view scroll inside the view's own
        // bounds.
        textView.setMovementMethod(new ScrollingMovementMethod());
        textView.setTextIsSelectable(true);
    }
}
