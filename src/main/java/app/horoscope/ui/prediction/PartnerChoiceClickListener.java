/*
 * Handles a choice in the partner bottom sheet: records in AppConstants.pendingText whether the
 * self or partner slot is being filled, closes the sheet, then calls openAddProfile with a preset
 * gender.
 */
package app.horoscope.ui.prediction;

import android.view.View;

import app.util.AppConstants;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class PartnerChoiceClickListener implements View.OnClickListener {
    public final CouplesMatchingFragment.Choice choice;
    public final BottomSheetDialog dialog;

    public PartnerChoiceClickListener(CouplesMatchingFragment.Choice choice, BottomSheetDialog dialog) {
        this.choice = choice;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String gender;
        // Index 0 means self; any other index means partner.
        if (choice.index == 0) {
            AppConstants.pendingText = "Self";
        } else {
            AppConstants.pendingText = "Partner";
        }
        // the new profile gets the opposite gender of the selected one
        String noGender = "";
        // No self profile gives an empty gender; a self profile of "Male" gives "Female", and any
        // other value, such as "Female", gives "Male".
        if (choice.fragment.selfProfile == null) {
            gender = noGender;
        } else if (choice.fragment.selfProfile.defaultValue.equals("Male")) {
            gender = "Female";
        } else {
            gender = "Male";
        }
        dialog.dismiss();
        choice.fragment.openAddProfile(gender);
    }
}
