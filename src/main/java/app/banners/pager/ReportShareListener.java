/*
 * Handles the action icon on a report row. When the icon is tagged download, it acts like the
 * download button; otherwise it shares the saved PDF through a chooser. Sharing first records the
 * file name and file on the adapter, then builds a content URI for them.
 */
package app.banners.pager;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import app.model2.NamePair;

import common.helper.CommonHelper;

import java.io.File;

public class ReportShareListener implements View.OnClickListener {
    public final ReportListAdapter fragment;
    public final ReportListAdapter.ReportViewHolder holder;
    public final NamePair report;
    public final String[] pathParts;
    public ReportShareListener(ReportListAdapter fragment, ReportListAdapter.ReportViewHolder holder, NamePair report, String[] pathParts){
        this.fragment = fragment;
        this.holder = holder;
        this.report = report;
        this.pathParts = pathParts;
    }

    @Override
    public void onClick(View v) {
        // The icon's tag chooses the action, and it must be set, because equals is called on it.
        if (holder.actionImage.getTag().equals("download")) {
            fragment.listener.dismiss();
            ReportListAdapter.downloadReport(fragment, report.path);
        } else {
            fragment.listener.dismiss();
            // The file name is the path segment at index pathParts.length - 1, so pathParts must
            // come from the same split: for a/b/r.pdf with three parts, this is r.pdf.
            fragment.fileName = report.path.split("/")[pathParts.length - 1];
            fragment.existingFile = new File(fragment.activity.getExternalFilesDir("/Android/data").getAbsolutePath() + "/" + fragment.activity.getPackageName() + "/Reports/"+fragment.fileName);
            // The authority must match a FileProvider declared as the package name plus .provider,
            // and the file must lie under one of its paths, or getUriForFile throws
            // IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(fragment.activity, fragment.activity.getApplicationContext().getPackageName() + ".provider", fragment.existingFile);
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.putExtra(Intent.EXTRA_TEXT, CommonHelper.newBuilder("Download app from play store https://play.google.com/store/apps/details?id=").append(fragment.activity.getPackageName()).toString());
            i.putExtra(Intent.EXTRA_STREAM, uri);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setType("application/pdf");
            fragment.activity.startActivity(Intent.createChooser(i, "Share report with"));

        }
    }
}
