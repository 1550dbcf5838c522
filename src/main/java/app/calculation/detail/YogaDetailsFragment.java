/*
 * Displays a stored calculation page as HTML in a WebView. onViewCreated reads the page from
 * DailyHoroscopeDatabase under the sixth calGridTitles entry in lowercase. It applies literal
 * cleanup replacements, loads the result with a fixed base URL when a network is present and
 * disables nested scrolling. YogaWebClient keeps followed links inside the same view.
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

import com.alvorio.horoscope.malayalam.R;

public class YogaDetailsFragment extends Fragment {


    public WebView webView;


    /**
     * Assigned in onAttach; onViewCreated relies on it for the database and resources, so
     * attachment must come first.
     */
    public Context context;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.scme_details_content, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = (WebView) view.findViewById(R.id.wv_calculation);
        DailyHoroscopeDatabase dbHandler = new DailyHoroscopeDatabase(context);
        // Index 5 gives the sixth title, lowercased to match the stored key.
        String strCalculationValue = dbHandler.getCalculationValue(context.getResources().getStringArray(R.array.calGridTitles)[5].toLowerCase());
        // Replacements apply in order: escaped quotes become plain, src paths lose a leading
        // slash, one pattern literal gains backslash escapes, and CRLF pairs are removed.
        String strCalculationData = strCalculationValue.replace("\\'", "'").replace("src=\"/", "src=\"").replace("/^[w-.+]+@[a-zA-Z0-9.-]+.[a-zA-z0-9]{2,4}$/", "/^[\\w\\-\\.\\+]+\\@[a-zA-Z0-9\\.\\-]+\\.[a-zA-z0-9]{2,4}$/").replace("\r\n", "");
        this.webView.clearHistory();
        this.webView.reload();
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setWebViewClient(new YogaWebClient());
        try {
            // Without a connection the HTML is never loaded and the WebView stays blank.
            if (AppUtils.isNetworkConnected(context)) {
                this.webView.getSettings().setDisplayZoomControls(false);
                    this.webView.loadDataWithBaseURL("https://apps.company.example/", strCalculationData, "text/html; charset=UTF-8", "ISO-8859-1", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Nested scrolling is turned off after loading is set up.
        androidx.core.view.ViewCompat.setNestedScrollingEnabled(this.webView, false);
        dbHandler.close();
    }

    public class YogaWebClient extends WebViewClient {
        public YogaWebClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps navigation in this WebView.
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
