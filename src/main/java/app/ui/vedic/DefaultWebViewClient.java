/*
 * Empty WebViewClient subclass that keeps all default behaviour; SampleReportWebViewClient extends
 * it.
 */
package app.ui.vedic;

import android.webkit.WebViewClient;

public class DefaultWebViewClient extends WebViewClient
{
}
