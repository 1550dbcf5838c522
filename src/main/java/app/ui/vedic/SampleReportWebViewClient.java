/*
 * WebView client for SampleReportActivity. When a page finishes, it dismisses the activity's
 * progress dialog if it is showing and injects a script that moves one page element to the left.
 */
package app.ui.vedic;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

public class SampleReportWebViewClient extends DefaultWebViewClient
{
    public final SampleReportActivity activity;

    public SampleReportWebViewClient(SampleReportActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        if (activity.progressDialog != null && activity.progressDialog.isShowing())
        {
            activity.progressDialog.dismiss();
        }
        // The script takes the first element with that class and gives it absolute positioning
        // with a negative left; if no such element exists, el is undefined and the script fails
        // inside the page.
        activity.webView.loadUrl("javascript:(function() { " +
                "var el = document.getElementsByClassName('ndfHFb-c4YZDc-Wrql6b')[0];"
                + "el.style.position='absolute';el.style.left = -100; "
                + "})();");
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
    {
        super.onReceivedError(view, request, error);
    }
}
