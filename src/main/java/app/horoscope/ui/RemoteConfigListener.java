/*
 * Completion callback for the remote config fetch started in LanguageAdapter's constructor. It
 * activates any fetched values and then fills that adapter's reportUrl and matchUrl.
 */
package app.horoscope.ui;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class RemoteConfigListener implements OnCompleteListener<Void> {
    public final LanguageAdapter adapter;

    public RemoteConfigListener(LanguageAdapter adapter) {
        this.adapter = adapter;
    }

    // Builds the sample report URLs once the remote config fetch has finished
    @Override
    public void onComplete(@NonNull Task<Void> task) {
        if (task.isSuccessful()) {
            adapter.remoteConfig.activate();
        }
        // This runs whether or not the fetch succeeded, so after a failure the URLs come from
        // previously active or default values. Without a current user record, nothing is set.
        if (adapter.report != null) {
            adapter.reportUrl = adapter.remoteConfig.getString("indepth_horoscope_" + LanguageAdapter.selectedLanguage + "_url_" + adapter.report.getTimeOrZero()).trim();
            adapter.matchUrl = adapter.remoteConfig.getString("match_" + LanguageAdapter.selectedLanguage + "_url_" + adapter.region).trim();
        }
    }
}
