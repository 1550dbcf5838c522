package app.inapp.actions.listeners;

import app.dispatch.Logger;
import app.sdk.inapp.model.CampaignEvent;

/**
 * Told when an in-app is shown or closed and when its custom or navigation actions run. The
 * layer's own store only logs them; an app that needs them overrides these methods.
 */
public class InAppListener {

    public void onShown(CampaignEvent event) {
        Logger.debug("InApp_4.2.01_InAppListener onShown() : " + event);
    }

    public void onClosed(CampaignEvent event) {
        Logger.debug("InApp_4.2.01_InAppListener onClosed() : " + event);
    }

    public void onCustomAction(CampaignEvent event) {
        Logger.debug("InApp_4.2.01_InAppListener onCustomAction() : " + event);
    }

    /** Returning true would tell the layer the app handled the navigation itself. */
    public boolean onNavigation(CampaignEvent event) {
        Logger.debug("InApp_4.2.01_InAppListener onNavigation() : " + event);
        return false;
    }
}
