/*
 * Hosts a WebView that loads a partner site's login page with the token and email from the
 * fragment arguments. onViewCreated stores the view and those values in the static WebViewState
 * and saves them to Prefs. It then configures the WebView and attaches a web client, a key
 * listener and a download listener before loading the page. A back press travels from
 * BackKeyListener through a local Handler to handleBack, which steps the WebView back and passes
 * the press to the activity at the site's home page. A download first checks storage permission
 * and then asks for confirmation in a dialog.
 */
package app.webview;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.alvorio.horoscope.malayalam.R;

import app.prefs.Prefs;

public final class FindAstroFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.webview_findastro_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final View findViewById = view.findViewById(R.id.webviewfindastro);
        // Kept in a static field so that BackKeyListener and handleBack can reach it. It must be
        // set before any WebViewState.getWebView() call, which throws otherwise.
        WebViewState.webView = (WebView) findViewById;
        Bundle bundle = this.getArguments();
        WebViewState.token = String.valueOf(bundle != null ? bundle.getString("token") : null);
        Bundle bundle2 = this.getArguments();
        WebViewState.email = String.valueOf(bundle2 != null ? bundle2.getString("email") : null);
        // Records in Prefs that the web view was opened and that first launch is over, together
        // with the email and token.
        Prefs.putBoolean(this.requireContext(), "loadwebview", true);
        Prefs.putString(this.requireContext(), "email", WebViewState.email);
        Prefs.putString(this.requireContext(), "token", WebViewState.token);
        Prefs.putBoolean(this.requireContext(), "isfirstlaunch", false);
        // Declared locally so handleMessage can reach this fragment. It is created on the main
        // thread in onViewCreated, so the no-argument Handler runs BackKeyListener's message 1 on
        // the main looper.
        class MyHandler extends Handler {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what == 1) {
                    handleBack(FindAstroFragment.this);
                }
            }

        }
        MyHandler handler = new MyHandler();
        @NonNull WebSettings settings = WebViewState.getWebView().getSettings();
        // JavaScript and DOM storage are enabled. Wide viewport with overview mode fits the page
        // to the screen width, and pinch zoom stays on while the on-screen zoom buttons are
        // hidden.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);
        settings.setDefaultTextEncodingName("utf-8");

        // requireActivity and requireContext throw if the fragment is not attached, so this setup
        // relies on running inside onViewCreated.
        WebViewState.getWebView().setWebViewClient(new AppWebViewClient(requireActivity(), requireContext()));
        WebViewState.getWebView().setOnKeyListener(new BackKeyListener(handler));
        // Called when the WebView meets content it hands off for download instead of displaying.
        WebViewState.getWebView().setDownloadListener(new DownloadListener() {
            @Override
            public final void onDownloadStart(String url, String userAgent,
            String contentDisposition, String mimetype, long contentLength) {
                // requestPermissions returns before the user answers. So when permission was
                // missing, the check below fails and no dialog appears for this download.
                if (ContextCompat.checkSelfPermission(
                    requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                         if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                         } else {
                            ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                         }
                }
                if (ContextCompat.checkSelfPermission(
                    requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // guessFileName derives a name from the Content-Disposition header, the URL
                    // and the MIME type; for example, a URL ending in invoice.pdf gives
                    // invoice.pdf.
                    String filename = URLUtil.guessFileName(url, contentDisposition, mimetype);
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(requireContext());
                    alertDialog.setTitle("Invoice Download");
                    alertDialog.setMessage("Do you want to download your invoice?");
                    // Yes hands the URL, user agent and guessed file name to
                    // DownloadClickListener, and No uses the shared BackDialogClickListener
                    // instance.
                    DownloadClickListener positiveClickListener = new DownloadClickListener(FindAstroFragment.this, url, userAgent, filename);
                    alertDialog.setPositiveButton("Yes", positiveClickListener);
                    BackDialogClickListener negativeClickListener = BackDialogClickListener.instance;
                    alertDialog.setNegativeButton("No", negativeClickListener);
                    alertDialog.show();
                }
            }
        });

        // The email and token are appended as query parameters next to fixed utm tracking values.
        String url = "https://www.partner-site.example/app/login?phone=" + WebViewState.email + "&token=" + WebViewState.token + "&utm_source=Vendor_app&utm_medium=App_launch&utm_campaign=Android_app";
        WebViewState.getWebView().loadUrl(url);
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Left empty, so this fragment adds nothing to the saved state.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    /**
     * Steps the WebView back one page if it can. It then compares WebViewState's stored URL with
     * the site's home address and, when they match, passes the back press to the activity.
     * getUrlData throws UninitializedPropertyAccessException until setUrlData has been called.
     */
    public static final void handleBack(FindAstroFragment findAstroFragment) {
        if (WebViewState.getWebView().canGoBack()) {
            WebViewState.getWebView().goBack();
        }

        if (WebViewState.getUrlData().equals("https://www.partner-site.example/")) {
            ComponentActivity activity = findAstroFragment.getActivity();
            // getActivity returns null once the fragment is detached, and in that case the press
            // is dropped.
            if (activity != null) {
                activity.onBackPressed();
            }
        }
    }


}
