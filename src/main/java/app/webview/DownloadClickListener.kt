/*
 * Handles a dialog button by downloading url through the system DownloadManager into the public
 * Downloads folder. It sends the WebView's cookies for that URL and the given user agent, so the
 * server sees the same session. The file name comes from contentDisposition, with
 * URLUtil.guessFileName as the fallback.
 */
package app.webview

import android.app.DownloadManager
import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.os.Environment
import android.webkit.CookieManager
import android.webkit.URLUtil

class DownloadClickListener(private val fragment: FindAstroFragment,
                            private var url: String,
                            private val userAgent: String,
                            private val contentDisposition:String) :
    DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface, which: Int) {
        val cookie = CookieManager.getInstance().getCookie(url)
        val request = DownloadManager.Request(Uri.parse(url)).apply {
            addRequestHeader("Cookie", cookie)
            addRequestHeader("User-Agent", userAgent)
            allowScanningByMediaScanner()
            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        }
        // requireContext throws IllegalStateException if the fragment is no longer attached when
        // the button is pressed.
        val dm = fragment.requireContext().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, destinationFileName())
        dm.enqueue(request)
    }

    private fun destinationFileName(): String {
        // Only the text after the last slash or backslash is kept; for example "a/../b.pdf"
        // becomes "b.pdf". An empty result, ".", or ".." falls back to a name guessed from the
        // URL.
        val name = contentDisposition.substringAfterLast('/').substringAfterLast('\\').trim()
        if (name.isEmpty() || name == "." || name == "..") {
            return URLUtil.guessFileName(url, null, null)
        }
        return name
    }
}
