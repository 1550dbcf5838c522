/*
 * This watches the date-of-birth field on the profile confirmation screen and copies each finished
 * edit into the activity's profile. When the text equals the date_of_birth placeholder string, it
 * shows dob_error, refocuses the field and saves nothing.
 */
package app.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import app.util.AppUtils;

import com.alvorio.dailyhoroscope.view.prediction.activity.ConfirmProfileActivity;
import com.alvorio.horoscope.malayalam.R;


public class DateOfBirthWatcher implements TextWatcher {
    public final ConfirmProfileActivity activity;

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public DateOfBirthWatcher(ConfirmProfileActivity confirmProfileActivity) {
        this.activity = confirmProfileActivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String obj = this.activity.dobInput.getText().toString();
        // Text that exactly matches the placeholder counts as no date chosen, and profile.userDob
        // keeps its old value.
        if (obj.equals(this.activity.getResources().getString(R.string.date_of_birth))) {
            ConfirmProfileActivity confirmProfileActivity = this.activity;
            AppUtils.showFieldError(confirmProfileActivity, R.string.dob_error, confirmProfileActivity, confirmProfileActivity.dobInput);
            this.activity.dobInput.requestFocus();
            return;
        }
        // needsUpdate is only ever set to true here and never cleared. One real change therefore
        // stays flagged even if the old date is typed back later.
        if (!obj.equals(this.activity.profile.userDob)) {
            this.activity.needsUpdate = true;
        }
        this.activity.profile.userDob = obj;
    }
}
