package app.compatibility;

import app.account.auth.HoroscopeFetcher;
import app.horoscope.ui.prediction.PredictionFragment;
import app.util.AppUtils;

import com.alvorio.dailyhoroscope.view.compatibility.CompatabilityProfileSelection;
import com.alvorio.horoscope.malayalam.R;

/**
 * Keeps the gender chosen when the fetch started, so the response handler knows which profile the
 * output belongs to.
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
        PredictionFragment.dismissProgress();
        AppUtils.showMessage(activity, activity.rootLayout, activity.getResources().getString(R.string.network_error));
    }

    @Override
    public void onSuccess(String output) {
        CompatabilityProfileSelection.handleResponse(activity, output, gender);
    }
}
