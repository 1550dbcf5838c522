/*
 * Handles a pick in a profile list dialog: the chosen index selects an entry of the static
 * ConfirmProfileActivity.profileList, which becomes the current profile and refills the form.
 */
package app.ui.activity;

import android.content.DialogInterface;

import com.alvorio.dailyhoroscope.view.prediction.activity.ConfirmProfileActivity;

public class ConfirmProfileChoiceListener implements DialogInterface.OnClickListener {
    private final ConfirmProfileActivity activity;

    public ConfirmProfileChoiceListener(ConfirmProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This comparison must run before the profile is replaced; the listener only ever sets
        // isUpdating to true, so once a place differs it stays true.
        if (!activity.profile.userPlaceJson
                .equals(ConfirmProfileActivity.profileList.get(which).userPlaceJson)) {
            activity.isUpdating = true;
        }
        activity.profile = ConfirmProfileActivity.profileList.get(which);
        activity.profileIndex = which;
        activity.fillFormFromProfile();
        dialog.dismiss();
    }
}
