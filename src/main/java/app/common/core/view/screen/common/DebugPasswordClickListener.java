/*
 * Passes the typed text to AboutActivity.startDebugDump, which decides whether the dump runs.
 */
package app.common.core.view.screen.common;

import android.content.DialogInterface;
import android.widget.EditText;

import com.alvorio.dailyhoroscope.view.prediction.activity.AboutActivity;

/** "OK" on the debug password dialog: starts the dump if the password matches. */
public class DebugPasswordClickListener implements DialogInterface.OnClickListener {
    private final AboutActivity activity;
    private final EditText input;

    public DebugPasswordClickListener(AboutActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The field is read at click time, so the password is whatever the input holds when OK is
        // pressed.
        AboutActivity.startDebugDump(activity, input.getText().toString());
    }
}
