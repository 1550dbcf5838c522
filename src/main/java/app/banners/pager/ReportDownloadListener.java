/*
 * Click handler that closes the adapter's listener dialog and starts downloading the report at its
 * stored path through ReportListAdapter.downloadReport.
 */
package app.banners.pager;

import android.view.View;

import app.model2.NamePair;

public class ReportDownloadListener implements View.OnClickListener {
    public final ReportListAdapter fragment;
    public final NamePair report;
    public ReportDownloadListener(ReportListAdapter fragment, NamePair report){
        this.fragment = fragment;
        this.report = report;
    }

    @Override
    public void onClick(View v) {
        fragment.listener.dismiss();
        ReportListAdapter.downloadReport(fragment, report.path);
    }
}
