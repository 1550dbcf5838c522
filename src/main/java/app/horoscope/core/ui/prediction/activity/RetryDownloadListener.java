/*
 * Replays a sample download with the row, URL and language captured when the snackbar was made.
 * The retry therefore asks openReport for the same sample, even if the row has since been rebound.
 */
package app.horoscope.core.ui.prediction.activity;

import android.view.View;

import com.alvorio.dailyhoroscope.view.prediction.activity.DownloadSampleActivity;

/** "Retry" of the offline snackbar: tries the same sample again. */
public class RetryDownloadListener implements View.OnClickListener {
    public final DownloadSampleActivity.LanguageAdapter.LanguageViewHolder holder;
    public final String url;
    public final String reportLanguage;

    public RetryDownloadListener(DownloadSampleActivity.LanguageAdapter.LanguageViewHolder holder, String url, String reportLanguage) {
        this.holder = holder;
        this.url = url;
        this.reportLanguage = reportLanguage;
    }

    @Override
    public void onClick(View v) {
        DownloadSampleActivity.LanguageAdapter.LanguageViewHolder.openReport(holder, url, reportLanguage);
    }
}
