package app.compatibility;

import app.account.auth.HoroscopeFetcher;
import app.util.AppUtils;

import com.alvorio.dailyhoroscope.view.compatibility.CompatabilityProfileSelection;
import com.alvorio.horoscope.malayalam.R;

/**
 * Keeps the input JSON sent with the fetch, so the result screen receives the exact input that
 * was sent.
 */
public final class ResultCallback implements HoroscopeFetcher.FetchCallback {
    public final CompatabilityProfileSelection activity;
    public final String gender;

    public ResultCallback(CompatabilityProfileSelection activity, String gender) {
        this.activity = activity;
        this.gender = gender;
    }

    @Override
    public void onFailure(Exception e) {
        // The progress indicator is closed before the error is shown.
        activity.dismissProgressDialog();
        AppUtils.showSnackbar(activity, activity.findViewById(R.id.sv_compatability), activity.getResources().getString(R.string.network_error));
    }

    @Override
    public void onSuccess(String output) {
        activity.onCompatibilityResult(output, gender);
    }
}
