package app.inapp.actions.model.meta;

/** An in-app campaign: what the server defined (meta) and how it fared on this device (state). */
public class Campaign {
    public final CampaignMeta meta;
    public final CampaignState state;

    public Campaign(CampaignMeta meta, CampaignState state) {
        this.meta = meta;
        this.state = state;
    }
}
