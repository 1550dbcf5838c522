/*
 * Lists downloadable reports, fetches a report's file into an app-specific Reports folder and
 * opens it in PdfActivity. Binding picks a share or download icon by whether the file named by the
 * last segment of the report's path already exists, and attaches click listeners that hold this
 * adapter. downloadReport checks storage permission, then opens a stored file at once or starts a
 * ReportDownloadTask, which shows a progress dialog, streams the file and opens it when done.
 * Fields such as fileName, pendingFile, progressDialog and progressBar are shared by binding,
 * downloadReport and the task, so each holds whatever value was last assigned by any of them.
 */
package app.banners.pager;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.PowerManager;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.model2.NamePair;
import app.util.AppUtils;
import app.util.ComboDialog;

import com.alvorio.dailyhoroscope.view.prediction.activity.PdfActivity;
import com.alvorio.horoscope.malayalam.R;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class ReportListAdapter extends RecyclerView.Adapter {

    /**
     * Percentage bar inside progressDialog, found by showProgressBar and moved by onProgressUpdate
     * on a scale of 0 to 100.
     */
    public ProgressBar progressBar;
    public List<NamePair> reports;
    public Activity activity;
    public RecyclerView recyclerView;
    /**
     * Replaced by each showProgressBar call; the task checks it for null and isShowing before
     * every dismiss it makes.
     */
    public Dialog progressDialog;
    public int loadState = 1;
    /**
     * pendingFile is the target downloadReport checks before downloading; existingFile is the file
     * tested during the most recent bind.
     */
    public File pendingFile, existingFile;
    /**
     * Bare file name taken from the last path segment of a report URL; written by onBindViewHolder
     * and downloadReport, and read by ReportDownloadTask to name, delete and open the file.
     */
    public String fileName;
    /**
     * Set by downloadReport just before a network download starts and read in onPostExecute.
     */
    public boolean downloadingFromNetwork;
    public ComboDialog listener;

    /**
     * recyclerView anchors every Snackbar this adapter and its task show, so it must stay attached
     * while a download runs.
     */
    public ReportListAdapter(Activity activity, RecyclerView recyclerView, List<NamePair> reports, ComboDialog listener) {
        this.activity = activity;
        this.reports = reports;
        this.recyclerView = recyclerView;
        this.listener = listener;
    }


    public class ReportViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout rowLayout;
        public TextView titleText;
        public ImageView actionImage;

        public ReportViewHolder(View view) {
            super(view);
            rowLayout = (LinearLayout) view.findViewById(R.id.layout);
            titleText = (TextView) view.findViewById(R.id.product_title);
            actionImage = (ImageView) view.findViewById(R.id.product_download);

        }
    }


    @Override
    public int getItemCount() {
        // Rows map one to one onto reports; an empty list shows no rows.
        return reports.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only creates ReportViewHolder.
        final ReportViewHolder reportViewHolder = (ReportViewHolder) holder;

        final NamePair data = reports.get(position);

        reportViewHolder.titleText.setText(data.title);

        // Splitting on '/' and taking the last piece yields the file name, e.g. "x/y/report.pdf"
        // gives "report.pdf"; a path ending in '/' yields the segment before it, since split drops
        // trailing empty strings.
        String[] path = data.path.split("/");

        // Stored in the adapter-wide field, so after binding it holds the name of the row bound
        // last.
        fileName = (data.path.split("/"))[path.length - 1];
        // Same Reports location that downloadReport and ReportDownloadTask use: the directory
        // getExternalFilesDir returns for "/Android/data", then the package name, then Reports.
        existingFile = new File(activity.getExternalFilesDir("/Android/data").getAbsolutePath() + "/" + activity.getPackageName() + "/Reports/" + fileName);
        // Icon and tag are set together so they agree: share once the file is on disk, download
        // otherwise.
        if (existingFile.exists()) {
            ((ReportViewHolder) holder).actionImage.setImageResource(R.drawable.ic_share);
            ((ReportViewHolder) holder).actionImage.setTag("share");
        } else {
            ((ReportViewHolder) holder).actionImage.setImageResource(R.drawable.ic_download);
            ((ReportViewHolder) holder).actionImage.setTag("download");
        }

        ((ReportViewHolder) holder).actionImage.setOnClickListener(new ReportShareListener(this, reportViewHolder, data, path));

        // Tapping anywhere on the row goes to ReportDownloadListener with this row's NamePair.
        reportViewHolder.rowLayout.setOnClickListener(new ReportDownloadListener(this, data));

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.combodownloaditem, parent, false);
        RecyclerView.ViewHolder vh = new ReportViewHolder(view);
        return vh;
    }


    /**
     * Static entry point that takes the adapter explicitly; the url's last segment must equal the
     * name binding computed for the row so the existence check looks at the same file.
     */
    public static void downloadReport(final ReportListAdapter ra, String url) {
        // Without WRITE_EXTERNAL_STORAGE nothing is downloaded; one of three prompts is shown
        // instead and its button listeners take over.
        if (ContextCompat.checkSelfPermission(ra.activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // Below API 23 permissions are granted at install time, so a missing grant can
                // only be reported, not requested.
                Snackbar.make(ra.recyclerView, ra.activity.getResources().getString(R.string.download_storage_permission), Snackbar.LENGTH_LONG).show();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(ra.activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // shouldShowRequestPermissionRationale is true after an earlier denial without
                // "don't ask again", so an explanation is shown before asking.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ra.activity);
                alertDialogBuilder.setTitle("Allow storage permission");
                alertDialogBuilder.setMessage("This app needs storage permission to download your astrology reports.");
                alertDialogBuilder.setPositiveButton("Grant", new StoragePermissionListener(ra));
                alertDialogBuilder.setNegativeButton("Cancel", new DialogCancelListener2(ra));

                alertDialogBuilder.show();
            } else {
                // Reached both on the very first request and after a permanent denial, since the
                // rationale check is false in both cases; this dialog points to the app's
                // permission settings.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ra.activity);
                alertDialogBuilder.setTitle("Enable permission");
                alertDialogBuilder.setMessage("You must enable storage permission to download astrology reports.  You can manually do it from App Info-> Permission-> Storage");
                alertDialogBuilder.setPositiveButton("Grant", new StorageSettingsGrantListener(ra));
                alertDialogBuilder.setNegativeButton("Cancel", new PromptCancelListener(ra));

                alertDialogBuilder.show();
            }

        } else {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                    m.invoke(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Recomputes the adapter's fileName from this url, replacing what the last bind
            // stored, before the task reads it.
            ra.fileName = (url.split("/"))[url.split("/").length - 1];
            //Check if pdf already exists in storage
            ra.pendingFile = new File(ra.activity.getExternalFilesDir("/Android/data").getAbsolutePath() + "/" + ra.activity.getPackageName() + "/Reports/" + ra.fileName);
            // An existing file skips the network and opens at once; otherwise a download starts
            // only when AppUtils reports a connection, and a Snackbar is shown if not.
            if (!ra.pendingFile.exists()) {
                if (AppUtils.isNetworkConnected(ra.activity)) {
                    ra.downloadingFromNetwork = true;
                    // ra.new is needed because ReportDownloadTask is an inner class bound to this
                    // adapter, whose fields it reads and writes.
                    ra.new ReportDownloadTask(ra.activity).execute(url);
                } else {
                    Snackbar.make(ra.recyclerView, ra.activity.getResources().getString(R.string.please_check_your_internet_connection), Snackbar.LENGTH_LONG).show();
                }
            } else {
                try {
                    // PDFREPORTPATH carries the absolute path and PDFFILENAME the bare name;
                    // onPostExecute sends PdfActivity the same pair.
                    String str = ra.activity.getExternalFilesDir("/Android/data").getAbsolutePath() + "/" + ra.activity.getPackageName() + "/Reports/" + ra.fileName;
                    Intent intent = new Intent(ra.activity, PdfActivity.class);
                    intent.putExtra("PDFREPORTPATH", str);
                    intent.putExtra("PDFFILENAME", ra.fileName);
                    ra.activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Snackbar.make(ra.recyclerView, ra.activity.getResources().getString(R.string.couldnt_find_any_app_to_open_the_report), Snackbar.LENGTH_LONG).show();
                }
            }
        }
    }


    /**
     * Downloads one URL into Reports/fileName while a progress dialog is shown. A non-null result
     * carries an HTTP or I/O error text. Null is returned on success and on the other early exits.
     */
    public class ReportDownloadTask extends AsyncTask<String, Integer, String> {

        /**
         * Used for the wake lock, the package name in the folder path, connectivity checks and
         * string resources.
         */
        public Context context;
        /**
         * Acquired in onPreExecute and released in onPostExecute on both of its branches.
         */
        public PowerManager.WakeLock wakeLock;
        /**
         * Set in the background once the content length is known and read on the main thread; it
         * stays false if the request fails before that point.
         */
        public boolean hasContent;

        public ReportDownloadTask(Context context) {
            this.context = context;
        }


        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // take CPU lock to prevent CPU from going off if the user presses the power button during download
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // A partial lock keeps the CPU running while the screen may turn off; the class name
            // serves as its tag.
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
            // The timeout bounds the lock to 10 minutes (600000 ms). onPostExecute releases it,
            // so only a download cancelled midway relies on this timeout.
            wakeLock.acquire(10 * 60 * 1000L /*10 minutes*/);

            // Runs on the main thread before doInBackground starts, so progressDialog and
            // progressBar are already set when the background code and onProgressUpdate use them.
            showProgressBar();

        }

        @Override
        public String doInBackground(String... sUrl) {

            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            File pdfFile = null;
            try {
                // Only sUrl[0] is used; any further arguments are ignored.
                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    // The code and message become the result, e.g. "Server returned HTTP 404 Not
                    // Found", and hasContent is still false here.
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }

                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();

                // A length under 50 bytes, including -1 for an unknown length, counts as no
                // content: nothing is written, and onPostExecute then shows the
                // your_report_prepared_please_wait message instead of opening a file.
                if (fileLength < 50) {
                    hasContent = false;

                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();

                    return null;
                } else
                    hasContent = true;

                // Same Reports path as the bind step, built here with context's package name.
                File folder = new File(activity.getExternalFilesDir("/Android/data").getAbsolutePath() + "/" + context.getPackageName() + "/Reports/");

                // mkdirs returns false when the folder already exists, so its result is not
                // checked; a folder that truly cannot be made makes createNewFile or
                // FileOutputStream throw, and that text becomes the result.
                folder.mkdirs();

                pdfFile = new File(folder, fileName);
                pdfFile.createNewFile();

                // download the file
                input = connection.getInputStream();

                output = new FileOutputStream(pdfFile);

                // Copies in 4096-byte chunks; total counts bytes received so far for the
                // percentage.
                byte data[] = new byte[4096];
                long total = 0;
                int count;

                while ((count = input.read(data)) != -1) {
                    // stop if the task was cancelled
                    if (isCancelled()) {
                        // Breaking out lets finally close the streams and, since isCancelled is
                        // true, delete the partial file.
                        input.close();
                        break;
                    }

                    total += count;
                    // publishing the progress....
                    if (AppUtils.isNetworkConnected(context)) {
                        // Percent of the announced length, computed in long before the cast so
                        // large files do not overflow int, e.g. 2048000 of 4096000 bytes gives 50.
                        publishProgress((int) (total * 100 / fileLength));
                        // Chunks are written only while a connection is reported; a chunk read
                        // while offline is not written.
                        output.write(data, 0, count);
                    } else {

                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();

                        // cancel(true) interrupts this thread and makes isCancelled true, so the
                        // loop ends and finally deletes the partial file; AsyncTask then calls
                        // onCancelled rather than onPostExecute.
                        cancel(true);

                        Snackbar.make(recyclerView, context.getResources().getString(R.string.please_check_your_internet_connection), Snackbar.LENGTH_LONG).show();
                    }
                }
            } catch (Exception e) {
                // Any exception, such as a malformed URL or an I/O failure, becomes the result
                // text.
                return e.toString();
            } finally {
                // Close errors are swallowed so they cannot replace the result already chosen.
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                if (connection != null)
                    connection.disconnect();

                // Only a cancelled download is deleted here; a failed but uncancelled one is left
                // for onPostExecute to delete.
                if (isCancelled() && pdfFile != null)
                    pdfFile.delete();
            }
            // Reached on success, and also after a cancel break, whose result AsyncTask does not
            // deliver to onPostExecute.
            return null;
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            // publishProgress is only called after hasContent is set true, so updates normally
            // move the bar to the given percent out of 100.
            if (hasContent) {
                super.onProgressUpdate(progress);
                progressBar.setMax(100);
                progressBar.setProgress(progress[0]);
            } else {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        }

        @Override
        public void onPostExecute(String result) {

            // hasContent separates a real download from early returns: an HTTP error or an
            // exception thrown before the length check also leave it false, so those cases end in
            // the please-wait message, not the download error message.
            if (hasContent) {

                // Released first so the error return below cannot skip it.
                wakeLock.release();

                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

                // A non-null result is an HTTP or exception text; the partly written file is
                // deleted so a later bind shows the download icon and downloadReport downloads
                // again instead of opening a broken file.
                if (result != null) {
                    Snackbar.make(recyclerView, context.getResources().getString(R.string.error_while_downloading_report), Snackbar.LENGTH_LONG).show();
                    File myFile = new File(activity.getExternalFilesDir("/Android/data").getAbsolutePath() + "/" + context.getPackageName() + "/Reports/" + fileName);
                    if (myFile.exists()) {
                        myFile.delete();
                    }
                    return;
                } else {

                    Snackbar.make(recyclerView, context.getResources().getString(R.string.your_report_has_been_downloaded), Snackbar.LENGTH_LONG).show();
                }

                /*
                 * Used to open the downloaded file
                 */
                try {
                    if (!downloadingFromNetwork) {

                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();

                        String str = activity.getExternalFilesDir("/Android/data").getAbsolutePath() + "/" + activity.getPackageName() + "/Reports/" + fileName;

                        Intent intent = new Intent(activity, PdfActivity.class);
                        intent.putExtra("PDFREPORTPATH", str);
                        intent.putExtra("PDFFILENAME", fileName);
                        activity.startActivity(intent);
                    } else {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();

                        String str = activity.getExternalFilesDir("/Android/data").getAbsolutePath() + "/" + activity.getPackageName() + "/Reports/" + fileName;

                        Intent intent = new Intent(activity, PdfActivity.class);
                        intent.putExtra("PDFREPORTPATH", str);
                        intent.putExtra("PDFFILENAME", fileName);
                        activity.startActivity(intent);

                    }
                } catch (ActivityNotFoundException e) {
                    Snackbar.make(recyclerView, context.getResources().getString(R.string.couldnt_find_any_app_to_open_the_report), Snackbar.LENGTH_LONG).show();
                }
            } else {

                // Released on this branch too, so the lock is dropped whether or not content
                // arrived.
                wakeLock.release();
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

                Snackbar.make(recyclerView, context.getResources().getString(R.string.your_report_prepared_please_wait), Snackbar.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Builds a new dialog on each call and stores it and its progressPercentage bar in the
     * adapter, replacing any earlier references; back presses and outside touches cannot close it,
     * so it stays until code dismisses it.
     */
    private void showProgressBar() {

        progressDialog = new Dialog(activity);
        // Transparent window background so only the dialog_progress layout's own content is drawn.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.dialog_progress);
        progressBar = progressDialog.findViewById(R.id.progressPercentage);

        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        progressDialog.show();
    }

}
