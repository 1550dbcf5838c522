package app.horoscope.core.ui.prediction.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alvorio.dailyhoroscope.view.prediction.activity.DownloadSampleActivity;

/**
 * A language row of the sample screen: opens that language's sample PDF (the URL the row bound
 * from the "languages" object). A row without a sample URL does nothing.
 */
public class LanguageClickListener implements View.OnClickListener {
    public final DownloadSampleActivity.LanguageAdapter.LanguageViewHolder holder;
    public final DownloadSampleActivity.LanguageAdapter adapter;

    public LanguageClickListener(DownloadSampleActivity.LanguageAdapter.LanguageViewHolder holder, DownloadSampleActivity.LanguageAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION || holder.selectedLanguage == null) {
            return;
        }
        DownloadSampleActivity.LanguageAdapter.LanguageViewHolder.openReport(holder, holder.selectedLanguage, adapter.languages.get(position));
    }
}
