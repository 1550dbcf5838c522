/*
 * Displays a stored calculation page in a custom WebView that holds a reference back to this
 * fragment. onViewCreated reads the page from DailyHoroscopeDatabase under the seventeenth
 * calGridTitles entry in lowercase. It cleans the text, disables the view's scrollbars and loads
 * it only when online. setPaging forwards to the static pager in CalculationDetails, letting the
 * view switch page swiping on or off.
 */
package app.calculation.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import app.content.DailyHoroscopeDatabase;
import app.util.AppUtils;

import com.alvorio.dailyhoroscope.calculations.fragments.CustomWebViewSubLord;
import com.alvorio.dailyhoroscope.calculations.view.CalculationDetails;
import com.alvorio.horoscope.malayalam.R;

public class SubLordFragment extends Fragment {
    /**
     * The layout's wv_calculation view must be a CustomWebViewSubLord for the cast in
     * onViewCreated to succeed.
     */
    public CustomWebViewSubLord subLordWebView;
    /**
     * Assigned in onAttach; onViewCreated uses it for the database and resources.
     */
    public Context context;

    public CalculationDetails calculationDetails;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.scme_sublord_details_content, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        subLordWebView = (CustomWebViewSubLord) view.findViewById(R.id.wv_calculation);

        DailyHoroscopeDatabase dbHandler = new DailyHoroscopeDatabase(context);
        // Index 16 is the seventeenth title; its lowercase form is the stored key.
        String strCalculationValue = dbHandler.getCalculationValue(context.getResources().getStringArray(R.array.calGridTitles)[16].toLowerCase());
        // The cast requires the host activity to be a CalculationDetails.
        calculationDetails = (CalculationDetails) getActivity();
        // The view gets the fragment before the page loads, so script-driven callbacks can reach
        // setPaging.
        subLordWebView.setFragment(this);
        // Quotes are unescaped, a leading slash is dropped from src paths, one pattern literal
        // gains backslash escapes, and CRLF pairs are stripped, in that order.
        String strCalculationData = strCalculationValue.replace("\\'", "'").replace("src=\"/", "src=\"").replace("/^[w-.+]+@[a-zA-Z0-9.-]+.[a-zA-z0-9]{2,4}$/", "/^[\\w\\-\\.\\+]+\\@[a-zA-Z0-9\\.\\-]+\\.[a-zA-z0-9]{2,4}$/").replace("\r\n", "");
        subLordWebView.clearHistory();
        subLordWebView.reload();
        subLordWebView.getSettings().setJavaScriptEnabled(true);
        // The view's own scroll container role and scrollbars are switched off before loading.
        subLordWebView.setScrollContainer(false);
        subLordWebView.setVerticalScrollBarEnabled(false);
        subLordWebView.setHorizontalScrollBarEnabled(false);
        subLordWebView.setWebViewClient(new SubLordWebClient());
        try {
            // Nothing loads while offline, leaving the view empty, but the database is closed
            // afterwards in both cases.
            if (AppUtils.isNetworkConnected(context)) {
                subLordWebView.getSettings().setDisplayZoomControls(false);
                subLordWebView.loadDataWithBaseURL("https://apps.company.example/", strCalculationData, "text/html; charset=UTF-8", "ISO-8859-1", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        dbHandler.close();
    }

    // Lets the web view turn swiping between calculation pages on or off
    public void setPaging(boolean enabled) {
        // The pager is static in CalculationDetails, so this setting applies to the whole pager,
        // not just this page.
        CalculationDetails.viewPager.setPagingEnabled(enabled);
    }


    public class SubLordWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loadUrl keeps any followed link inside this WebView.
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
}
