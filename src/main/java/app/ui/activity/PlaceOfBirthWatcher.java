/*
 * This copies the place-of-birth field into the activity's profile after each edit. When the text
 * equals the place_of_birth placeholder string, it shows pob_error, refocuses the field and keeps
 * the old profile.userPlace.
 */
package app.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import app.util.AppUtils;

import com.alvorio.dailyhoroscope.view.prediction.activity.ConfirmProfileActivity;
import com.alvorio.horoscope.malayalam.R;


public class PlaceOfBirthWatcher implements TextWatcher {
    public final ConfirmProfileActivity activity;

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public PlaceOfBirthWatcher(ConfirmProfileActivity confirmProfileActivity) {
        this.activity = confirmProfileActivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String obj = this.activity.placeInput.getText().toString();
        if (obj.equals(this.activity.getResources().getString(R.string.place_of_birth))) {
            ConfirmProfileActivity confirmProfileActivity = this.activity;
            AppUtils.showFieldError(confirmProfileActivity, R.string.pob_error, confirmProfileActivity, confirmProfileActivity.placeInput);
            this.activity.placeInput.requestFocus();
            return;
        }
        // A place change does not set needsUpdate here. Any text that is not the placeholder,
        // empty text included, is stored as it is.
        this.activity.profile.userPlace = obj;
    }
}
