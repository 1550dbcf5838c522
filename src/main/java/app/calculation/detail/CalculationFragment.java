/*
 * Shows one stored calculation as HTML in a WebView. onAttach keeps the Context, and onViewCreated
 * uses it to open the database, read the calGridTitles array and check the network, so the
 * fragment must be attached before its view is built. onViewCreated picks a title by the "index"
 * argument and fetches the HTML stored for it. It rewrites a few escapes and loads the result only
 * when a network connection is reported, so without one the WebView stays blank. The nested client
 * keeps every link inside the same WebView.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alvorio.horoscope.malayalam.R;

import app.content.DailyHoroscopeDatabase;
import app.util.AppUtils;
import androidx.core.view.ViewCompat;

public class CalculationFragment extends Fragment {

    public Context context;
    public WebView webView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.scme_details_content, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = view.findViewById(R.id.wv_calculation);
        // The database is opened for this single lookup and closed at the end of this method.
        DailyHoroscopeDatabase db = new DailyHoroscopeDatabase(context);
        String[] titles = context.getResources().getStringArray(R.array.calGridTitles);
        // Looks up the lowercased calGridTitles entry given as "index", the sixteenth without one.
        int index = getArguments() != null ? getArguments().getInt("index", 15) : 15;
        // The title is lowercased to form the lookup key, and calData must be non-null for the
        // replace calls that follow.
        String calData = db.getCalculationValue(titles[index].toLowerCase());
        // Unescape the stored HTML and restore the e-mail validation pattern
        calData = calData.replace("\\'", "'");
        // Drops the leading slash from src attributes, e.g. src="/img/a.png" becomes
        // src="img/a.png", which then resolves against the base URL passed to loadDataWithBaseURL.
        calData = calData.replace("src=\"/", "src=\"");
        calData = calData.replace("/^[w-.+]+@[a-zA-Z0-9.-]+.[a-zA-z0-9]{2,4}$/", "/^[\\w\\-\\.\\+]+\\@[a-zA-Z0-9\\.\\-]+\\.[a-zA-z0-9]{2,4}$/");
        // Only CRLF pairs are removed; a lone newline stays in the HTML.
        calData = calData.replace("\r\n", "");

        webView.clearHistory();
        webView.reload();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new CalculationWebViewClient());
        try {
            boolean networkConnected = AppUtils.isNetworkConnected(context);
            if (networkConnected) {
                webView.getSettings().setDisplayZoomControls(false);
                // The fixed https base URL lets relative links and images in the HTML resolve
                // against that host.
                webView.loadDataWithBaseURL("https://horoscope.example/", calData, "text/html; charset=UTF-8", "ISO-8859-1", null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        ViewCompat.setNestedScrollingEnabled(webView, false);
        db.close();
    }

    /**
     * Loads each requested URL in the same WebView and returns true, so links never leave the app.
     * The page start and finish hooks only call the default implementations.
     */
    public class CalculationWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            super.onPageStarted(view, url, favicon);
        }
    }
}
