package app.inapp.actions;

import app.inapp.actions.listeners.InAppListener;
import app.sdk.inapp.model.CampaignEvent;

import com.moengage.inapp.InAppController;

/**
 * Task that is responsible for calling the closed callback associated with
 * an in-app.
 */
public class ClosedCallbackTask implements Runnable {

    public final CampaignEvent campaign;

    public ClosedCallbackTask(InAppController controller, CampaignEvent campaign) {
        this.campaign = campaign;
    }

    @Override
    public void run() {
        // The listener is read when the task runs, not when it is built, so the current listener
        // is called.
        InAppListener listener = InAppStateHolder.getInstance().store;
        listener.onClosed(campaign);
    }
}
