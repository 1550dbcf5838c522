/*
 * Constants that CoreSettings starts from before any server configuration arrives. They set
 * feature switches, event batch size, flush triggers and several sync, expiry and caching
 * intervals.
 */
package app.dispatch;

import java.util.Collections;
import java.util.Set;

/**
 * Values CoreSettings holds until the server's configuration says otherwise. Intervals are in
 * milliseconds, except periodicFlushTime (seconds).
 */
public final class Defaults {
    public static final boolean logEntryEnabled = false;
    public static final String logEntryToken = null;
    /**
     * One hour. Constants are written as products of long values so the millisecond arithmetic
     * stays in long.
     */
    public static final long pushAmpSyncDelay = 60 * 60 * 1000L;
    public static final boolean appEnabled = true;
    public static final boolean inAppEnabled = true;
    public static final boolean geofenceEnabled = true;
    public static final boolean pushAmpEnabled = true;
    public static final boolean isPushAmpPlusEnabled = false;
    /**
     * The number of events per upload batch. ReportBatcher raises anything below 1 to 1.
     */
    public static final int eventBatchCount = 30;
    public static final long dataSyncRetryInterval = 3 * 60 * 60 * 1000L;
    public static final boolean periodicFlushEnabled = true;
    /**
     * Unlike the other intervals, this one is in seconds, so 60 means one minute.
     */
    public static final long periodicFlushTime = 60;
    /**
     * Thirty days in milliseconds. The trailing L keeps 2592000000 from overflowing int.
     */
    public static final long pushAmpCampaignExpiryTime = 30 * 24 * 60 * 60 * 1000L;
    public static final boolean realTimeTriggerEnabled = true;
    public static final long realTimeTriggerBackgroundSyncInterval = 60 * 60 * 1000L;
    public static final long userAttributeCachingTime = 24 * 60 * 60 * 1000L;
    public static final long sessionInActiveTime = 30 * 60 * 1000L;
    public static final String encryptionKey = "";
    /**
     * Empty immutable sets, so no event triggers a flush by default and nothing is whitelisted.
     */
    public static final Set<String> flushEvents = Collections.emptySet();
    public static final Set<String> gdprWhitelistEventList = Collections.emptySet();

    private Defaults() {
    }
}
