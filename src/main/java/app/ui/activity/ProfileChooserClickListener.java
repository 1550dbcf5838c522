/*
 * This opens a single-choice dialog titled choose_another_profile that lists the strings in the
 * activity's placeNames, so another profile can be picked. The list is a snapshot of placeNames
 * taken at tap time.
 */
package app.ui.activity;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.alvorio.dailyhoroscope.view.prediction.activity.ConfirmProfileActivity;
import com.alvorio.horoscope.malayalam.R;

public class ProfileChooserClickListener implements View.OnClickListener {
    public final ConfirmProfileActivity activity;

    public ProfileChooserClickListener(ConfirmProfileActivity confirmProfileActivity) {
        this.activity = confirmProfileActivity;
    }

    @Override
    public void onClick(View view) {
        ConfirmProfileActivity confirmProfileActivity = this.activity;
        // toArray copies the current entries into a new array, so later changes to placeNames do
        // not alter a dialog that is already open.
        CharSequence[] profileNames = (CharSequence[]) confirmProfileActivity.placeNames.toArray(new CharSequence[0]);
        AlertDialog.Builder builder = new AlertDialog.Builder(confirmProfileActivity);
        builder.setTitle(confirmProfileActivity.getResources().getString(R.string.choose_another_profile));
        // Taps on list items go to ConfirmProfileChoiceListener for this activity.
        ConfirmProfileChoiceListener eventListener = new ConfirmProfileChoiceListener(confirmProfileActivity);
        // single-choice list with nothing preselected
        builder.setSingleChoiceItems(profileNames, -1, eventListener);
        // A new dialog is built and shown on every tap, and nothing here keeps a reference to it.
        builder.create().show();
    }
}
