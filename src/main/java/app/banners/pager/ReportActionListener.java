package app.banners.pager;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import app.model2.DailyItem;

import java.io.File;
import java.util.ArrayList;

/**
 * The download/share icon of a purchased-report row. Tag "download": the report (or, for several
 * PDFs, the picker) goes through ReportAdapter.onDownloadClicked. Otherwise every PDF of the row is
 * already in Reports/ and is shared.
 */
public class ReportActionListener implements View.OnClickListener {
    public final ReportAdapter adapter;
    public final ReportAdapter.ReportViewHolder holder;
    public final DailyItem item;
    public final int position;
    public final String[] fileNames;

    public ReportActionListener(ReportAdapter adapter, ReportAdapter.ReportViewHolder holder, DailyItem item, int position, String[] fileNames) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
        this.position = position;
        this.fileNames = fileNames;
    }

    @Override
    public void onClick(View v) {
        if ("download".equals(holder.shareButton.getTag())) {
            ReportAdapter.onDownloadClicked(adapter, position, fileNames);
            return;
        }
        // Same folder as the download task writes to; the authority is the manifest's FileProvider.
        ArrayList<Uri> uris = new ArrayList<>();
        for (String url : adapter.fileNamesPerRow.get(position)) {
            String name = url.split("/")[url.split("/").length - 1];
            File file = new File(adapter.context.getExternalFilesDir("/Android/data").getAbsolutePath() + "/" + adapter.context.getPackageName() + "/Reports/" + name);
            uris.add(FileProvider.getUriForFile(adapter.context, adapter.context.getApplicationContext().getPackageName() + ".provider", file));
        }
        Intent intent;
        if (uris.size() == 1) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        intent.putExtra(Intent.EXTRA_TEXT, "Download app from play store https://play.google.com/store/apps/details?id=" + adapter.context.getPackageName());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("application/pdf");
        adapter.context.startActivity(Intent.createChooser(intent, "Share report with"));
    }
}
