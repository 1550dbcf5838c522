package sdk.push.inapp.model;

import java.util.List;

import app.inapp.actions.model.InAppContainer;
import app.sdk.inapp.model.actions.InAppAction;

/** What an in-app shows: its template, its html content, whether back closes it, what a tap does and when it closes by itself. */
public class CampaignPayload {
    public final String campaignId;
    public final String campaignName;
    public final String templateType;
    public final String htmlContent;
    public final boolean isCancellable;
    public final InAppContainer container;
    public final List<InAppAction> actions;
    /** Seconds after which the in-app closes by itself; 0 for never. */
    public final long dismissInterval;

    public CampaignPayload(String campaignId, String campaignName, String templateType, String htmlContent,
            boolean isCancellable, InAppContainer container, List<InAppAction> actions, long dismissInterval) {
        this.campaignId = campaignId;
        this.campaignName = campaignName;
        this.templateType = templateType;
        this.htmlContent = htmlContent;
        this.isCancellable = isCancellable;
        this.container = container;
        this.actions = actions;
        this.dismissInterval = dismissInterval;
    }

    @Override
    public String toString() {
        return "{campaignId: " + campaignId + ", campaignName: " + campaignName + ", templateType: " + templateType
                + ", isCancellable: " + isCancellable + "}";
    }
}
