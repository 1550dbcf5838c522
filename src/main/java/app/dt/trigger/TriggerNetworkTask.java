/*
 * Runs trigger-related server calls as a background task and picks the request by the ordinal of
 * the EventSource it was built with. Ordinal 0 posts the active campaign ids and the last sync
 * time to the sync endpoint. Ordinal 1 posts the event's details plus the message's k to the
 * user-in-segment endpoint. Prefs handlers process each response. A task built with a JobHandle
 * reports completion to that handle's listener whether the call succeeds or fails.
 */
package app.dt.trigger;

import android.content.Context;

import app.dispatch.Logger;
import app.dispatch.PrivacyStore;
import app.task.BaseTask;
import app.dispatch.model.JobHandle;

import com.moe.pushlibrary.models.Event;
import com.moengage.addon.trigger.TriggerMessage;
import com.moengage.core.executor.TaskResult;

import app.prefs.Prefs;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TriggerNetworkTask extends BaseTask {
	public Event event;
	public DTController.EventSource action;
	public TriggerMessage triggerMessage;
	public JobHandle jobLock;

	/**
	 * Sets the event and message that only the ordinal-1 branch reads. The JobHandle constructor
	 * leaves both null.
	 */
	public TriggerNetworkTask(Context context, DTController.EventSource action, Event event, TriggerMessage
			message) {
		super(context);
		this.action = action;
		this.event = event;
		this.triggerMessage = message;
	}

	public TriggerNetworkTask(Context context, DTController.EventSource action, JobHandle jobLock) {
		super(context);
		this.action = action;
		this.jobLock = jobLock;
	}

	@Override
	public boolean isUnique() {
		return false;
	}

	@Override
	public TaskResult execute() {
		try {
			Logger.verbose("RTT_3.2.01_DTNetworkTask executing");

			switch (action.ordinal()) {
			case 0:
				// sync the active campaign ids with the server
				LinkedList<String> activeCampaignIds = TriggerCampaignDao.getInstance(context)
						.getActiveCampaignIds();
				JSONArray jsonArray = new JSONArray();
				// A null result, meaning no active rows or a failed query, is sent as an empty
				// array.
				if (activeCampaignIds != null) {
					for (String id : activeCampaignIds) {
						jsonArray.put(id);
					}
				}
				JSONObject object = new JSONObject();
				object.put("campaign_ids", jsonArray);
				object.put("last_sync_time", PrivacyStore.getInstance(context).getLastSyncTime());
				Prefs.handleSyncResponse(Prefs.makeApiCall(context, "v1/sdk-trigger/sync", null, object), context);
				break;
			case 1:
				// ask the server whether the user is in the campaign's segment
				JSONObject registerEventPayload = new JSONObject(event.details);
				registerEventPayload.put("campaign_id", triggerMessage.k);
				Prefs.handleUserInSegmentResponse(
						Prefs.makeApiCall(context, "v1/sdk-trigger/user-in-segment", null, registerEventPayload),
						triggerMessage, context);
				break;
			default:
				break;
			}

			// Called both here and in the catch block, so the listener is told of completion even
			// when a call throws.
			releaseJobLockIfRequired();

			Logger.verbose("RTT_3.2.01_DTNetworkTaskcompleted execution");
		} catch (Exception e) {
			Logger.errorWithThrowable("RTT_3.2.01_DTNetworkTaskexecute() : ", e);
			releaseJobLockIfRequired();
		}

		// Returns null on every path.
		return null;
	}

	@Override
	public String getTag() {
		return "DT_NETWORK_CALL_TASK";
	}

	/**
	 * Does nothing for tasks built without a JobHandle.
	 */
	private void releaseJobLockIfRequired() {
		if (jobLock != null) {
			Logger.verbose("RTT_3.2.01_DTNetworkTask releaseJobLockIfRequired() : Trying to release job lock.");
			JobHandle jobLock = this.jobLock;
			jobLock.listener.jobComplete(jobLock);
		}
	}
}
