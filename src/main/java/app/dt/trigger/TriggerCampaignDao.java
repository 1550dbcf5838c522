/*
 * Stores trigger campaigns in a content-provider table and reads them back as TriggerMessage
 * objects. Writes go through addOrUpdateCampaigns, which loads every stored row with
 * getStoredCampaigns, matches incoming messages by their k value and turns each into an update or
 * an insert built by getContentValues. Reads run queries whose rows marshallTriggerMessage
 * converts by column position, so that method must stay in step with
 * DataContract.DeviceTriggerEntity.PROJECTION. The other methods look up campaigns by id, by event
 * or by active status, or delete expired rows. Each method catches and logs its own exceptions,
 * then returns null or does nothing.
 */
package app.dt.trigger;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import app.data.provider.contract.DataContract;
import app.dispatch.Logger;

import com.moengage.addon.trigger.TriggerMessage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;

import org.json.JSONObject;

public class TriggerCampaignDao {
	public Context context;
	public Uri campaignsUri;
	/**
	 * One DAO shared across the process, created on the first getInstance call.
	 */
	public static TriggerCampaignDao instance;

	public TriggerCampaignDao(Context context) {
		this.context = context;
		campaignsUri = DataContract.DeviceTriggerEntity.getContentUri(context);
	}

	/**
	 * Later calls ignore their context argument and reuse the first caller's context and URI.
	 */
	public static TriggerCampaignDao getInstance(Context context) {
		if (instance == null) {
			instance = new TriggerCampaignDao(context);
		}

		return instance;
	}

	public void addOrUpdateCampaigns(LinkedList<TriggerMessage> receivedTriggerMessages) {
		try {
			LinkedList<TriggerMessage> storedCampaigns = getStoredCampaigns();
			ArrayList<ContentProviderOperation> insertOps = new ArrayList<>();
			ArrayList<ContentProviderOperation> updateOps = new ArrayList<>();
			// Null means the table had no rows or the query failed; either way every received
			// message becomes an insert.
			if (storedCampaigns == null) {
				for (TriggerMessage triggerMessage : receivedTriggerMessages) {
					insertOps.add(ContentProviderOperation.newInsert(campaignsUri)
							.withValues(getContentValues(triggerMessage)).build());
				}
			} else {
				for (TriggerMessage triggerMessage : receivedTriggerMessages) {
					boolean campaignAlreadyExists = false;
					// Linear scan of all stored rows for each received message; the first stored
					// row with an equal k wins. Copying its j lets the update target that row's
					// URI.
					for (TriggerMessage storedTriggerMessage : storedCampaigns) {
						if (storedTriggerMessage.k.equals(triggerMessage.k)) {
							campaignAlreadyExists = true;
							triggerMessage.j = storedTriggerMessage.j;
							//retain the display stats
							triggerMessage.p.b = storedTriggerMessage.p.b;
							triggerMessage.p.a = storedTriggerMessage.p.a;
							break;
						}
					}

					// The update URI is campaignsUri with j appended as a path segment, so j = 7
					// addresses ".../7".
					if (campaignAlreadyExists) {
						updateOps.add(ContentProviderOperation
								.newUpdate(campaignsUri.buildUpon().appendPath(String.valueOf(triggerMessage.j)).build())
								.withValues(getContentValues(triggerMessage))
								.build());
					} else {
						insertOps.add(ContentProviderOperation.newInsert(campaignsUri)
								.withValues(getContentValues(triggerMessage)).build());
					}
				}
			}

			// Updates run as one batch and inserts as a second, separate batch. Both are inside
			// the try, so an exception from the update batch leaves the inserts unapplied.
			if (!updateOps.isEmpty())
				context.getContentResolver().applyBatch(DataContract.getAuthority(context), updateOps);

			if (!insertOps.isEmpty())
				context.getContentResolver().applyBatch(DataContract.getAuthority(context), insertOps);
		} catch (Exception e) {
			Logger.errorWithThrowable("RTT_3.2.01_DTDAOaddOrUpdateTriggerCampaigns() : ", e);
		}
	}

	/**
	 * Returns the first row whose campaign_id matches. Returns null when no row matches or the
	 * query fails.
	 */
	public TriggerMessage getCampaignById(String campaignId) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver()
					.query(campaignsUri, DataContract.DeviceTriggerEntity.PROJECTION, "campaign_id = ?",
							new String[] { campaignId }, null);

			if (cursor != null && cursor.moveToFirst()) {
				TriggerMessage triggerMessage = marshallTriggerMessage(cursor);
				return triggerMessage;
			}
		} catch (Exception e) {
			Logger.errorWithThrowable("RTT_3.2.01_DTDAO getCampaignById() : ", e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return null;
	}

	/**
	 * Builds the row written by both inserts and updates. Returns null for a null message or when
	 * building the values throws.
	 */
	public final ContentValues getContentValues(TriggerMessage triggerMessage) {
		if (triggerMessage == null) {
			return null;
		}

		try {
			ContentValues values = new ContentValues();
			//the row id is only set once it is known
			if (triggerMessage.j != 0) {
				values.put("_id", triggerMessage.j);
			}
			values.put("campaign_id", triggerMessage.k);
			values.put("campaign_type", triggerMessage.q);
			values.put("event_name", triggerMessage.l);
			// A null m or n leaves its column out of the values rather than writing it.
			if (triggerMessage.m != null) {
				values.put("payload", triggerMessage.m.toString());
			}
			if (triggerMessage.n != null) {
				values.put("campaign_payload", triggerMessage.n.toString());
			}

			values.put("max_count", triggerMessage.o.a);
			values.put("minimum_delay", triggerMessage.o.c);
			// The booleans are stored as 1 or 0, which marshallTriggerMessage turns back into
			// booleans with "== 1".
			values.put("should_show_offline", triggerMessage.o.d ? 1 : 0);
			values.put("max_sync_delay_time", triggerMessage.o.e);
			values.put("expiry_time", triggerMessage.o.f);
			values.put("priority", triggerMessage.o.g);
			values.put("should_ignore_dnd", triggerMessage.o.h ? 1 : 0);
			values.put("delay_before_showing", triggerMessage.o.b);

			values.put("status", triggerMessage.p.e);
			values.put("last_updated_time", triggerMessage.p.c);
			values.put("show_count", triggerMessage.p.b);
			values.put("last_show_time", triggerMessage.p.a);

			return values;
		} catch (Exception e) {
			Logger.errorWithThrowable("RTT_3.2.01_DTDAOgetContentValues() : ", e);
		}

		return null;
	}

	/**
	 * Returns null, not an empty list, when the table is empty. Rows that marshallTriggerMessage
	 * cannot convert are skipped.
	 */
	public LinkedList<TriggerMessage> getStoredCampaigns() {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(campaignsUri, DataContract.DeviceTriggerEntity.PROJECTION, null,
					null, null);

			if (cursor != null && cursor.moveToFirst()) {
				LinkedList<TriggerMessage> storedv2Messages = new LinkedList<>();
				do {
					TriggerMessage triggerMessage = marshallTriggerMessage(cursor);
					if (triggerMessage != null) {
						storedv2Messages.add(triggerMessage);
					}
				} while (cursor.moveToNext());
				return storedv2Messages;
			}
		} catch (Exception e) {
			Logger.errorWithThrowable("RTT_3.2.01_DTDAOgetStoredCampaigns() : ", e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return null;
	}


	/**
	 * The set merges duplicate event names from different active campaigns. It is empty when no
	 * campaign is active and null only when the query throws.
	 */
	public HashSet<String> getTriggerEventsIfAny() {
		Cursor cursor = null;
		try {
			HashSet<String> events = new HashSet<>();
			cursor = context.getContentResolver()
					.query(campaignsUri, new String[] { "event_name" },
							"status = ?", new
							String[] {
							"active"},
							null);

			if (cursor != null && cursor.moveToFirst()) {
				do {
					String configEvent = cursor.getString(0);
					events.add(configEvent);
				} while (cursor.moveToNext());
			}
			return events;
		} catch (Exception e) {
			Logger.errorWithThrowable("RTT_3.2.01_DTDAOgetTriggerEventsIfAny() : ", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return null;
	}

	/**
	 * Two deletes run: rows whose expiry_time is below the current time in milliseconds (an expiry
	 * of 1000 is removed at time 2000), and rows whose status is "expired". Their counts are added
	 * for the log.
	 */
	public void removeExpiredCampaigns() {
		try {
			int totalRowsDeleted = 0;
			totalRowsDeleted += context.getContentResolver().delete(campaignsUri, "expiry_time" +
							" < ?",
					new String[] { Long.toString(System.currentTimeMillis()) });
			totalRowsDeleted += context.getContentResolver().delete(campaignsUri,
					"status" + " = ?",
					new String[] { "expired" });
			Logger.verbose("RTT_3.2.01_DTDAOremoveExpiredCampaigns(): Number of device triggers " +
					"records deleted: " + totalRowsDeleted);
		} catch (Exception e) {
			Logger.errorWithThrowable("RTT_3.2.01_DTDAOremoveExpiredCampaigns() : ", e);
		}
	}

	/**
	 * Returns null when no active rows exist. The cursor starts before the first row, so the
	 * moveToNext loop visits every row; empty ids are skipped.
	 */
	public LinkedList<String> getActiveCampaignIds() {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver()
					.query(campaignsUri, new String[] { "campaign_id" },
							"status" + " = ?", new
							String[] { "active"},
							null);

			if (cursor != null && cursor.getCount() != 0) {
				LinkedList<String> campaignIds = new LinkedList<>();
				while (cursor.moveToNext()) {
					String id = cursor.getString(0);
					if (!TextUtils.isEmpty(id)) {
						campaignIds.add(id);
					}
				}
				return campaignIds;
			}
		} catch (Exception e) {
			Logger.errorWithThrowable("RTT_3.2.01_DTDAOgetActiveCampaignIds() : ", e);
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return null;
	}

	/**
	 * Results come sorted by priority from highest to lowest, and by most recent last_updated_time
	 * within equal priority. Returns an empty list when nothing matches and null on error.
	 */
	public LinkedList<TriggerMessage> getCampaignsForEvent(String screenEventName) {
		Cursor cursor = null;
		LinkedList<TriggerMessage> triggerMessages = new LinkedList<>();
		try {
			cursor = context.getContentResolver().query(campaignsUri, DataContract.DeviceTriggerEntity.PROJECTION,
					"event_name = ? AND status = ?",
					new String[] { screenEventName, "active"}, "priority DESC, last_updated_time DESC");

			if (cursor != null && cursor.moveToFirst()) {
				do {
					TriggerMessage TriggerMessage = marshallTriggerMessage(cursor);

					if (TriggerMessage != null)
						triggerMessages.add(TriggerMessage);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Logger.errorWithThrowable("RTT_3.2.01_DTDAOgetCampaignsForEvent() : ", e);
			return null;
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return triggerMessages;
	}

	/**
	 * Reads columns by index, not by name. Indices 16 and 17 belong to o while 12 to 15 belong to
	 * p, so the projection order differs from the put order in getContentValues. p.d is true only
	 * for the status "active". A null status throws here, and the method then logs and returns
	 * null, which callers skip.
	 */
	public final TriggerMessage marshallTriggerMessage(Cursor cursor) {
		try {
			TriggerMessage triggerMessage = new TriggerMessage();
			triggerMessage.j = cursor.getLong(0);
			triggerMessage.k = cursor.getString(1);
			triggerMessage.l = cursor.getString(2);

			String ProccessedEventPayloadString = cursor.getString(3);
			if (!TextUtils.isEmpty(ProccessedEventPayloadString)) {
				triggerMessage.m = new JSONObject(ProccessedEventPayloadString);
			}

			String campaignPayloadString = cursor.getString(4);
			if (!TextUtils.isEmpty(campaignPayloadString)) {
				triggerMessage.n = new JSONObject(campaignPayloadString);
			}

			triggerMessage.q = cursor.getString(5);
			triggerMessage.o.a = cursor.getLong(6);
			triggerMessage.o.c = cursor.getLong(7);
			triggerMessage.o.d = cursor.getInt(8) == 1;
			triggerMessage.o.e = cursor.getLong(9);
			triggerMessage.o.f = cursor.getLong(10);
			triggerMessage.o.g = cursor.getInt(11);
			triggerMessage.o.h = cursor.getInt(16) == 1;
			triggerMessage.o.b = cursor.getInt(17);

			triggerMessage.p.a = cursor.getLong(12);
			triggerMessage.p.b = cursor.getLong(13);
			triggerMessage.p.c = cursor.getLong(14);
			triggerMessage.p.e = cursor.getString(15);
			triggerMessage.p.d = triggerMessage.p.e.equals("active");


			return triggerMessage;
		} catch (Exception e) {
			Logger.errorWithThrowable("RTT_3.2.01_DTDAOmarshallTriggerMessage() : ", e);
		}

		return null;
	}
}
