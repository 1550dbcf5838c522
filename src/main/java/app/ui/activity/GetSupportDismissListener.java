/*
 * Ends the support flow from a dialog button. Whichever button is pressed, the dialog closes,
 * LauncherActivity starts and GetSupportActivity finishes, so back navigation does not return to
 * it.
 */
package app.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.alvorio.dailyhoroscope.view.LauncherActivity;
import com.alvorio.dailyhoroscope.view.prediction.activity.GetSupportActivity;

public class GetSupportDismissListener implements
        DialogInterface.OnClickListener {
    private final GetSupportActivity activity;

    public GetSupportDismissListener(GetSupportActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(activity,
                LauncherActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
