/*
 * Screen that shows a sample report page in a WebView. onCreate sets up the toolbar and a progress
 * dialog, stores the current user's time-or-zero value in the static horoscopeStyle, builds the
 * URL from the first three letters of the language tag and loads it. SampleReportWebViewClient
 * uses this activity's progressDialog and webView to dismiss the dialog and adjust the page when
 * loading finishes.
 */
package app.ui.vedic;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import app.model2.NotificationRecord;
import app.ui.activity.BaseActivity;
import app.util.AppState;
import app.util.AppUtils;

import com.alvorio.horoscope.malayalam.R;

import java.util.Locale;

public class SampleReportActivity extends BaseActivity
{

    public String sampleUrl = null;
    public WebView webView;
    public ProgressDialog progressDialog;
    /**
     * Static and shared by every instance. buildSampleUrl reads it, so onCreate must set it before
     * building the URL; otherwise the previous value or "0" is used.
     */
    public static String horoscopeStyle = "0";
    public NotificationRecord config;

    public static String buildSampleUrl(String lang)
    {
        // A null lang throws here; an empty one becomes "ENG", which toLowerCase below turns into
        // "eng".
        if(lang.equals("")) {lang = "ENG";}
        String sampleUrl = "https://apps.horoscope-service.example/horo/appcontroller.php" + "?rt=";
        sampleUrl += AppUtils.md5Hash("GET-SAMPLE-PDF");
        sampleUrl += "&t=hor&l=" + lang.toLowerCase() + "&horoscopeStyle=" + horoscopeStyle;

        return sampleUrl;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.match_sample_report);

        webView = (WebView) findViewById(R.id.web_view);
        //Toolbar Code Start
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if(getSupportActionBar()!=null)
        {
            getSupportActionBar().setTitle(getResources().getString(R.string.sample_report));
        }
        toolbar.setNavigationIcon(R.drawable.backarrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
                overridePendingTransition(R.anim.activity_open_scale,R.anim.activity_close_translate);
            }
        });

        //Toolbar Code End

        progressDialog = ProgressDialog.show(this, null, getString(R.string.please_wait), false, true);
        // The back key can cancel the dialog, but a touch outside it cannot.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        config = AppUtils.getCurrentUser(SampleReportActivity.this);
        // getCurrentUser must return a record; a null here throws before the page is requested.
        horoscopeStyle = config.getTimeOrZero();
        // AppState.languageTag needs at least three characters, or substring throws
        // StringIndexOutOfBoundsException.
        String sampleLang= AppState.languageTag.substring(0,3).toLowerCase(Locale.ENGLISH);
        sampleUrl = buildSampleUrl(sampleLang);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setAppCachePath(getCacheDir().getPath());
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.loadUrl(sampleUrl);

        webView.setWebViewClient(new SampleReportWebViewClient(this));
    }
}
