package app.inapp.actions.model.meta;

/** How often and when a campaign was shown here, and whether it was clicked. Times in seconds. */
public class CampaignState {
    public long showCount;
    public long lastShowTime;
    public boolean isClicked;

    public CampaignState(long showCount, long lastShowTime, boolean isClicked) {
        this.showCount = showCount;
        this.lastShowTime = lastShowTime;
        this.isClicked = isClicked;
    }

    @Override
    public String toString() {
        return "{showCount: " + showCount + ", lastShowTime: " + lastShowTime + ", isClicked: " + isClicked + "}";
    }
}
