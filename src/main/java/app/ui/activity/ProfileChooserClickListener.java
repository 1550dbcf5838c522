package app.ui.activity;

import android.view.View;

import androidx.appcompat.app.AlertController;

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
        // Reads the profile names at click time, for the list shown in the dialog.
        CharSequence[] profileNames = (CharSequence[]) confirmProfileActivity.profileNames.toArray(new CharSequence[0]);
        e.b.k.i_2.a builder = new e.b.k.i_2.a(confirmProfileActivity);
        builder.a.f = confirmProfileActivity.getResources().getString(R.string.choose_another_profile);
        // Taps on list items go to ProfileChooserItemListener for this activity.
        ProfileChooserItemListener eventListener = new ProfileChooserItemListener(confirmProfileActivity);
        // single-choice list with nothing preselected
        AlertController.b_2 params = builder.a;
        params.q = profileNames;
        params.s = eventListener;
        params.x = -1;
        params.w = true;
        // Each click builds and shows a new chooser dialog.
        builder.a().show();
    }
}
