/*
 * Handles the reply to the sample screen's features request. On success it rebuilds the language
 * list and the sample-URL JSON, then installs a new LanguageAdapter on the activity's recycler
 * view. On a network error it shows a persistent snackbar whose Retry button reloads through
 * DownloadSampleActivity.retryLoad. Both paths dismiss the loading dialog first.
 */
package app.horoscope.core.ui.prediction.activity;

import android.view.View;

import com.alvorio.dailyhoroscope.view.prediction.activity.DownloadSampleActivity;
import com.alvorio.horoscope.malayalam.R;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.account.auth.ResponseListener;

/**
 * Reply to the sample screen's features request (deep link or no extras): the languages come from
 * availableLanguages and the sample URLs from sampleReports, in the form the language rows read
 * ({"languages": {...}}).
 */
public class PremiumFeaturesListener implements ResponseListener {
    public final DownloadSampleActivity activity;

    public PremiumFeaturesListener(DownloadSampleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) throws Exception {
        // The loading dialog is dismissed before parsing, so a reply that fails to parse does not
        // leave it on screen.
        dismissLoading();
        JSONObject json = new JSONObject(response);
        // The list is replaced on each reply rather than appended to, so a retry does not
        // duplicate languages.
        activity.availableLanguages = new ArrayList<>();
        JSONArray languages = json.optJSONArray("availableLanguages");
        if (languages != null) {
            for (int i = 0; i < languages.length(); i++) {
                activity.availableLanguages.add(languages.getString(i));
            }
        }
        JSONObject samples = new JSONObject();
        // sampleReports is wrapped under "languages": {"x":"u"} becomes {"languages":{"x":"u"}}.
        // Without sampleReports the rows get an empty object and so have no sample URL.
        samples.put("languages", json.has("sampleReports") ? json.getJSONObject("sampleReports") : new JSONObject());
        activity.language = samples.toString();
        // LanguageAdapter is an inner class of the activity, hence activity.new. It receives the
        // wrapped JSON string and the language list built above.
        activity.adapter = activity.new LanguageAdapter(activity, activity.language, activity.availableLanguages);
        activity.recyclerView.setAdapter(activity.adapter);
    }

    @Override
    public void onError(VolleyError error) {
        dismissLoading();
        // LENGTH_INDEFINITE keeps the snackbar up until the user acts or it is replaced.
        Snackbar snackbar = Snackbar.make(activity.recyclerView, activity.getResources().getString(R.string.snackbar_text), Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("Retry", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadSampleActivity.retryLoad(activity);
            }
        });
        snackbar.show();
    }

    private void dismissLoading() {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
    }
}
