package app.inapp.actions.model.meta;

import java.util.Set;

/** A campaign as the server defines it. Times and delays in seconds. */
public class CampaignMeta {
    public String campaignId;
    public String campaignName;
    public long expiryTime;
    public DeliveryControl deliveryControl = new DeliveryControl();
    public DisplayControl displayControl = new DisplayControl();

    public static class DeliveryControl {
        /** A persistent campaign may show again after it was clicked. */
        public boolean persistent;
        public FrequencyCapping frequencyCapping = new FrequencyCapping();
    }

    public static class FrequencyCapping {
        public boolean ignoreGlobalDelay;
        /** 0 = no limit. */
        public long maxCount;
        public long minimumDelay;
    }

    public static class DisplayControl {
        public Rules rules = new Rules();
    }

    public static class Rules {
        /** Null = any screen. */
        public String screenName;
        public Set<String> contexts;
    }

    @Override
    public String toString() {
        return "{campaignId: " + campaignId + ", campaignName: " + campaignName + ", expiryTime: " + expiryTime + "}";
    }
}
