/*
 * This normalizes the time-of-birth field and stores it in the activity's profile after each edit.
 * When the text equals the time_of_birth placeholder, it shows tob_error, refocuses the field and
 * keeps the old profile.userTob.
 */
package app.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import app.util.AppUtils;

import com.alvorio.dailyhoroscope.view.prediction.activity.ConfirmProfileActivity;
import com.alvorio.horoscope.malayalam.R;


public class TimeOfBirthWatcher implements TextWatcher {
    public final ConfirmProfileActivity activity;

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public TimeOfBirthWatcher(ConfirmProfileActivity confirmProfileActivity) {
        this.activity = confirmProfileActivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String obj = this.activity.timeInput.getText().toString();
        if (obj.equals(this.activity.getResources().getString(R.string.time_of_birth))) {
            ConfirmProfileActivity confirmProfileActivity = this.activity;
            AppUtils.showFieldError(confirmProfileActivity, R.string.tob_error, confirmProfileActivity, confirmProfileActivity.timeInput);
            this.activity.timeInput.requestFocus();
            return;
        }
        // The comparison uses the formatted value. An edit that formatTime24Hour turns into the
        // already stored string therefore does not set needsUpdate.
        String formatTime24Hour = AppUtils.formatTime24Hour(obj);
        if (!formatTime24Hour.equals(this.activity.profile.userTob)) {
            this.activity.needsUpdate = true;
        }
        // userTob holds the output of formatTime24Hour, not the raw text that was typed.
        this.activity.profile.userTob = formatTime24Hour;
    }
}
