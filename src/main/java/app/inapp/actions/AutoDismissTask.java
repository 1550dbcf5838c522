/*
 * Runnable that auto-dismisses an in-app message. When run, it checks that the in-app view is
 * still a child of the layout. If it is, the controller removes the view and handles the
 * dismissal, and a MOE_IN_APP_AUTO_DISMISS event is tracked with the campaign's name and id. The
 * view, layout, campaign and activity are all fixed at construction.
 */
package app.inapp.actions;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import app.dispatch.EventPayload;
import app.dispatch.Logger;
import app.sdk.inapp.model.InAppCampaign;

import com.moe.pushlibrary.MoEHelper;
import com.moengage.inapp.InAppController;

/**
 * Task that removes the in-app view from the given layout, if it is still shown, and
 * tracks the auto dismissal.
 */
public class AutoDismissTask
        implements Runnable {

    public final InAppController controller;

    public final FrameLayout layout;

    public final View view;

    public final InAppCampaign campaign;

    public final Activity activity;

    public AutoDismissTask(InAppController controller, FrameLayout layout, View view,
            InAppCampaign campaign, Activity activity) {
        this.controller = controller;
        this.layout = layout;
        this.view = view;
        this.campaign = campaign;
        this.activity = activity;
    }

    @Override
    public void run() {
        // indexOfChild gives -1 once the view is no longer in the layout, which means the in-app
        // was already closed; returning then avoids a second removal and a false auto-dismiss
        // event.
        int indexOfChild = layout.indexOfChild(view);
        if (indexOfChild == -1) {
            Logger.debug(
                    "InApp_4.2.01_InAppController autoDismissInAppIfRequired() : in-app was"
                            + " closed before being auto dismissed");
            return;
        }

        controller.removeInAppView(campaign, activity, view);
        controller.handleDismiss(campaign);

        EventPayload attributes = new EventPayload();
        attributes.add("campaign_name", campaign.campaignName);
        attributes.add("campaign_id", campaign.campaignId);
        MoEHelper moEHelper = MoEHelper.getInstance(activity.getApplicationContext());
        moEHelper.trackEvent("MOE_IN_APP_AUTO_DISMISS", attributes);
    }
}
