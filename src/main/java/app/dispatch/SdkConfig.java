/*
 * Holds SDK-wide settings in one shared, lazily created instance whose fields are all public and
 * mutable, so callers read and assign them directly rather than through setters. Defaults lean
 * towards enabled behaviour: periodic flush, background sync, real-time trigger sync, geofence
 * background sync and tracking start true, while every opt-out flag starts false. The two nested
 * configs are built in the constructor, and toString produces a readable dump for logging.
 */
package app.dispatch;

import com.moengage.core.MoEngage;

import java.util.List;

import app.config.InboxConfig;
import app.config.PushConfig;

/**
 * SdkConfig holds the configuration values used across the SDK components,
 * shared through a lazily created singleton.
 */
public class SdkConfig {
    public MoEngage.DATA_REGION dataRegion = MoEngage.DATA_REGION.REGION_DEFAULT;
    /**
     * Starts at -1 until a caller assigns an interval; toString prints the raw number.
     */
    public long flushInterval = -1;
    public boolean periodicFlushEnabled = true;
    public boolean isNavBarOptedOut = false;
    public int logLevel = 2;
    public boolean backgroundSyncEnabled = true;
    public boolean realTimeTriggerBackgroundSyncEnabled = true;
    /**
     * Defaults to false, unlike the other sync and service switches, which are initialised to
     * true.
     */
    public boolean locationServiceEnabled;
    /**
     * Null until assigned; toString still wraps it in quotes, so a dump shows the text null in
     * quotes.
     */
    public String appId = null;
    public InboxConfig cardConfig;
    /**
     * Both opt-out lists start null and are not created by the constructor, so readers must handle
     * a null list.
     */
    public List<String> inAppOptOutList;
    public List<String> activityTrackingOptOutList;
    public PushConfig pushConfig;
    public boolean gaidTrackingOptedOut;
    public boolean androidIdTrackingOptedOut;
    public boolean locationTrackingOptedOut;
    public boolean geofenceTrackingOptedOut;
    public boolean carrierTrackingOptedOut;
    public boolean deviceAttributeTrackingOptedOut;
    public boolean logEnabledForSignedBuild;
    public boolean segmentIntegrationEnabled;
    public boolean lifecycleInAppOptedOut;
    public boolean backgroundLocationFetchEnabled;
    public boolean geofenceBackgroundSyncEnabled = true;
    public boolean encryptionEnabled;
    public boolean isNetworkInfoOptedOut;
    public boolean isTrackingEnabled = true;
    /**
     * Shared instance behind getInstance; it stays null until the first call creates it.
     */
    public static SdkConfig instance = null;

    /**
     * Builds the nested card and push configs so both start non-null; every other reference field
     * keeps its declared default.
     */
    public SdkConfig() {
        cardConfig = new InboxConfig();
        pushConfig = new PushConfig();
    }

    /**
     * Singleton instance to get instance of {@link SdkConfig} to reuse class
     *
     * @return class instance
     */
    public static SdkConfig getInstance() {
        // The first null check skips locking once the instance exists; the second, under the class
        // lock, stops two threads that both saw null from each creating and assigning a separate
        // instance.
        if (instance == null) {
            synchronized (SdkConfig.class) {
                if (instance == null) {
                    instance = new SdkConfig();
                }
            }
        }
        return instance;
    }

    @Override
    public String toString() {
        // Builds JSON-like text for logs: most keys carry an is prefix that the field names lack
        // (gaidTrackingOptedOut prints as isGaidTrackingOptedOut), the nested configs and lists
        // use their own toString, and isNetworkInfoOptedOut and isTrackingEnabled are not printed.
        StringBuilder builder = new StringBuilder();
        builder.append("{\n")
                .append("\"appId\": \"")
                .append(appId)
                .append("\" ,\n")
                .append(" \"inAppOptOutList\": ")
                .append(inAppOptOutList)
                .append(",\n")
                .append(" \"activityTrackingOptOutList\": ")
                .append(activityTrackingOptOutList)
                .append(",\n")
                .append(" \"isNavBarOptedOut\": ")
                .append(isNavBarOptedOut)
                .append(",\n")
                .append(" \"isGaidTrackingOptedOut\": ")
                .append(gaidTrackingOptedOut)
                .append(",\n")
                .append(" \"isAndroidIdTrackingOptedOut\": ")
                .append(androidIdTrackingOptedOut)
                .append(",\n")
                .append(" \"isLocationTrackingOptedOut\": ")
                .append(locationTrackingOptedOut)
                .append(",\n")
                .append(" \"isGeofenceTrackingOptedOut\": ")
                .append(geofenceTrackingOptedOut)
                .append(",\n")
                .append(" \"isCarrierTrackingOptedOut\": ")
                .append(carrierTrackingOptedOut)
                .append(",\n")
                .append(" \"isDeviceAttributeTrackingOptedOut\": ")
                .append(deviceAttributeTrackingOptedOut)
                .append(",\n")
                .append(" \"dataRegion\": ")
                .append(dataRegion)
                .append(",\n")
                .append(" \"flushInterval\": ")
                .append(flushInterval)
                .append(",\n")
                .append(" \"isPeriodicFlushEnabled\": ")
                .append(periodicFlushEnabled)
                .append(",\n")
                .append(" \"logLevel\": ")
                .append(logLevel)
                .append(",\n")
                .append(" \"isLogEnabledForSignedBuild\": ")
                .append(logEnabledForSignedBuild)
                .append(",\n")
                .append(" \"isLocationServiceEnabled\": ")
                .append(locationServiceEnabled)
                .append(",\n")
                .append(" \"isBackgroundSyncEnabled\": ")
                .append(backgroundSyncEnabled)
                .append(",\n")
                .append(" \"isRealTimeTriggerBackgroundSyncEnabled\": ")
                .append(realTimeTriggerBackgroundSyncEnabled)
                .append(",\n")
                .append(" \"isSegmentIntegration\": ")
                .append(segmentIntegrationEnabled)
                .append(",\n")
                .append(" \"isLifecycleInAppOptedOut\": ")
                .append(lifecycleInAppOptedOut)
                .append(",\n")
                .append(" \"isBackgroundLocationFetchEnabled\": ")
                .append(backgroundLocationFetchEnabled)
                .append(",\n")
                .append(" \"isGeofenceBackgroundSyncEnabled\": ")
                .append(geofenceBackgroundSyncEnabled)
                .append(",\n")
                .append(" \"cardConfig\": ")
                .append(cardConfig)
                .append(",\n")
                .append(" \"pushConfig\": ")
                .append(pushConfig)
                .append(",\n")
                .append(" \"isEncryptionEnabled\": ")
                .append(encryptionEnabled)
                .append(",\n")
                .append('}');
        return builder.toString();
    }

}
