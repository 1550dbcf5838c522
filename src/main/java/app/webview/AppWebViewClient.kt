/*
 * Keeps every link inside this WebView and reports page views and load errors as MoEHelper events.
 * After each page finishes, its URL is stored in WebViewState.urldata. When that URL is the
 * portal's logout page, the stored login preferences are reset and the activity's frame is
 * replaced with OtpLoginFragment.
 */
package app.webview

import android.app.Activity
import android.content.Context
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.FragmentActivity
import app.dispatch.EventPayload
import com.alvorio.horoscope.malayalam.R
import com.moe.pushlibrary.MoEHelper
import app.prefs.Prefs

class AppWebViewClient(private val activity: Activity, private val context: Context):WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        WebViewState.urldata = view!!.url.toString()
        if(WebViewState.urldata == "https://www.portal.example/app/logout") {
            Prefs.putBoolean(context, "isRegistered", true)
            Prefs.putBoolean(context, "loadwebview", true)
            Prefs.putString(context, "token", "null")
            Prefs.putBoolean(context, "loadwebview", false)

            // context must be a FragmentActivity; any other Context makes this cast throw
            // ClassCastException.
            val transaction = (context as FragmentActivity).supportFragmentManager.beginTransaction()
            transaction.replace(
                R.id.frameLayoutfindastro,
                OtpLoginFragment()
            )
            transaction.commit()
        }
        // The page-view event is tracked for every finished page, the logout page included.
        val screenname = WebViewState.urldata
        val properties = EventPayload()
        properties.addAttribute("Screen Name", "WebView")
        properties.addAttribute("Url Name",screenname)
        properties.addAttribute("Application Name", context.resources.getString(R.string.app_name))
        MoEHelper.getInstance(context).trackEvent("Web Screen View Actions", properties)
    }
    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        // The error is turned into text through its toString, with a leading space, and sent as
        // the "error code" attribute.
        val str = " $error"
        val properties = EventPayload()
        properties.addAttribute("error code", str)
        MoEHelper.getInstance(activity).trackEvent("WebView Error", properties)

    }
    /**
     * Both overloads load the requested URL into the same WebView and return true, so no link is
     * handed to another app. The request overload serves newer API levels and the string overload
     * older ones.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val url: String = request?.url.toString()
        view?.loadUrl(url)
        return true
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        view.loadUrl(url)
        return true
    }
}
