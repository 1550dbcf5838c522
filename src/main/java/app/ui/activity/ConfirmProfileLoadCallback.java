package app.ui.activity;

import com.android.volley.VolleyError;
import com.alvorio.dailyhoroscope.view.prediction.activity.ConfirmProfileActivity;
import com.alvorio.dailyhoroscope.view.prediction.useractivity.UserAddNew;

import app.account.auth.ResponseListener;

public class ConfirmProfileLoadCallback implements ResponseListener {
    private final ConfirmProfileActivity activity;

    public ConfirmProfileLoadCallback(ConfirmProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(VolleyError error) {
        // An error only dismisses the progress dialog; no message is shown.
        activity.dismissProgressDialog();
    }

    @Override
    public void onResponse(String response) {
        // The current profile and the raw response are passed together to ProfileSaveTask.
        activity.new ProfileSaveTask()
                .execute(activity.profile, response);
    }
}
