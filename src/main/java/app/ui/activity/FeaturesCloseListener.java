/*
 * On a tap, asks FeaturesActivity for an anonymous account and then dismisses the given dialog;
 * the request is made before the dialog closes.
 */
package app.ui.activity;

import android.app.Dialog;
import android.view.View;

import com.alvorio.dailyhoroscope.view.prediction.activity.FeaturesActivity;

public class FeaturesCloseListener implements View.OnClickListener {
    private final FeaturesActivity activity;
    private final Dialog dialog;

    public FeaturesCloseListener(FeaturesActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.GetAnonymousAccount();
        dialog.dismiss();
    }
}
