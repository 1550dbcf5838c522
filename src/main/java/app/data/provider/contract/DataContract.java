/*
 * Defines the tables the provider creates and builds the content uris used to reach them. Each
 * TABLES entry pairs a table name with its CREATE statement. DataProvider matches uri segments
 * against the names and runs the statements when the database is first created.
 * DeviceTriggerEntity fixes a column order for reads of device_triggers.
 */
package app.data.provider.contract;

import android.content.Context;
import android.net.Uri;

/**
 * Tables of the engagement layer's content provider (app.data.provider.DataProvider). A table's
 * uri is content://{authority}/{table}.
 */
public final class DataContract {

    /** Table name and its CREATE statement. */
    public static final String[][] TABLES = {
            {"datapoints", "CREATE TABLE IF NOT EXISTS datapoints (_id INTEGER PRIMARY KEY AUTOINCREMENT, gtime INTEGER, details TEXT)"},
            {"batch_data", "CREATE TABLE IF NOT EXISTS batch_data (_id INTEGER PRIMARY KEY AUTOINCREMENT, batch_data TEXT)"},
            {"user_attributes", "CREATE TABLE IF NOT EXISTS user_attributes (_id INTEGER PRIMARY KEY AUTOINCREMENT, attribute_name TEXT UNIQUE, attribute_value TEXT, data_type TEXT, last_tracked_time INTEGER)"},
            {"moeinbox", "CREATE TABLE IF NOT EXISTS moeinbox (_id INTEGER PRIMARY KEY AUTOINCREMENT, msg TEXT, gtime INTEGER, msgclicked INTEGER, msgttl INTEGER, msg_tag TEXT, campaign_id TEXT)"},
            {"campaignlist", "CREATE TABLE IF NOT EXISTS campaignlist (_id INTEGER PRIMARY KEY AUTOINCREMENT, campaign_id TEXT, ttl INTEGER)"},
            {"device_triggers", "CREATE TABLE IF NOT EXISTS device_triggers (_id INTEGER PRIMARY KEY AUTOINCREMENT, campaign_id TEXT, event_name TEXT, payload TEXT, campaign_payload TEXT, campaign_type TEXT, max_count INTEGER, minimum_delay INTEGER, should_show_offline INTEGER, max_sync_delay_time INTEGER, expiry_time INTEGER, priority INTEGER, last_show_time INTEGER, show_count INTEGER, last_updated_time INTEGER, status TEXT, should_ignore_dnd INTEGER, delay_before_showing INTEGER)"}
    };

    /**
     * No instances; only constants and static helpers.
     */
    private DataContract() {
    }

    public static String getAuthority(Context context) {
        // Built from the package name plus a fixed suffix, so each app gets its own authority. It
        // must match the provider's manifest entry for uris to resolve.
        return context.getPackageName() + ".moengage.provider";
    }

    public static Uri getContentUri(Context context, String table) {
        return Uri.parse("content://" + getAuthority(context) + "/" + table);
    }

    /**
     * PROJECTION follows the CREATE statement's column order for device_triggers, so reads by
     * column index line up with the schema.
     */
    public static final class DeviceTriggerEntity {
        /** The column order TriggerCampaignDao.marshallTriggerMessage reads. */
        public static final String[] PROJECTION = {"_id", "campaign_id", "event_name", "payload", "campaign_payload",
                "campaign_type", "max_count", "minimum_delay", "should_show_offline", "max_sync_delay_time", "expiry_time",
                "priority", "last_show_time", "show_count", "last_updated_time", "status", "should_ignore_dnd",
                "delay_before_showing"};

        public static Uri getContentUri(Context context) {
            // Shorthand for getContentUri with the device_triggers table.
            return DataContract.getContentUri(context, "device_triggers");
        }
    }
}
