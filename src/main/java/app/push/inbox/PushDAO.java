/*
 * Stores and looks up push campaign records through the app's ContentResolver, using two content
 * URIs. One is an inbox table holding each notification's full payload as JSON. The other is a
 * campaign-id table holding ids with an absolute expiry. The save methods build ContentValues and
 * insert them, while the lookups query by campaign_id and report whether any row came back. Every
 * method catches and logs its exceptions, so callers see a log line, or false from a lookup,
 * instead of a thrown error.
 */
package app.push.inbox;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import app.data.provider.contract.tables.CampaignIdUri;
import app.data.provider.contract.tables.InboxUri;
import app.dispatch.AttributeParser;
import app.dispatch.CoreSettings;
import app.dispatch.Logger;
import push.inbox.notification.NotificationPayload;

import java.util.Set;

import org.json.JSONObject;

public class PushDAO {

    public static PushDAO instance;

    /**
     * Creates the shared instance lazily; the second null check inside the lock stops two threads
     * that both passed the first check from each creating an instance.
     */
    public static PushDAO getInstance() {
        if (instance == null) {
            synchronized (PushDAO.class) {
                //Double checking.
                if (instance == null) {
                    instance = new PushDAO();
                }
            }
        }

        return instance;
    }

    /**
     * Every extra in the payload bundle is written into one JSONObject, and a key whose value
     * JSONObject.put rejects is logged and left out of the stored "msg" text.
     */
    public void saveCampaign2(Context context, NotificationPayload notificationPayload) {
        try {

            Bundle bundle = notificationPayload.payload;

            Set<String> keys = bundle.keySet();
            JSONObject json = new JSONObject();

            for (String key : keys) {
                try {
                    json.put(key, bundle.get(key));
                } catch (Exception e) {
                    Logger
                        .errorWithThrowable("PushBase_4.2.01_MoEngageNotificationUtils convertBundleToJsonString() : ", e);
                }
            }
            String data = json.toString();

            ContentValues contentValues = new ContentValues();
            contentValues.put("msg", data);
            // Bundle.getLong defaults to 0, so a payload without this key is stored with a
            // received time of 0.
            contentValues.put("gtime", notificationPayload.payload.getLong("MOE_MSG_RECEIVED_TIME"));
            // New inbox entries always start unclicked.
            contentValues.put("msgclicked", 0);
            contentValues.put("msgttl", notificationPayload.inboxExpiry);
            contentValues.put("msg_tag", notificationPayload.campaignTag);
            contentValues.put("campaign_id", notificationPayload.campaignId);
            Uri uri = context.getContentResolver().insert(InboxUri.getContentUri(context), contentValues);
            // insert returns null when the provider added no row, which is logged as a failure.
            if (uri != null) {
                Logger.debug("PushDAO saveCampaign() : Add a new record with entry: " + uri);
            } else {
                Logger.error("PushDAO saveCampaign() : Failed to add notification to inbox.");
            }

        } catch (Exception e) {
            Logger.errorWithThrowable("PushDAO saveCampaign() : ", e);
        }
    }

    public void saveCampaignId2(Context context, String campaignId) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("campaign_id", campaignId);
            // The stored ttl is an absolute deadline, for example a current time of 1000 plus an
            // expiry setting of 500 stores 1500, in whatever unit getCurrentTime uses.
            contentValues.put("ttl", AttributeParser.getCurrentTime() + CoreSettings
                .getInstance().pushAmpCampaignExpiryTime);
            context.getContentResolver().insert(CampaignIdUri.getContentUri(context), contentValues);

        } catch (Exception e) {
            Logger.errorWithThrowable("PushDAO saveCampaignId() ", e);
        }
    }

    /**
     * True when at least one inbox row has this campaign id; moveToFirst is false on an empty
     * cursor. The finally block closes the cursor on every path and skips the early return, where
     * it is still null.
     */
    public final boolean doesCampaignExistInInbox2(Context context, String campaignId) {
        Cursor cursor = null;
        try {
            //Campaign Id of null or an empty string does not exist
            if (AttributeParser.isNullOrEmpty(campaignId)) {
                return false;
            }

            cursor = context.getContentResolver().query(
                    InboxUri.getContentUri(context), new String[]{"campaign_id"},
                    "campaign_id = ? ", new String[]{campaignId}, null);

            boolean exists = cursor != null && cursor.moveToFirst();
            return exists;

        } catch (Exception e) {

            Logger.errorWithThrowable("PushDAO doesCampaignExistInInbox() : ", e);
            return false;

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Same existence check against the campaign-id table; the selection tests only campaign_id, so
     * the stored ttl plays no part in the answer.
     */
    public boolean doesCampaignExists2(Context context, String campaignId) {
        Cursor cursor = null;
        try {
            // Campaign Id of null or an empty string does not exist.
            if (AttributeParser.isNullOrEmpty(campaignId)) {
                return false;
            }

            cursor = context.getContentResolver().query(CampaignIdUri.getContentUri(context),
                    new String[]{"campaign_id"}, "campaign_id=?", new String[]{campaignId}, null);
            // A null cursor from the resolver counts as not found rather than raising an error.
            return (cursor != null && cursor.moveToFirst());
        } catch (Exception e) {
            Logger.errorWithThrowable("PushDAO doesCampaignExists() ", e);
            return false;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }
}
