/*
 * Handles a choice in the gender bottom sheet. It records which profile slot the next added
 * profile should fill, proposes a gender for that profile, closes the sheet and opens the
 * add-profile screen.
 */
package app.horoscope.ui.prediction;

import android.view.View;

import app.model2.NotificationRecord;
import app.util.AppConstants;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.horoscope.ui.prediction.DraneliaFragment.GenderOptionHolder;

public class GenderOptionClickListener implements View.OnClickListener {
    public final BottomSheetDialog dialog;
    public final GenderOptionHolder holder;

    public GenderOptionClickListener(GenderOptionHolder holder, BottomSheetDialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Position 0 picks the self slot. Every other position picks the partner slot, which
        // DraneliaLoadTask reads later.
        if (holder.viewPosition == 0) {
            AppConstants.pendingText = "Self";
        } else {
            AppConstants.pendingText = "Partner";
        }

        // The proposed gender is the opposite of the self profile's: a Male self gives Female, any
        // other self value gives Male, and no self profile gives an empty string.
        NotificationRecord selfProfile = DraneliaFragment.selfProfile;
        String gender = "Male";
        if (selfProfile != null) {
            if (selfProfile.defaultValue.equals("Male")) {
                gender = "Female";
            }
        } else {
            gender = "";
        }

        dialog.dismiss();
        holder.fragment.openAddProfile(gender);
    }
}
