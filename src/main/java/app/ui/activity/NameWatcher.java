/*
 * This validates the name field on the profile confirmation screen after each edit and writes a
 * name that passes into the activity's profile. An empty name, or one rejected by
 * AppUtils.isValidName, shows its own error message and refocuses the field, and profile.userName
 * stays unchanged.
 */
package app.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import app.util.AppUtils;

import com.alvorio.dailyhoroscope.view.prediction.activity.ConfirmProfileActivity;
import com.alvorio.horoscope.malayalam.R;


public class NameWatcher implements TextWatcher {
    public final ConfirmProfileActivity activity;

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public NameWatcher(ConfirmProfileActivity confirmProfileActivity) {
        this.activity = confirmProfileActivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String obj = this.activity.nameInput.getText().toString();
        // Empty text gets name_error, and the isValidName check runs only on text that is not
        // empty.
        if (this.activity.nameInput == null || obj.equals("")) {
            ConfirmProfileActivity confirmProfileActivity = this.activity;
            AppUtils.showFieldError(confirmProfileActivity, R.string.name_error, confirmProfileActivity, confirmProfileActivity.nameInput);
            this.activity.nameInput.requestFocus();
        } else if (!AppUtils.isValidName(obj)) {
            ConfirmProfileActivity confirmProfileActivity2 = this.activity;
            AppUtils.showFieldError(confirmProfileActivity2, R.string.name_validation_message, confirmProfileActivity2, confirmProfileActivity2.nameInput);
            this.activity.nameInput.requestFocus();
        } else {
            // Only a name that differs from the stored one sets needsUpdate, but the assignment
            // below runs either way.
            if (!obj.equals(this.activity.profile.userName)) {
                this.activity.needsUpdate = true;
            }
            this.activity.profile.userName = obj;
        }
    }
}
