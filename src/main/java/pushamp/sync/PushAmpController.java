package pushamp.sync;

import android.Manifest;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import app.dispatch.AttributeParser;
import app.dispatch.CoreSettings;
import app.dispatch.Logger;
import app.dispatch.PrivacyStore;
import b.k.b.network.RequestBuilder;
import b.k.b.network.Response;
import app.network.RestClient;
import app.payload.JsonPayload;
import push.inbox.PushHandler;
import push.sync.SyncContext;
import push.sync.context.ContextHolder;
import push.sync.model.SyncRequest;
import push.sync.model.SyncPayload;
import push.sync.task.SyncState;
import push.sync.task.SyncResponseParser;

import com.moengage.push.PushManager;
import com.moengage.pushamp.PushAmpSyncJob;

import app.prefs.Prefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <h1>PushAmpController
 * <p>
 * This class is the main controller class for Push Amp + implementation
 * It will integrate with the push sync api and controller classes.
 */
public class PushAmpController {

	public final SyncContext config;

	public PushAmpController(SyncContext config) {
		this.config = config;
	}

	/**
	 * Fetches campaigns from the server, saves the last sync time and shows
	 * the push campaigns if applicable
	 *
	 * @param context Application context required for api calls
	 * @param request Instance of current sync request
	 */
	public void syncCampaigns(Context context, SyncRequest request) {

		SyncContext syncContext = this.config;
		SyncState remoteRepository = syncContext.syncState;
		Logger.debug("PushAmp_RemoteRepository fetchCampaignsFromServer() : Will fetch campaigns from server.");
		SyncResponseParser responseParser = remoteRepository.responseParser;

		Response response;
		try {
			// Request failures become a null response, which is then treated as a failed sync.
			RequestBuilder requestBuilder = Prefs.createRequestBuilder(Prefs.getBaseUriBuilder().appendEncodedPath("v1/getAndroidInboxMessages").build(),
					RequestBuilder.HttpMethod.POST, request.appId);
			JsonPayload defaultParams = request.defaultParams;
			defaultParams.json.put("on_app_open", request.fromAppOpen);
			defaultParams.json.put("model", Build.MODEL);
			// The last sync time is sent as a decimal string, not a number.
			defaultParams.json.put("last_updated", Long.toString(request.lastSyncTime));
			JSONObject requestBody = new JSONObject();
			requestBody.put("query_params", defaultParams.json);
			requestBuilder.body = requestBody;
			response = new RestClient(requestBuilder.build()).executeRequest();
		} catch (Exception e) {
			Logger.errorWithThrowable("PushAmp_ApiManager fetchCampaignsFromServer() : Exception ", e);
			response = null;
		}

		SyncPayload syncResponse;
		try {
			// Any code other than 200, including other 2xx codes, counts as a failure.
			if (response == null || response.responseCode != 200) {
				Logger.error("PushAmp_ResponseParser parseSyncResponse() : Sync Failed.");
				if (response != null) {
					Logger.error("PushAmp_ResponseParser parseSyncResponse() : Error Message: " + response.errorMessage);
				}
				syncResponse = new SyncPayload(false);
			} else if (response.responseBody == null) {
				Logger.debug("PushAmp_ResponseParser parseSyncResponse() :  No response campaigns to show.");
				syncResponse = new SyncPayload(true);
			} else {
				JSONObject responseJson = new JSONObject(response.responseBody);
				// Read from the response, defaulting to false, and passed to every campaign parse.
				boolean isOnAppOpen = responseJson.optBoolean("on_app_open", false);
				if (!responseJson.has("messagesInfo")) {
					syncResponse = new SyncPayload(true);
				} else {
					JSONArray messagesInfo = responseJson.getJSONArray("messagesInfo");
					ArrayList<Map<String, String>> messages = new ArrayList<>();
					for (int i = 0; i < messagesInfo.length(); i++) {
						Map<String, String> campaign = responseParser.jsonPayloadToMap(messagesInfo.getJSONObject(i), isOnAppOpen);
						// Campaigns the parser returns as null are skipped without failing the
						// batch.
						if (campaign != null) {
							messages.add(campaign);
						}
					}
					syncResponse = new SyncPayload(true, messages);
				}
			}
		} catch (Exception e) {
			// Parse errors mark the sync as failed, so the last sync time keeps its old value and
			// the next request covers the same window.
			Logger.errorWithThrowable("PushAmp_ResponseParser parseSyncResponse() : Exception ", e);
			syncResponse = new SyncPayload(false);
		}

		// Only successful syncs record the time, and it is taken after the response is parsed.
		if (syncResponse.success) {
			ContextHolder localRepository = syncContext.contextHolder;
			long syncTime = AttributeParser.currentMillis();
			SharedPreferences preferences = PrivacyStore.getInstance(localRepository.context).getSharedPreferences();
			if (preferences != null) {
				preferences.edit().putLong("last_message_sync", syncTime).apply();
			}
		}

		if (syncResponse.success) {
			List<Map<String, String>> messages = syncResponse.messages;
			if (messages != null) {
				Logger.debug("PushAmp_PushAmpController showPush() : Push Amp synced. Will try " +
						"to show messages.");
				// Messages are shown only when PushManager.getInstance().pushHandler is non-null; otherwise they are
				// dropped while the sync time is still saved.
				if (PushManager.getInstance().pushHandler == null) {
					Logger.error("PushAmp_PushAmpController showPush() : Cannot show push, push " +
							"module not found");
				} else {
					for (Map<String, String> map : messages) {
						PushHandler.getInstance().handlePushAmpPayload(context, map);
					}
				}
			}
		}
	}

	/**
	 * This method schedule the sync at default configured time.
	 *
	 * @param context Application context required for api calls
	 */
	public void scheduleServerSync(Context context) {

		Logger.debug("PushAmp_PushAmpController scheduleServerSync() : Will schedule server sync.");
		// Nothing is scheduled when notifications are opted out, the app is disabled or push amp
		// is off.
		if (!shouldSync()) {
			return;
		}

		CoreSettings settings = CoreSettings.getInstance();
		long defaultSyncDelay = settings.pushAmpSyncDelay;
		scheduleSyncJob(context, defaultSyncDelay);
	}

	public boolean shouldSync() {

		// Opt-out is checked first, before the settings checks.
		PrivacyStore pvs = PrivacyStore.getInstance(config.contextHolder.context);
		if (pvs.isPushNotificationOptedOut()) {
			Logger.error("PushAmp_PushAmpController shouldSync() : Push notifications are opted out," +
					" disabling push-amp.");
			return false;
		}

		CoreSettings settings = CoreSettings.getInstance();
		if (!settings.isAppEnabled) {
			Logger.error("PushAmp_PushAmpController shouldSync() : App is disabled, disabling push-amp.");
			return false;
		}

		if (!settings.isPushAmpEnabled) {
			Logger.error("PushAmp_PushAmpController shouldSync() : Push amp is disabled.");
			return false;
		}

		return true;
	}

	/**
	 * Schedule the job with given delay time to sync
	 *
	 * @param context Application context required for api calls
	 * @param delay   delay in millisecond with which the campaign required to be sync
	 */
	@SuppressWarnings("deprecation")
	private void scheduleSyncJob(Context context, long delay) {

		Logger.debug("PushAmp_PushAmpController scheduleSyncJob() : scheduling sync job");

		ComponentName component = new ComponentName(context, PushAmpSyncJob.class);
		// Rescheduling with the same job id replaces any pending job instead of adding another.
		JobInfo.Builder builder = new JobInfo.Builder(20002, component);

		//set maximum delay to sync: one hour after the minimum delay
		long expireTime = AttributeParser.currentMillis() + delay + 3600000L;
		builder.setOverrideDeadline(expireTime);

		//set minimum delay
		builder.setMinimumLatency(delay);

		//set network type
		builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);

		//if possible make the job persisted
		if (Prefs.hasPermission(context, Manifest.permission.RECEIVE_BOOT_COMPLETED)) {
			builder.setPersisted(true);
		}

		JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
		// If the scheduler service is unavailable, no job is scheduled and nothing is reported.
		if (scheduler != null) {
			scheduler.schedule(builder.build());
		}
	}
}
