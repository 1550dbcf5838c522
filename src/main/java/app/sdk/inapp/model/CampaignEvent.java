package app.sdk.inapp.model;

import app.sdk.inapp.model.actions.InAppAction;

/** What the in-app listener is told: the campaign and, for an action, the action itself. */
public class CampaignEvent {
    public final String campaignId;
    public final String campaignName;
    public final InAppAction action;

    public CampaignEvent(String campaignId, String campaignName) {
        this(campaignId, campaignName, null);
    }

    public CampaignEvent(String campaignId, String campaignName, InAppAction action) {
        this.campaignId = campaignId;
        this.campaignName = campaignName;
        this.action = action;
    }

    @Override
    public String toString() {
        return "{campaignId: " + campaignId + ", campaignName: " + campaignName + ", action: " + action + "}";
    }
}
