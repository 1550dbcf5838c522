// Stand-in for the in-app view engine (a renderer): shows an in-app's html page; native templates (widgets with their
// actions for InAppActionHandler, GIFs, auto-dismiss, full screen) are not built.
package app.inapp.actions;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import sdk.push.inapp.model.CampaignPayload;

/**
 * Builds the view of an html in-app: a dimmed full-screen layer holding the campaign's page,
 * closed by the back key when the campaign allows it.
 */
public class ViewEngine {
    public final Context context;
    public final CampaignPayload payload;

    public ViewEngine(Context context, CampaignPayload payload) {
        this.context = context;
        this.payload = payload;
    }

    public View createInApp() {
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        WebView webView = new WebView(context);
        webView.loadDataWithBaseURL(null, payload.htmlContent != null ? payload.htmlContent : "", "text/html", "utf-8", null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        root.addView(webView, params);
        root.setFocusableInTouchMode(true);
        root.setOnKeyListener(new BackPressListener(this));
        return root;
    }

    /** Puts the in-app over the activity's content and gives it the focus, so back reaches it. */
    public View show(Activity activity) {
        View view = createInApp();
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.requestFocus();
        return view;
    }
}
