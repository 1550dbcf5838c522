package sdk.push.inapp.model;

import app.inapp.actions.model.InAppContainer;

/** What an in-app shows: its template, its html content and whether back closes it. */
public class CampaignPayload {
    public final String campaignId;
    public final String campaignName;
    public final String templateType;
    public final String htmlContent;
    public final boolean isCancellable;
    public final InAppContainer container;

    public CampaignPayload(String campaignId, String campaignName, String templateType, String htmlContent,
            boolean isCancellable, InAppContainer container) {
        this.campaignId = campaignId;
        this.campaignName = campaignName;
        this.templateType = templateType;
        this.htmlContent = htmlContent;
        this.isCancellable = isCancellable;
        this.container = container;
    }

    @Override
    public String toString() {
        return "{campaignId: " + campaignId + ", campaignName: " + campaignName + ", templateType: " + templateType
                + ", isCancellable: " + isCancellable + "}";
    }
}
