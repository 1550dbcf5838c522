package sdk.push.inapp.model;

import java.util.List;

import app.inapp.actions.model.meta.CampaignMeta;

/** Answer of the live campaigns fetch: the campaigns, the sync interval and the global delay (seconds). */
public class MetaResult {
    public final boolean isSuccess;
    public final List<CampaignMeta> campaigns;
    public final long syncInterval;
    public final long globalDelay;

    public MetaResult(boolean isSuccess) {
        this(isSuccess, null, -1L, -1L);
    }

    public MetaResult(boolean isSuccess, List<CampaignMeta> campaigns, long syncInterval, long globalDelay) {
        this.isSuccess = isSuccess;
        this.campaigns = campaigns;
        this.syncInterval = syncInterval;
        this.globalDelay = globalDelay;
    }
}
