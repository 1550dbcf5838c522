/*
 * Immutable id and name of the in-app campaign on screen; toString prints both inside braces.
 */
package app.sdk.inapp.model;

/** The in-app campaign being shown. */
public class InAppCampaign {
    public final String campaignId;
    public final String campaignName;

    public InAppCampaign(String campaignId, String campaignName) {
        this.campaignId = campaignId;
        this.campaignName = campaignName;
    }

    @Override
    public String toString() {
        return "{campaignId: " + campaignId + ", campaignName: " + campaignName + "}";
    }
}
