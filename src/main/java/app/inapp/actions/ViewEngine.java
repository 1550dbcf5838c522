// Stand-in for the in-app view engine (a renderer): shows an in-app's html page, runs the campaign's actions on a tap and
// closes it after its dismiss interval; native templates (widgets, GIFs, full screen) are not built.
package app.inapp.actions;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.alvorio.horoscope.malayalam.R;
import com.moengage.inapp.InAppController;

import app.sdk.inapp.model.InAppCampaign;
import app.sdk.inapp.model.actions.InAppAction;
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
        root.setId(R.id.inapp_view);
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

    /**
     * Puts the in-app over the activity's content and gives it the focus, so back reaches it; a tap hands the campaign's
     * actions to InAppActionHandler, and a dismiss interval schedules AutoDismissTask.
     */
    public View show(Activity activity) {
        View view = createInApp();
        FrameLayout content = activity.findViewById(android.R.id.content);
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.requestFocus();
        InAppCampaign campaign = new InAppCampaign(payload.campaignId, payload.campaignName);
        InAppActionHandler actionHandler = new InAppActionHandler();
        view.setOnClickListener(v -> {
            for (InAppAction action : payload.actions) {
                actionHandler.dispatchAction(activity, v, action, campaign);
            }
        });
        if (payload.dismissInterval > 0) {
            InAppController controller = InAppController.getInstance();
            controller.handler.postDelayed(new AutoDismissTask(controller, content, view, campaign, activity),
                    payload.dismissInterval * 1000L);
        }
        return view;
    }
}
