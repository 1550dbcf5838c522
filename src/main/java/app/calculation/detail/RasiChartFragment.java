/*
 * Shows a birth chart in a WebView and lets the user request a new one for a chosen date and time.
 * At first the chart comes from DailyHoroscopeDatabase under the second calGridTitles entry.
 * Tapping the date or time label opens a picker, whose listener writes formatted text back into
 * that label. Submit checks that both labels hold values, builds the request JSON and passes it to
 * SubscriptionChecker. RasiResultCallback then calls showChartResult, which dismisses the progress
 * dialog and either reloads the chart through loadChart or shows a network snackbar.
 */
package app.calculation.detail;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import app.content.DailyHoroscopeDatabase;
import app.subscription.SnackbarCallback;
import app.subscription.SubscriptionChecker;
import app.subscription.SubscriptionClickListener;
import app.util.AppUtils;

import com.alvorio.dailyhoroscope.MyApplication;
import com.alvorio.horoscope.malayalam.R;
import com.google.android.material.snackbar.Snackbar;

import java.util.Calendar;

/**
 * Widget fields are filled in onViewCreated, and the static helpers and listener classes read them
 * directly through the instance they are given.
 */
public class RasiChartFragment extends Fragment {
    public TextView dateView;
    public TextView timeView;
    /**
     * Filled from the labels only when Submit passes validation, and then used to build chartData.
     */
    public String selectedDate = "";
    public String selectedTime = "";
    public AppCompatButton submitButton;
    public LinearLayout settingsLayout;
    public WebView calculationWebView;
    /**
     * Created lazily on the first valid submit and reused afterwards, so its settings are applied
     * only once.
     */
    public ProgressDialog progressDialog;

    /**
     * Holds the last request JSON so that showNetworkError can attach it to the snackbar retry
     * action.
     */
    public String chartData = "";
    /**
     * Stays null unless the attached context is an Activity.
     */
    public Activity activity;
    public Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.scme_details_content, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.calculationWebView = (WebView) view.findViewById(R.id.wv_calculation);
        this.dateView = (TextView) view.findViewById(R.id.tv_raasi_date);
        this.timeView = (TextView) view.findViewById(R.id.tv_raasi_time);
        this.submitButton = (AppCompatButton) view.findViewById(R.id.bt_get_raasi);
        this.settingsLayout = (LinearLayout) view.findViewById(R.id.ll_raasi_settings);
        DailyHoroscopeDatabase dbHandler = new DailyHoroscopeDatabase(context);
        // The initial chart comes from the database under the lowercased second title, through the
        // same loadChart path used for server results.
        loadChart(dbHandler.getCalculationValue(context.getResources().getStringArray(R.array.calGridTitles)[1].toLowerCase()));
        // The date, time and submit row is shown only on this page, although the layout is shared
        // with other detail fragments.
        this.settingsLayout.setVisibility(View.VISIBLE);
        dbHandler.close();
        this.timeView.setOnClickListener(new TimeClickListener());
        this.dateView.setOnClickListener(new DateClickListener());
        this.submitButton.setOnClickListener(new SubmitClickListener());
    }


    private class TimeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            handleDateTimeClick(RasiChartFragment.this, timeView);
        }
    }

    private class DateClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            handleDateTimeClick(RasiChartFragment.this, dateView);
        }
    }

    private class SubmitClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The labels are checked against their placeholder strings. Both placeholders give a
            // general alert, then a missing date is reported before a missing time, and the
            // request runs only when neither label still shows a placeholder.
            if (dateView.getText().equals(getResources().getString(R.string.select_date)) && timeView.getText().equals(getResources().getString(R.string.select_time))) {
                Toast.makeText(getActivity(), getResources().getString(R.string.alert_raasi), Toast.LENGTH_LONG).show();
            } else if (dateView.getText().equals(getResources().getString(R.string.select_date))) {

                Toast.makeText(getActivity(), getResources().getString(R.string.alert_raasi_date), Toast.LENGTH_LONG).show();
            } else if (timeView.getText().equals(getResources().getString(R.string.select_time))) {

                Toast.makeText(getActivity(), getResources().getString(R.string.alert_raasi_time), Toast.LENGTH_LONG).show();
            } else {
                selectedDate = dateView.getText().toString().trim();
                selectedTime = timeView.getText().toString().trim();
                // Offline, no dialog or request is started; a no-internet snackbar anchored to the
                // button is shown instead.
                if (AppUtils.isNetworkConnected(context)) {
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(context);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.setCancelable(true);
                        progressDialog.setMessage(getString(R.string.please_wait));
                    }
                    // The dialog is shown only if it is not already showing and the app reports an
                    // activity as visible.
                    if (!(progressDialog == null || progressDialog.isShowing() || !MyApplication.isActivityVisible)) {
                        progressDialog.show();
                    }
                    // The request is labelled "RasiChart", and the callback reads the reply under
                    // that same key.
                    chartData = AppUtils.buildBirthChartJson(context, "RasiChart", selectedDate, selectedTime, false, AppUtils.getCurrentUser(context));
                    // The callback holds this fragment so that the reply can be routed back into
                    // showChartResult.
                    SubscriptionChecker subscriptionChecker = new SubscriptionChecker(new RasiResultCallback(RasiChartFragment.this));
                    subscriptionChecker.checkSubscription(chartData, context);
                } else {
                    AppUtils.showNoInternetSnackbar(context, submitButton);
                }
            }
        }
    }

    /**
     * Static, so the listeners can pass the fragment explicitly. The clicked view is matched by
     * reference against dateView and timeView; any other view does nothing.
     */
    public static void handleDateTimeClick(RasiChartFragment instance, View view_id) {
        if (view_id == instance.dateView) {
            RasiDateListener birthDateListener;
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            birthDateListener = new RasiDateListener(instance);
            // The date picker opens at today's date, and RasiDateListener writes the chosen date
            // into dateView.
            new DatePickerDialog(instance.context, birthDateListener, year, month, day).show();
        } else if (view_id == instance.timeView) {
            RasiTimeListener birthTimeListener;
            Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);
            birthTimeListener = new RasiTimeListener(instance);
            // The time picker opens at the current time in 12-hour mode, and RasiTimeListener
            // writes the chosen time into timeView.
            new TimePickerDialog(instance.context, birthTimeListener, hour, minute, false).show();
        }
    }

    /**
     * Used both for the initial database chart and for each server result. It reconfigures and
     * reloads the same WebView, so a new chart replaces the one on screen.
     */
    public final void loadChart(String calculationValue) {
        // Unescape the stored HTML and fix its relative image paths before display
        String strCalculationData = calculationValue.replace("\\'", "'").replace("src=\"/", "src=\"").replace("/^[w-.+]+@[a-zA-Z0-9.-]+.[a-zA-z0-9]{2,4}$/", "/^[\\w\\-\\.\\+]+\\@[a-zA-Z0-9\\.\\-]+\\.[a-zA-z0-9]{2,4}$/").replace("\r\n", "");
        this.calculationWebView.clearHistory();
        this.calculationWebView.reload();
        this.calculationWebView.getSettings().setJavaScriptEnabled(true);
        this.calculationWebView.setWebViewClient(new RasiWebClient());
        try {
            // Offline the new HTML is not loaded, and the previous content stays on screen.
            if (AppUtils.isNetworkConnected(context)) {
                this.calculationWebView.getSettings().setDisplayZoomControls(false);
                    this.calculationWebView.loadDataWithBaseURL("https://apps.company.example/", strCalculationData, "text/html; charset=UTF-8", "ISO-8859-1", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        androidx.core.view.ViewCompat.setNestedScrollingEnabled(this.calculationWebView, false);
    }

    public class RasiWebClient extends WebViewClient {
        public RasiWebClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loadUrl keeps followed links inside this WebView.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    /**
     * An empty chartString is treated as a failed request. Any exception while dismissing or
     * loading is printed and does not reach the caller.
     */
    public static void showChartResult(RasiChartFragment instance, String chartString) {
        try {
            if (instance.progressDialog != null && instance.progressDialog.isShowing()) {
                instance.progressDialog.dismiss();
            }
            if (chartString.equals("")) {
                instance.showNetworkError();
            } else {
                instance.loadChart(chartString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The snackbar appears only when the device is offline; otherwise an empty result produces no
     * visible message.
     */
    public  void showNetworkError() {

        SubscriptionChecker temp = new SubscriptionChecker();
        Context mContext = context;
        Snackbar snackbar;
        View view = calculationWebView;
        String tempdata = chartData;
        if (!AppUtils.isNetworkConnected(mContext)) {
            // A duration of -2 is Snackbar.LENGTH_INDEFINITE, so the message stays until it is
            // acted on or dismissed.
            snackbar = Snackbar.make(view, mContext.getResources().getString(R.string.network_error), -2);
            snackbar.setAction(mContext.getResources().getString(R.string.ok), new SubscriptionClickListener(temp, tempdata));
            // The snackbar is stored in a static SubscriptionChecker field before it is shown, so
            // the checker side can reach it.
            SubscriptionChecker.snackbar = snackbar;
            snackbar.addCallback(new SnackbarCallback(temp));
            SubscriptionChecker.snackbar.show();
        }
    }
}
