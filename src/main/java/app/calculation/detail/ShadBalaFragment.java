/*
 * Displays a stored calculation page in a custom WebView that is given a reference back to this
 * fragment. In onViewCreated it reads the page from DailyHoroscopeDatabase under the thirteenth
 * calGridTitles entry in lowercase. It cleans the text with literal replacements, turns off the
 * view's own scrollbars and loads the page only when online. setPaging writes through to the
 * static pager of CalculationDetails, letting the view switch page swiping on or off.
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

import com.alvorio.dailyhoroscope.calculations.helper.CustomShadBalaWebView;
import com.alvorio.dailyhoroscope.calculations.view.CalculationDetails;
import com.alvorio.horoscope.malayalam.R;

public class ShadBalaFragment extends Fragment {

    /**
     * Its type must match the view declared with id wv_calculation in the shadbala layout, or the
     * cast below fails.
     */
    public CustomShadBalaWebView calculationWebView;


    /**
     * Set in onAttach and needed for database and resource access in onViewCreated.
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
        return inflater.inflate(R.layout.scme_shadbala_details_content, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        calculationWebView = (CustomShadBalaWebView) view.findViewById(R.id.wv_calculation);

        DailyHoroscopeDatabase dbHandler = new DailyHoroscopeDatabase(context);
        // Index 12 selects the thirteenth title, lowercased as the database key.
        String strCalculationValue = dbHandler.getCalculationValue(context.getResources().getStringArray(R.array.calGridTitles)[12].toLowerCase());
        // The hosting activity must be a CalculationDetails, or this cast throws.
        calculationDetails = (CalculationDetails) getActivity();
        // Done before loading, so the view already holds the fragment when the page starts
        // running.
        calculationWebView.setFragment(this);
        // Quotes are unescaped, src paths lose a leading slash, one pattern literal gains
        // backslash escapes, and CRLF pairs are removed.
        String strCalculationData = strCalculationValue.replace("\\'", "'").replace("src=\"/", "src=\"").replace("/^[w-.+]+@[a-zA-Z0-9.-]+.[a-zA-z0-9]{2,4}$/", "/^[\\w\\-\\.\\+]+\\@[a-zA-Z0-9\\.\\-]+\\.[a-zA-z0-9]{2,4}$/").replace("\r\n", "");
        calculationWebView.clearHistory();
        calculationWebView.reload();
        calculationWebView.getSettings().setJavaScriptEnabled(true);
        // The view drops its own scroll container role and scrollbars, so it does not show scroll
        // indicators of its own.
        calculationWebView.setScrollContainer(false);
        calculationWebView.setVerticalScrollBarEnabled(false);
        calculationWebView.setHorizontalScrollBarEnabled(false);
        calculationWebView.setWebViewClient(new ShadBalaWebClient());
        try {
            // Offline the page is skipped and the view stays blank; the database is closed
            // regardless.
            if (AppUtils.isNetworkConnected(context)) {
                calculationWebView.getSettings().setDisplayZoomControls(false);
                calculationWebView.loadDataWithBaseURL("https://apps.company.example/", strCalculationData, "text/html; charset=UTF-8", "ISO-8859-1", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        dbHandler.close();
    }

    // Lets the web view turn swiping between calculation pages on or off
    public void setPaging(boolean enabled) {
        // viewPager is a static field, so this changes swiping for the whole pager, whichever
        // fragment calls it.
        CalculationDetails.viewPager.setPagingEnabled(enabled);
    }


    public class ShadBalaWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loadUrl keeps link navigation inside this WebView.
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
