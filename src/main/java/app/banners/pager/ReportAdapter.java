/*
 * Lists purchased astrology reports and lets the user open, download or pick among each row's
 * PDFs. The constructor splits every report's comma-joined URLs once into fileNamesPerRow.
 * onBindViewHolder fills a row and picks a share or download icon by checking whether the files
 * already exist under the app's external Reports folder. onDownloadClicked checks storage
 * permission, then opens an existing file in PdfActivity, starts a DownloadTask, or shows a picker
 * for rows with several files. The adapter's fileName, progressDialog and progressBar fields are
 * shared with DownloadTask, which saves and opens the file under whatever fileName holds when it
 * runs.
 */
package app.banners.pager;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.PowerManager;
import android.os.StrictMode;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.model2.DailyItem;
import app.util.AppUtils;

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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Also takes the result of its own storage permission request, matched by permissionRequestCode.
 */
public class ReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Holds one array of report URLs per report, in the same order as reports. Rows index it by
     * adapter position, so it must have as many entries as reports. It is filled only in the
     * constructor.
     */
    public ArrayList<String[]> fileNamesPerRow;
    public Context context;
    /**
     * Set just before a single-file download starts and read by DownloadTask in onPostExecute.
     */
    public boolean downloadRequested;
    /**
     * Holds the last path segment of a report URL. onBindViewHolder writes it for single-file rows
     * and onDownloadClicked writes it too. DownloadTask uses its value at run time as the saved
     * and opened file name.
     */
    public String fileName;
    public File reportFile;
    public File extraReportFile;
    public List<DailyItem> reports;
    public Activity activity;
    public RecyclerView recyclerView;
    /**
     * The same value is passed to requestPermissions and checked in onRequestPermissionsResult.
     */
    public int permissionRequestCode = 1;

    /**
     * Replaced in each DownloadTask.onPreExecute, so it always refers to the latest task's dialog.
     */
    public Dialog progressDialog;
    public ProgressBar progressBar;

    public ReportAdapter(Context context, Activity activity1, List<DailyItem> reports, RecyclerView recyclerView1) {
        this.context = context;
        this.activity = activity1;
        this.reports = reports;
        this.recyclerView = recyclerView1;
        fileNamesPerRow = new ArrayList<String[]>();
        for (int i = 0; i < reports.size(); i++) {
            DailyItem item = reports.get(i);
            String fileNamesJoinedByCommas = item.reportUrls;
            // Splitting on commas turns "a/one.pdf,a/two.pdf" into two entries. A value with no
            // comma gives a single entry, which selects the single-PDF paths below.
            String[] fileNamesSeparated = fileNamesJoinedByCommas.split(",");
            fileNamesPerRow.add(fileNamesSeparated);
        }
    }

    /**
     * Acts on a row's download tap. It does nothing beyond dialogs or a message until storage
     * permission is granted. fileNames must hold at least as many entries as the row has URLs,
     * because that many are copied into the picker list.
     */
    public static void onDownloadClicked(ReportAdapter adapter, int position, String[] fileNames) {
        if (ContextCompat.checkSelfPermission(adapter.context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // This cast requires adapter.context to be an Activity. When the system says a
                // rationale should be shown, the explanation dialog appears; otherwise the user is
                // sent toward the app's settings screen.
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) adapter.context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    adapter.showPermissionRationale();
                } else {
                    adapter.showSettingsDialog();
                }
            } else {
                // Before runtime permissions existed there is nothing to request, so the user is
                // only told.
                Snackbar.make(adapter.recyclerView, adapter.context.getResources().getString(R.string.download_storage_permission), Snackbar.LENGTH_LONG).show();
            }

        } else {
            try {
                if (Build.VERSION.SDK_INT >= 24) {
                    Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                    m.invoke(null);
                }

                String[] actualFileNames = new String[adapter.fileNamesPerRow.get(position).length];
                // If fileNames is shorter than the row's URL list, arraycopy throws, and the catch
                // below only logs it.
                System.arraycopy(fileNames, 0, actualFileNames, 0, adapter.fileNamesPerRow.get(position).length);
                if (adapter.fileNamesPerRow.get(position).length == 1) {//Only a single PDF
                    // Keeps the text after the last "/", so "reports/2/report.pdf" gives
                    // "report.pdf". A URL with no "/" is used whole.
                    adapter.fileName = adapter.fileNamesPerRow.get(position)[0].split("/")[adapter.fileNamesPerRow.get(position)[0].split("/").length - 1];
                    // This path must match the one built in onBindViewHolder and DownloadTask.
                    // Otherwise an existing file would not be found and would be fetched again.
                    adapter.reportFile = new File(adapter.context.getExternalFilesDir("/Android/data").getAbsolutePath() + "/" + adapter.context.getPackageName() + "/Reports/" + adapter.fileName);
                    if (adapter.reportFile.exists()) {
                        try {
                            String pdfPath = adapter.context.getExternalFilesDir("/Android/data").getAbsolutePath() + "/" + adapter.context.getPackageName() + "/Reports/" + adapter.fileName;
                            Intent intent = new Intent(adapter.context, PdfActivity.class);
                            intent.putExtra("PDFREPORTPATH", pdfPath);
                            intent.putExtra("PDFFILENAME", adapter.fileName);
                            adapter.context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Snackbar.make(adapter.recyclerView, adapter.context.getResources().getString(R.string.couldnt_find_any_app_to_open_the_report), Snackbar.LENGTH_LONG).show();
                        }
                    } else {
                        if (AppUtils.isNetworkConnected(adapter.context)) {
                            adapter.downloadRequested = true;
                            // Only the first URL is passed. DownloadTask saves it under the
                            // adapter.fileName set just above.
                            adapter.new DownloadTask(adapter.context).execute(adapter.fileNamesPerRow.get(position)[0]);
                        } else {
                            Snackbar.make(adapter.recyclerView, adapter.context.getResources().getString(R.string.please_check_your_internet_connection), Snackbar.LENGTH_LONG).show();
                        }
                    }
                } else {
                    //Multiple PDFs need to be downloaded
                    final Dialog dialog = new Dialog(adapter.context);
                    // Lists the names copied from fileNames. A tap goes to
                    // ReportItemClickListener, which gets this row's position and the dialog.
                    dialog.setContentView(R.layout.purchase_popup);
                    dialog.setTitle("Tap to download");
                    ListView lv = (ListView) dialog.findViewById(R.id.popupPurchase);
                    ArrayAdapter aa = new ArrayAdapter(adapter.context, android.R.layout.simple_list_item_1, actualFileNames);
                    lv.setAdapter(aa);
                    dialog.show();
                    lv.setOnItemClickListener(new ReportItemClickListener(adapter, position, dialog));


                }

            } catch (Exception e) {
                // Any failure in this block, including the reflection call, is only logged, and
                // the tap then has no visible effect.
                e.printStackTrace();
            }

        }
    }

    // function to open settings of the app
    public final void showSettingsDialog() {
        // Opens the system app-details screen, where storage can be granted by hand. It is used
        // when the rationale dialog is not to be shown.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Enable permission");
        builder.setMessage("You must enable storage permission to download astrology reports.  You can manually do it from App Info-> Permission-> Storage");
        builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A "package" URI carrying this app's own name makes the details screen show this
                // app.
                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                intent.setData(uri);
                context.startActivity(intent);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Grant asks the system for the permission, and the answer comes back through
     * onRequestPermissionsResult. The cast below requires context to be an Activity.
     */
    public final void showPermissionRationale() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Allow storage permission");
        builder.setMessage("This app needs storage permission to download your astrology reports.");
        builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    @Override
    public int getItemCount() {

        return reports.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder list, final int position) {
        ReportViewHolder holder = (ReportViewHolder) list;
        // Rows alternate background colors: even positions use row1 and odd positions use row2.
        if (position % 2 == 0) {
            holder.masterLayout.setBackgroundResource(R.color.row1);
        } else {
            holder.masterLayout.setBackgroundResource(R.color.row2);
        }

        final DailyItem item = reports.get(position);
        String productCode = item.productCode;
        // Splits the product code on underscores, so "A_B" gives {"A","B"}. The array is handed to
        // both row listeners.
        final String[] fileNamesArray = productCode.split("_");
        holder.productView.setText(item.productName);
        String refId = "Ref Id : " + item.refId;
        holder.refIdView.setText(refId);
        holder.usernameView.setText(item.userName);

        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        SimpleDateFormat formatWithMonthAbbr = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        try {
            // Rewrites "dd-MM-yyyy" as "dd MMM yyyy" in English, so "05-03-1990" shows "05 Mar
            // 1990". A value of length 0 or 1 clears the field. If parsing fails, the exception is
            // only logged and dobView keeps its earlier text, which can belong to another row
            // because views are recycled.
            if (item.dateOfBirth.length() > 1) {
                String dob = formatWithMonthAbbr.format(Objects.requireNonNull(format.parse(item.dateOfBirth)));
                holder.dobView.setText(dob);
            } else {
                holder.dobView.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The download area shows only when the product code is in the downloadable list and the
        // status is not exactly "Delivery Pending".
        if (AppUtils.getDownloadableProducts(context).contains(item.productCode)) {
            if (item.status.equals("Delivery Pending")) {
                holder.downloadLayout.setVisibility(View.GONE);
            } else {
                holder.downloadLayout.setVisibility(View.VISIBLE);
            }
        } else {
            holder.downloadLayout.setVisibility(View.GONE);
        }
        // Uses a substring match, so any status containing either word gets the confirm color and
        // every other status gets dark orange.
        if (item.status.contains("Delivered") || item.status.contains("Submitted")) {
            holder.statusView.setTextColor(context.getResources().getColor(R.color.btn_confirm));
        } else {
            holder.statusView.setTextColor(context.getResources().getColor(R.color.darkorange));
        }
        holder.statusView.setText(item.status);
        holder.purchaseDateView.setText(item.purchaseDate);
        // Hidden when the amount is null, empty or the literal text "null". Otherwise it is
        // prefixed, so "499" shows "INR 499".
        if (item.amount == null || item.amount.equals("") || item.amount.equals("null")) {
            holder.orderIdView.setVisibility(View.GONE);
        } else {
            holder.orderIdView.setVisibility(View.VISIBLE);
            holder.orderIdView.setText("INR " + item.amount);
        }

        // A row with several files shows the share icon only when every file exists. The first
        // missing file stops the loop and selects the download icon.
        if (fileNamesPerRow.get(position).length != 1) {
            //Multiple PDFs
            String[] fileNamesForThisRow = new String[fileNamesPerRow.get(position).length];
            for (int i = 0; i < fileNamesPerRow.get(position).length; i++) {
                fileNamesForThisRow[i] = fileNamesPerRow.get(position)[i].split("/")[fileNamesPerRow.get(position)[i].split("/").length - 1];
            }
            boolean fileNotDownloadedYet = false;
            for (String fileName : fileNamesForThisRow) {
                String path = context.getExternalFilesDir("/Android/data").getAbsolutePath()+"/"+ context.getPackageName() + "/Reports/"+ fileName;
                reportFile = new File(path);
                if (!reportFile.exists()) {
                    fileNotDownloadedYet = true;
                    break;
                }
            }
            if (!fileNotDownloadedYet) {
                holder.shareButton.setImageResource(R.drawable.ic_share);
                // The tag mirrors the icon, so code that reads the view can tell which state it
                // shows.
                holder.shareButton.setTag("share");
            } else {
                holder.shareButton.setImageResource(R.drawable.ic_download);
                holder.shareButton.setTag("download");
            }
        } else {
            //Only a single PDF
            fileName = fileNamesPerRow.get(position)[0].split("/")[fileNamesPerRow.get(position)[0].split("/").length - 1];
            String path = context.getExternalFilesDir("/Android/data").getAbsolutePath()+"/"+ context.getPackageName() + "/Reports/"+ fileName;
            reportFile = new File(path);
            if (reportFile.exists()) {
                holder.shareButton.setImageResource(R.drawable.ic_share);
                holder.shareButton.setTag("share");
            } else {
                holder.shareButton.setImageResource(R.drawable.ic_download);
                holder.shareButton.setTag("download");
            }
        }

        // New listeners are attached on every bind, so a recycled view carries the current item,
        // position and fileNamesArray.
        holder.downloadLayout.setOnClickListener(new ReportActionListener(this, holder, item, position, fileNamesArray));
        holder.masterLayout.setOnClickListener(new DeliveryMessageListener(this, item, position, fileNamesArray));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the layout params are set by hand: full width and content
        // height.
        View itemView = inflater.inflate(R.layout.purchase_list, null, false);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        // The constructor does not use its second argument.
        return new ReportViewHolder(itemView, null);
    }

    public class ReportViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout downloadLayout;
        public ImageView shareButton;
        public TextView refIdView, statusView, dobView, orderIdView, productView, usernameView, purchaseDateView;
        public LinearLayout masterLayout;

        public ReportViewHolder(View itemView, ReportActionListener listener) {
            super(itemView);
            shareButton = (ImageView) itemView.findViewById(R.id.downloadbtn);
            downloadLayout = (LinearLayout) itemView.findViewById(R.id.downloadLayout);
            refIdView = (TextView) itemView.findViewById(R.id.ref_id);
            statusView = (TextView) itemView.findViewById(R.id.txt_status);
            dobView = (TextView) itemView.findViewById(R.id.txt_dob);
            productView = (TextView) itemView.findViewById(R.id.txt_product_type_and_username);
            usernameView = (TextView) itemView.findViewById(R.id.txt_username);
            purchaseDateView = (TextView) itemView.findViewById(R.id.txt_purchase_date);
            orderIdView = (TextView) itemView.findViewById(R.id.order_id);
            masterLayout = (LinearLayout) itemView.findViewById(R.id.masterLayout);

        }
    }

    /**
     * Downloads one URL into Reports/fileName on a background thread while a non-cancelable
     * progress dialog is shown. It returns null on success or an error text otherwise.
     * onPostExecute uses that result to choose between opening the PDF and deleting the partial
     * file.
     */
    public class DownloadTask extends AsyncTask<String, Integer, String> {

        public Context context;
        public PowerManager.WakeLock wakeLock;
        /**
         * Becomes true only when the server answers 200 with a length of at least 50.
         * onPostExecute uses it to tell a real download from a report that is not ready yet.
         */
        public boolean downloadStarted;

        public DownloadTask(Context context) {
            this.context = context;
        }

        @Override
        public String doInBackground(String... sUrl) {
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }
                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();

                // A length below 50 bytes, including -1 for an unknown length, is treated as a
                // report not ready yet: nothing is written and the result is null. Because only
                // lengths of 50 or more get past this check, the progress division never divides
                // by zero or a negative number.
                if (fileLength < 50) {
                    downloadStarted = false;
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    return null;
                } else {
                    downloadStarted = true;
                    // The results of mkdirs and createNewFile are not checked. FileOutputStream
                    // truncates a file that already exists.
                    File dir = new File(context.getExternalFilesDir("/Android/data").getAbsolutePath()+"/"+ context.getPackageName() + "/Reports/");
                    dir.mkdirs();
                    File myFile = new File(dir, fileName);
                    myFile.createNewFile();
                    // download the file
                    input = connection.getInputStream();
                    output = new FileOutputStream(myFile);

                    byte data[] = new byte[4096];
                    long total = 0;
                    int count;
                    while ((count = input.read(data)) != -1) {
                        // Cancelling closes the input and leaves the loop, keeping the bytes
                        // written so far, and the result is null.
                        if (isCancelled()) {
                            input.close();
                            break;
                        } else {
                            total += count;
                            // The network is rechecked for each chunk of up to 4096 bytes. When it
                            // is lost, that chunk is not written, and the error text makes
                            // onPostExecute delete the partial file.
                            if (AppUtils.isNetworkConnected(context)) {
                                // publishing the progress....
                                publishProgress((int) (total * 100 / fileLength));
                                output.write(data, 0, count);
                            } else {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                Snackbar.make(recyclerView, context.getResources().getString(R.string.please_check_your_internet_connection), Snackbar.LENGTH_LONG).show();
                                return "Network connection lost";
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception becomes its text as the result. If downloadStarted was already
                // set, onPostExecute deletes the partial file.
                return e.toString();
            } finally {
                // Runs on every exit, including the early returns, so streams and the connection
                // are closed.
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                if (connection != null)
                    connection.disconnect();
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // take CPU lock to prevent CPU from going off if the user
            // presses the power button during download
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // A partial wake lock keeps the CPU running while the screen is off. Its 10-minute
            // timeout frees it even if release is never reached.
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    getClass().getName());
            wakeLock.acquire(10 * 60 * 1000L /*10 minutes*/);
            // Uses the adapter's context and is shown before doInBackground starts. Since the user
            // cannot dismiss it, only this task's code closes it.
            progressDialog = new Dialog(ReportAdapter.this.context);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog.setContentView(R.layout.dialog_progress);
            progressBar = (ProgressBar) progressDialog.findViewById(R.id.progressPercentage);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();


        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            if (downloadStarted) {
                super.onProgressUpdate(progress);
                progressBar.setMax(100);
                progressBar.setProgress(progress[0]);
            } else {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }

        @Override
        public void onPostExecute(String result) {
            // Reached after a real download. A non-null result is an error: the file under
            // fileName is deleted and nothing opens.
            if (downloadStarted) {
                wakeLock.release();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (result != null) {
                    Snackbar.make(recyclerView, context.getResources().getString(R.string.error_while_downloading_report), Snackbar.LENGTH_LONG).show();
                    String path =context.getExternalFilesDir("/Android/data").getAbsolutePath()+"/"+ context.getPackageName() + "/Reports/"+ fileName;
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                    return;
                } else {
                    Snackbar.make(recyclerView, context.getResources().getString(R.string.your_report_has_been_downloaded), Snackbar.LENGTH_LONG).show();
                }

                try {
                    // Either way, the downloaded file is opened in PdfActivity with its full path
                    // and name.
                    if (!downloadRequested) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        String path = context.getExternalFilesDir("/Android/data").getAbsolutePath()+"/"+ context.getPackageName() + "/Reports/"+ fileName;
                        Intent intent = new Intent(context, PdfActivity.class);
                        intent.putExtra("PDFREPORTPATH", path);
                        intent.putExtra("PDFFILENAME", fileName);
                        context.startActivity(intent);


                    } else {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        String path = context.getExternalFilesDir("/Android/data").getAbsolutePath()+"/"+ context.getPackageName() + "/Reports/"+ fileName;
                        Intent intent = new Intent(context, PdfActivity.class);
                        intent.putExtra("PDFREPORTPATH", path);
                        intent.putExtra("PDFFILENAME", fileName);
                        context.startActivity(intent);

                    }
                } catch (ActivityNotFoundException e) {
                    Snackbar.make(recyclerView, context.getResources().getString(R.string.couldnt_find_any_app_to_open_the_report), Snackbar.LENGTH_LONG).show();
                }
            } else {
                // Reached when the server had no file ready: either a short or unknown length, or
                // a non-200 reply.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                wakeLock.release();
                Snackbar.make(recyclerView, context.getResources().getString(R.string.your_report_prepared_please_wait), Snackbar.LENGTH_LONG).show();
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Reacts only to its own request code and only to a denial, showing the rationale again or
        // the settings dialog. On a grant, nothing runs here.
        if (requestCode == permissionRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showPermissionRationale();
                } else {
                    showSettingsDialog();
                }
            }
        }
    }
}
