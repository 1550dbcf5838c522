package app.inapp.actions.model;

/** When any campaign was last shown, the gap required between two, and now. In seconds. */
public class CampaignTimings {
    public final long lastShowTime;
    public final long globalDelay;
    public final long currentDeviceTime;

    public CampaignTimings(long lastShowTime, long globalDelay, long currentDeviceTime) {
        this.lastShowTime = lastShowTime;
        this.globalDelay = globalDelay;
        this.currentDeviceTime = currentDeviceTime;
    }
}
