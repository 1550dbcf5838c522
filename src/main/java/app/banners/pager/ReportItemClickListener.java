/*
 * Handles a tap on one report in a dialog list: it takes the file name from the tapped entry and
 * looks for that file under the app's external files directory. It either opens the file in
 * PdfActivity, starts the owner's DownloadTask for the full entry when the network is up, or shows
 * a message. The chosen name and file are stored on the owner, and the dialog is dismissed in
 * every case.
 */
package app.banners.pager;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.util.AppUtils;

import com.alvorio.dailyhoroscope.view.prediction.activity.PdfActivity;
import com.alvorio.horoscope.malayalam.R;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;

public class ReportItemClickListener implements AdapterView.OnItemClickListener {
    public final ReportAdapter owner;
    public final int position;
    public final Dialog dialog;

    public ReportItemClickListener(ReportAdapter owner, int position, Dialog dialog) {
        this.owner = owner;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int datax, long id) {

        // position picks the owner's row and datax the tapped entry within it; the name is the
        // text after the last "/", so "a/b/abc.pdf" gives "abc.pdf".
        owner.fileName = owner.fileNamesPerRow.get(position)[datax].split("/")[owner.fileNamesPerRow.get(position)[datax].split("/").length - 1];

        owner.reportFile = new File(owner.context.getExternalFilesDir("/Android/data").getAbsolutePath()
                + "/" + owner.context.getPackageName() + "/Reports/" + owner.fileName);

        if (owner.reportFile.exists()) {
            try {
                String path = owner.context.getExternalFilesDir("/Android/data").getAbsolutePath() + "/" + owner.context.getPackageName() + "/Reports/" + owner.fileName;
                Intent intent = new Intent(owner.context, PdfActivity.class);
                intent.putExtra("PDFREPORTPATH", path);
                intent.putExtra("PDFFILENAME", owner.fileName);
                owner.context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Snackbar.make(owner.recyclerView, owner.context.getResources().getString(R.string.couldnt_find_any_app_to_open_the_report), 0).show();
            }
        } else if (AppUtils.isNetworkConnected(owner.context)) {
            // downloadRequested is cleared before the task starts, and the task is given the whole
            // entry, not just the name.
            owner.downloadRequested = false;
            owner.new DownloadTask(owner.context).execute(owner.fileNamesPerRow.get(position)[datax]);
        } else {
            Snackbar.make(owner.recyclerView, owner.context.getResources().getString(R.string.please_check_your_internet_connection), 0).show();
        }
        dialog.dismiss();
    }
}
