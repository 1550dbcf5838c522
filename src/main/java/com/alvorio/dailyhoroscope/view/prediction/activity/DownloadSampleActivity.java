/*
 * Shows the languages in which a sample astrology report is offered, and opens the chosen report
 * as a PDF. Before the report can open, it must be downloaded to app-specific external storage.
 * The language list comes either from intent extras or from a premium-features request sent
 * through ApiRequester. Tapping a row goes through LanguageViewHolder.openReport and then
 * openOrDownloadReport, which needs the storage permission. If the file is already on disk,
 * PdfActivity opens it directly; otherwise DownloadTask saves it and then opens the same activity.
 * The report file name lives in fields of the activity, which openOrDownloadReport writes before
 * DownloadTask reads them.
 */
package com.alvorio.dailyhoroscope.view.prediction.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.auth.ApiRequester;
import app.analytics.AnalyticsHelper;
import app.ui.activity.BaseActivity;
import app.horoscope.core.ui.prediction.activity.CancelPermissionListener;
import app.horoscope.core.ui.prediction.activity.CancelSettingsListener;
import app.horoscope.core.ui.prediction.activity.GrantPermissionListener;
import app.horoscope.core.ui.prediction.activity.GrantSettingsListener;
import app.horoscope.core.ui.prediction.activity.LanguageClickListener;
import app.horoscope.core.ui.prediction.activity.PremiumFeaturesListener;
import app.horoscope.core.ui.prediction.activity.RetryDownloadListener;
import app.util.AppUtils;

import com.alvorio.dailyhoroscope.view.LauncherActivity;
import com.alvorio.horoscope.malayalam.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.appindexing.Action;
import com.google.firebase.appindexing.FirebaseUserActions;
import com.google.firebase.appindexing.builders.Actions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class DownloadSampleActivity extends BaseActivity {
    /**
     * Static, so it outlives this instance; a non-empty value makes exitToLauncher open
     * LauncherActivity before finishing. An empty string means the screen was not opened from a
     * deep link.
     */
    public static String lastDeepLink = "";
    /**
     * Product code sent with the premium-features request and passed on to PdfActivity; onCreate
     * fills it from the deep-link JSON or from the "sku" extra.
     */
    public String sku = "";
    /**
     * Raw JSON text from the "getLanguages" extra; LanguageAdapter parses its "languages" object
     * on each bind.
     */
    public String language = "";
    public ArrayList<String> availableLanguages;
    public int spanCount = 1;
    /**
     * Set by openOrDownloadReport from the last segment of the report URL; DownloadTask writes to
     * the same Sample directory using reportFileName.
     */
    public File reportFile;
    public String reportFileName;
    public AnalyticsHelper tracker = new AnalyticsHelper();
    /**
     * Download progress dialog, shared by DownloadTask callbacks and openOrDownloadReport, which
     * dismisses it before opening an existing file.
     */
    public ProgressDialog progressDialog;
    /**
     * Set to true just before a DownloadTask is started.
     */
    public boolean downloadStarted;
    public JSONObject configJson;
    public RecyclerView recyclerView;
    public LanguageAdapter adapter;
    /**
     * Dialog shown while the premium-features request runs.
     */
    public ProgressDialog loadingDialog;

    /**
     * Static helper that takes the activity as a parameter, so listener code can trigger the same
     * exit path as the toolbar and the back button.
     */
    public static void navigateBack(final DownloadSampleActivity activity) {
        activity.exitToLauncher();
    }

    /**
     * Static entry point used by the offline Retry action to run the premium-features request
     * again.
     */
    public static void retryLoad(final DownloadSampleActivity activity) {
        activity.loadPremiumFeatures();
    }

    /**
     * Opens the sample report for bookUrl, downloading it first if no local copy exists. Without
     * storage permission it shows a rationale dialog or a settings dialog on API 23+, and only a
     * snackbar on older versions. The context must be an Activity, because it is cast for the
     * rationale check.
     */
    public static void openOrDownloadReport(final DownloadSampleActivity obj, String bookUrl, Context context, String reportLanguage) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= 23) {
                // A true rationale result means the user denied once and may still be asked;
                // otherwise the dialog sends them to App Info, since asking again would not show a
                // prompt.
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                    dialog.setTitle("Allow storage permission");
                    dialog.setMessage("This app needs storage permission to download your astrology reports.");
                    dialog.setPositiveButton("Grant", new GrantPermissionListener(obj, context));
                    dialog.setNegativeButton("Cancel", new CancelPermissionListener(obj));
                    dialog.show();
                } else {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                    dialog.setTitle("Enable permission");
                    dialog.setMessage("You must enable storage permission to download astrology reports.  You can manually do it from App Info-> Permission-> Storage");
                    dialog.setPositiveButton("Grant", new GrantSettingsListener(obj, context));
                    dialog.setNegativeButton("Cancel", new CancelSettingsListener(obj));
                    dialog.show();
                }
            } else {
                Snackbar.make(obj.recyclerView, context.getResources().getString(R.string.download_storage_permission_sample), Snackbar.LENGTH_LONG).show();
            }
        } else {
            // Allow file URIs to be handed to other apps on API 24+
            if (Build.VERSION.SDK_INT >= 24) {
                try {
                    Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                    m.invoke(null);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            // Uses the last path segment as the local name, for example
            // ".../samples/report_en.pdf" gives "report_en.pdf"; this must be set before
            // DownloadTask runs, because the task reads it.
            obj.reportFileName = bookUrl.split("/")[bookUrl.split("/").length - 1];
            obj.reportFile = new File(context.getExternalFilesDir("/Android/data").getAbsolutePath() + "/" + context.getPackageName() + "/Sample/" + obj.reportFileName);
            if (obj.reportFile.exists()) {
                try {
                    if (obj.progressDialog != null && obj.progressDialog.isShowing()) {
                        obj.progressDialog.dismiss();
                    }
                    String pdfPath = context.getExternalFilesDir("/Android/data").getAbsolutePath() + "/" + context.getPackageName() + "/Sample/" + obj.reportFileName;
                    // The extras here must match the ones onPostExecute sends after a fresh
                    // download, so PdfActivity gets the same data either way.
                    Intent intent = new Intent(context, PdfActivity.class);
                    intent.putExtra("PDFREPORTPATH", pdfPath);
                    intent.putExtra("PDFFILENAME", obj.reportFileName);
                    intent.putExtra("SKU", obj.sku);
                    intent.putExtra("availablelanguages", obj.availableLanguages);
                    intent.putExtra("reportLanguage", reportLanguage);
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Snackbar.make(obj.recyclerView, context.getResources().getString(R.string.couldnt_find_any_app_to_open_the_report), Snackbar.LENGTH_LONG).show();
                }
            } else {
                if (AppUtils.isNetworkConnected(context)) {
                    obj.downloadStarted = true;
                    // Runs the download asynchronously; the task shows its own progress dialog and
                    // opens the PDF when it finishes.
                    obj.new DownloadTask(context, reportLanguage).execute(bookUrl);
                } else {
                    Snackbar.make(obj.recyclerView, context.getResources().getString(R.string.please_check_your_internet_connection), Snackbar.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Requests the premium features for the current sku when online; the answer goes to
     * PremiumFeaturesListener. When offline, it shows an indefinite snackbar whose Retry action
     * calls this method again.
     */
    public final void loadPremiumFeatures() {
        if (AppUtils.isNetworkConnected(this)) {
            // The dialog can be closed with back but not by touching outside it.
            loadingDialog = ProgressDialog.show(this, null, getString(R.string.please_wait), false, true);
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
            HashMap<String, String> params = new HashMap<>();
            // The request type is sent as an MD5 hash of a fixed name rather than as plain text.
            params.put("rt", AppUtils.md5Hash("PREMIUM_PRODUCT_FEATURES"));
            params.put("sku", sku);
            ApiRequester requester = new ApiRequester(new PremiumFeaturesListener(this));
            requester.request(this, "https://apps.horoscope-app.example/horoscope-api/appcontroller.php", params);
        } else {
            Snackbar snackbar = Snackbar.make(recyclerView, getResources().getString(R.string.snackbar_text), Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction("Retry", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    retryLoad(DownloadSampleActivity.this);
                }
            });
            snackbar.show();
        }
    }

    // Builds the app-indexing view action for this screen
    public final Action buildAppIndexAction() {
        // Builds the view action for app indexing, used to mark when this screen is visible.
        Uri url = Uri.parse("https://www.horoscope-app.example/");
        String appUrl = "";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // If the package lookup fails, appUrl stays empty and only the base URL is used.
            appUrl = "android-app://" + packageInfo.packageName + "/https/www.horoscope-app.example/";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // appendPath percent-encodes appUrl into a single path segment of the web URL.
        String urlString = url.buildUpon().appendPath(appUrl).build().toString();
        return Actions.newView("Samples download", urlString);
    }

    /**
     * Finishes this screen with a custom transition. When it was opened by a deep link, it opens
     * LauncherActivity first, so the user does not leave the app.
     */
    public final void exitToLauncher() {
        if (!lastDeepLink.equals("")) {
            Intent launcherIntent = new Intent(this, LauncherActivity.class);
            startActivity(launcherIntent);
        }
        finish();
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    @Override
    public void onBackPressed() {
        exitToLauncher();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_sample);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.select_app_language));
        }
        toolbar.setNavigationIcon(R.drawable.backarrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateBack(DownloadSampleActivity.this);
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Requests the permission only when no rationale is due, which on first launch means
            // the plain system prompt; request code 1 identifies this request.
            if ((ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Both extras must be present for the deep-link path; "category_id" is only checked, never
        // read.
        if (intent.hasExtra("category_id") && intent.hasExtra("deepLinkData")) {
            DownloadSampleActivity.lastDeepLink = intent.getExtras().getString("deepLinkData");
            if (!DownloadSampleActivity.lastDeepLink.equals("")) {
                String skuName = "";
                JSONObject json;
                try {
                    // deepLinkData is parsed as JSON; if it is malformed or has no "sku" key, sku
                    // ends up as an empty string.
                    json = new JSONObject(DownloadSampleActivity.lastDeepLink);
                    if (json.has("sku")) {
                        skuName = json.getString("sku");
                    }
                } catch (Exception ignore) {
                }
                sku = skuName;
                loadPremiumFeatures();
            } else {
                // An empty deep link payload sends the user straight to LauncherActivity.
                startActivity(new Intent(this, LauncherActivity.class));
                finish();
            }
        } else if (bundle != null) {
            sku = bundle.getString("sku");
            availableLanguages = new ArrayList<>();
            // Replaces the empty list made on the line above with the list from the extras.
            availableLanguages = bundle.getStringArrayList("availablelanguages");
            if (getIntent().hasExtra("getLanguages")) {
                language = bundle.getString("getLanguages");
            }
            // The adapter is built only on this path; the other two paths do not set one here.
            adapter = new LanguageAdapter(this, language, availableLanguages);
            recyclerView.setAdapter(adapter);
        } else {
            loadPremiumFeatures();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.logEvent(this, "mca_visit", new String[]{"none", "scr_sample_language"});
    }

    @Override
    public void onStart() {
        super.onStart();
        FirebaseUserActions userActions = FirebaseUserActions.getInstance(this);
        // Starts the app-indexing action; onStop ends an equal action built the same way.
        userActions.start(buildAppIndexAction());
    }

    @Override
    public void onStop() {
        FirebaseUserActions userActions = FirebaseUserActions.getInstance(this);
        userActions.end(buildAppIndexAction());
        super.onStop();
    }

    /**
     * Binds each available language name to a row. It parses the shared languages JSON to find the
     * language code that row should use.
     */
    public class LanguageAdapter extends RecyclerView.Adapter {
        public ArrayList<String> languages;
        /**
         * Same JSON text as the activity's language field; it is parsed again on each bind instead
         * of being cached.
         */
        public String languagesJson;
        public Context context;

        public LanguageAdapter(Context context, String languages, ArrayList<String> availableLanguages) {
            this.context = context;
            this.languagesJson = languages;
            this.languages = availableLanguages;

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.language_list_item, parent, false);
            LanguageViewHolder viewHolder = new LanguageViewHolder(rowView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            LanguageViewHolder holder = (LanguageViewHolder) viewHolder;
            try {
                String lang = languages.get(i);
                holder.languageName.setText("" + lang);
                JSONObject json = new JSONObject(languagesJson);
                json = json.getJSONObject("languages");
                holder.selectedLanguage = json.getString(lang.substring(0, 3).toUpperCase());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return languages.size();
        }

        /**
         * Gives holder and listener code a way to reach the enclosing activity's fields and static
         * helpers.
         */
        final DownloadSampleActivity outerActivity() {
            return DownloadSampleActivity.this;
        }

        /**
         * Row view holder. A click goes to LanguageClickListener, which gets both this holder and
         * the adapter.
         */
        public class LanguageViewHolder extends RecyclerView.ViewHolder {
            public final TextView languageName;
            public final ImageView pdfIcon;
            public Activity activity;
            public String selectedLanguage;

            public LanguageViewHolder(View itemView) {
                super(itemView);
                // Relies on the adapter's context being an Activity, which it is when onCreate
                // builds the adapter.
                this.activity = (Activity) context;
                itemView.setOnClickListener(new LanguageClickListener(this, LanguageAdapter.this));
                languageName = (TextView) itemView.findViewById(R.id.language_name);
                pdfIcon = (ImageView) itemView.findViewById(R.id.pdf_image);
                // The PDF icon is always shown, so each row reads as a downloadable report.
                pdfIcon.setVisibility(View.VISIBLE);
            }

            /**
             * Checks the network before starting the open or download path. When offline, it shows
             * an indefinite snackbar whose Retry action, RetryDownloadListener, gets the same URL
             * and language.
             */
            public static void openReport(final LanguageViewHolder holder, final String bookUrl, String reportLanguage) {
                String url = bookUrl;
                if (AppUtils.isNetworkConnected(holder.activity)) {
                    LanguageAdapter languageAdapter = holder.outerAdapter();
                    openOrDownloadReport(languageAdapter.outerActivity(), url, languageAdapter.context, reportLanguage);
                } else {
                    final DownloadSampleActivity obj = holder.outerAdapter().outerActivity();
                    Snackbar snackbar = Snackbar.make(obj.recyclerView, obj.getResources().getString(R.string.snackbar_text), Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction("Retry", new RetryDownloadListener(holder, url, reportLanguage));
                    snackbar.show();
                }
            }

            private LanguageAdapter outerAdapter() {
                return LanguageAdapter.this;
            }
        }


    }

    /**
     * Downloads the report into the Sample directory, showing progress and holding a partial wake
     * lock. doInBackground returns null on success or when the download is refused, and an error
     * text on failure. onPostExecute uses that result and downloadOk to decide between an error
     * message, opening PdfActivity, or a plain notice.
     */
    public class DownloadTask extends AsyncTask<String, Integer, String> {
        public Context context;
        /**
         * Partial wake lock that keeps the CPU running during the download; onPostExecute releases
         * it if it is still held.
         */
        public PowerManager.WakeLock mWakeLock;
        /**
         * Set in doInBackground after the length check. It decides whether progress updates drive
         * the dialog and which branch onPostExecute takes.
         */
        public boolean downloadOk;
        public String reportLanguage;

        public DownloadTask(Context context, String reportLanguage) {
            this.context = context;
            this.reportLanguage = reportLanguage;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
            mWakeLock.acquire(10 * 60 * 1000L /*10 minutes*/);
            if (null != progressDialog && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getResources().getString(R.string.downloading_please_wait));
            progressDialog.setIndeterminate(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.show();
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
                    return "Server returned HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage();
                }
                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();
                // A length under 50 bytes is refused, and so is -1, which means the server sent no
                // length. Nothing is written in that case, and downloadOk stays false.
                if (fileLength < 50) {
                    downloadOk = false;
                    if (null != progressDialog && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    return null;
                }
                downloadOk = true;
                File reportDir = new File(context.getExternalFilesDir("/Android/data").getAbsolutePath() + "/" + context.getPackageName() + "/Sample/");
                // Creates the Sample directory tree on first use; mkdirs does nothing if it
                // already exists.
                reportDir.mkdirs();
                // Uses the activity's reportFileName, which openOrDownloadReport set before
                // starting this task.
                File reportFile = new File(reportDir, reportFileName);
                reportFile.createNewFile();
                input = connection.getInputStream();
                output = new FileOutputStream(reportFile);
                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // After cancel(true) inside the loop, the next read reaches this check and
                    // leaves the loop.
                    if (isCancelled()) {
                        input.close();
                        break;
                    }
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) {
                        // only if total length is known
                        if (AppUtils.isNetworkConnected(context)) {
                            // Percent done uses long arithmetic, so large files do not overflow.
                            // For example, 2048 bytes out of 8192 gives 25.
                            publishProgress((int) (total * 100 / fileLength));
                            output.write(data, 0, count);
                        } else {
                            // Network lost mid-download: the dialog closes, the task cancels, and
                            // the partial file is deleted, so a later tap downloads it again
                            // instead of opening a truncated file.
                            if (null != progressDialog && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            cancel(true);
                            reportFile.delete();
                            // Posted to the view, because this code runs on the background thread
                            // and cannot touch the UI directly.
                            recyclerView.post(() -> Snackbar.make(recyclerView, context.getResources().getString(R.string.please_check_your_internet_connection), Snackbar.LENGTH_LONG).show());
                        }
                    }
                }
            } catch (Exception e) {
                return e.toString();
            } finally {
                try {
                    // Closes the output first so buffered bytes reach the file; close errors are
                    // ignored, since the result is already decided.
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

        /**
         * The first update switches the dialog from indeterminate to a 0–100 bar. It also stops
         * the user from dismissing it while the download runs.
         */
        public void onProgressUpdate(Integer... progress) {
            if (downloadOk) {
                super.onProgressUpdate(progress);
                progressDialog.setIndeterminate(false);
                progressDialog.setMax(100);
                progressDialog.setProgress(progress[0]);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
            } else {
                if (null != progressDialog && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }

        @Override
        public void onPostExecute(String result) {
            if (null != progressDialog && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (mWakeLock.isHeld()) mWakeLock.release();
            if (downloadOk) {
                if (result != null) {
                    Snackbar.make((recyclerView), context.getResources().getString(R.string.error_while_downloading_report), Snackbar.LENGTH_LONG).show();
                    // Same path as the one doInBackground wrote to; deleting it keeps
                    // openOrDownloadReport from treating a failed file as a finished report.
                    String path = context.getExternalFilesDir("/Android/data").getAbsolutePath() + "/" + context.getPackageName() + "/Sample/" + reportFileName;
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                    return;
                } else {
                    Snackbar.make(recyclerView, context.getResources().getString(R.string.your_report_has_been_downloaded), Snackbar.LENGTH_LONG).show();
                }
                try {
                    String pdfPath = context.getExternalFilesDir("/Android/data").getAbsolutePath() + "/" + context.getPackageName() + "/Sample/" + reportFileName;
                    // Carries the same extras as the branch in openOrDownloadReport that opens an
                    // existing file.
                    Intent intent = new Intent(context, PdfActivity.class);
                    intent.putExtra("PDFREPORTPATH", pdfPath);
                    intent.putExtra("PDFFILENAME", reportFileName);
                    intent.putExtra("SKU", sku);
                    intent.putExtra("availablelanguages", availableLanguages);
                    intent.putExtra("reportLanguage", reportLanguage);
                    if (!downloadStarted) {
                        context.startActivity(intent);
                    } else {
                        context.startActivity(intent);
                    }
                } catch (ActivityNotFoundException e) {
                    Snackbar.make(recyclerView, context.getResources().getString(R.string.couldnt_find_any_app_to_open_the_report), Snackbar.LENGTH_LONG).show();
                }
            } else {
                // Reached when the download was refused because its length was under 50 bytes or
                // unknown.
                Snackbar.make(recyclerView, context.getResources().getString(R.string.please_wait), Snackbar.LENGTH_LONG).show();
            }
        }
    }
}
