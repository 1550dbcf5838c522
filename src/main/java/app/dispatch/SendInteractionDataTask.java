/*
 * Sends stored report batches to the server from a background task. execute makes sure the
 * Dispatcher has a ReportBatcher and has it batch the current session, then, if an app id exists,
 * runs sendInteractionData. That method pages through the batch table, up to 100 rows at a time,
 * through the content provider. It gives each batch a request id and time if it lacks one, posts
 * it with freshly built query params, and deletes the row only on HTTP 200. The first batch that
 * fails may schedule a retry through DataSyncScheduler, depending on a stored retry counter, and
 * ends the run; any attached job handle is told the job completed when execute finishes.
 */
package app.dispatch;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;

import com.moe.pushlibrary.models.BatchData;
import com.moengage.core.executor.TaskResult;

import java.util.ArrayList;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import analytics.session.AnalyticsHelper;
import app.dispatch.batch.ReportBatcher;
import app.dispatch.model.JobHandle;
import app.dispatch.model.PushIds;
import app.dispatch.model.TaskStatus;
import app.network.RestClient;
import b.k.b.network.RequestBuilder;
import b.k.b.network.Response;
import app.payload.JsonPayload;
import app.task.BaseTask;
import app.storage.provider.db.contract.BatchDataEntity;
import app.prefs.Prefs;

/**
 * SendInteractionDataTask is responsible for sending events and/or request to the server in batches.
 * It reads stored batches, up to 100 at a time, posts each one and deletes it once the
 * server accepted it. {@link #execute()} always returns {@code null}.
 */
public class SendInteractionDataTask extends BaseTask {

    /**
     * Null when created through the context-only constructor; execute then finishes without any
     * completion callback.
     */
    public final JobHandle jobHandle;

    public SendInteractionDataTask(Context context, JobHandle jobHandle) {
        super(context);
        this.jobHandle = jobHandle;
    }

    public SendInteractionDataTask(Context context) {
        super(context);
        this.jobHandle = null;
    }

    @Override
    public TaskResult execute() {
        try {
            // With the SDK disabled nothing is batched or sent.
            if (!CoreSettings.getInstance().isAppEnabled) {
                return null;
            }
            Logger.debug("Core_SendInteractionDataTask executing task");
            Dispatcher dispatcher = Dispatcher.getInstance(context);
            // The ReportBatcher is created lazily on the shared Dispatcher and reused by later
            // runs instead of being replaced.
            if (dispatcher.reportBatcher == null) {
                dispatcher.reportBatcher = new ReportBatcher();
            }
            // Batching runs before the app-id check, so session data is batched even when nothing
            // can be sent.
            dispatcher.reportBatcher.batchData(context, AnalyticsHelper.getInstance(context).session);
            String appId = AttributeParser.getAppId();
            // Without an app id the method returns before sending.
            if (TextUtils.isEmpty(appId)) {
                Logger.error("Core_SendInteractionDataTask execute: App-id not present cannot make report add call.");
                return null;
            }
            sendInteractionData(appId);
            Logger.debug("Core_SendInteractionDataTask : completed task");
        } catch (Exception e) {
            Logger.errorWithThrowable("Core_SendInteractionDataTask : execute() ", e);
        } finally {
            // The job listener is notified whether the data was sent, skipped or failed.
            if (jobHandle != null) {
                Logger.debug("Core_SendInteractionDataTask releaseJobLockIfRequired() : Trying to release job lock.");
                JobHandle handle = jobHandle;
                handle.listener.jobComplete(handle);
            }
        }
        return null;
    }

    @Override
    public boolean isUnique() {
        return true;
    }

    @Override
    public String getTag() {
        return "SEND_INTERACTION_DATA";
    }


    /**
     * Method to send All the Interaction data in batch
     */
    public final void sendInteractionData(String appId) {
        boolean shouldProceed = true;
        // Default endpoint is per app: for example, app id abc gives v2/sdk/report/abc under the
        // base URI.
        String reportAddEndPoint = "v2/sdk/report/" + appId;
        PrivacyStore store = PrivacyStore.getInstance(context);
        SharedPreferences preferences = store.getPreferences();
        // A missing preferences object counts as not registered for verification.
        boolean isFirst = preferences != null && preferences.getBoolean("has_registered_for_verification", false);
        long lastHit = store.getLastReportAddCallTime();
        // while registered for verification and within 60 minutes of the last report add call,
        // reports go to the integration endpoint
        if (isFirst && AttributeParser.minutesToMillis(60) + lastHit > System.currentTimeMillis()) {
            reportAddEndPoint = "integration/send_report_add_call";
        }

        // One ReportBatcher stamps request details on all batches of this call, across every page.
        ReportBatcher updater = new ReportBatcher();
        // Each pass reads a fresh page from storage, so rows deleted in the previous pass are
        // gone. The loop stops when a page yields no parsed batches, when the query fails, or when
        // any batch is not accepted.
        while (shouldProceed) {
            EventRouter dao = EventRouter.getInstance(context);
            // The row cap of 100 travels as the LIMIT query parameter on the content URI.
            Uri uri = dao.contentUri.buildUpon()
                    .appendQueryParameter("LIMIT", String.valueOf(100))
                    .build();

            Cursor dbCursor = null;
            ArrayList<BatchData> data = null;
            try {
                dbCursor = dao.context.getContentResolver().query(uri, BatchDataEntity.PROJECTION, null, null, null);
                // A null or empty cursor leaves data null, which ends the loop.
                if (dbCursor != null && dbCursor.getCount() != 0) {
                    data = new ArrayList<>(dbCursor.getCount());
                    if (dbCursor.moveToFirst()) {
                        do {
                            long dataPointId = dbCursor.getLong(dbCursor.getColumnIndex("_id"));
                            String dataPoint = dbCursor.getString(dbCursor.getColumnIndex("batch_data"));
                            JSONObject batchJson;
                            try {
                                // A row whose text is not valid JSON is logged and skipped but
                                // never deleted, since only accepted batches are removed; if no
                                // row in a page parses, the loop ends.
                                batchJson = new JSONObject(dataPoint);
                                data.add(new BatchData(dataPointId, batchJson));
                            } catch (Exception e) {
                                Logger.errorWithThrowable("MoEDAO getBatchedData() : ", e);
                            }
                        } while (dbCursor.moveToNext());
                    }
                } else {
                    Logger.debug("Empty cursor");
                }
            } catch (final Exception e) {
                Logger.errorWithThrowable("MoEDAO getBatchedData() :exception ", e);
            } finally {
                // Closed in finally so the cursor is released even when reading throws.
                if (dbCursor != null) {
                    dbCursor.close();
                }
            }

            Logger.info("SendInteractionDataTask : sendInteractionData:Fetching interaction data in batches");

            if (null != data && !data.isEmpty()) {
                for (BatchData batchData : data) {
                    boolean shouldDelete = false;
                    //updates the request id and time of the request.

                    Context context1 = context;
                    try {
                        JSONObject batchDataJson = batchData.batchDataJson;
                        // A batch that already holds MOE-REQUEST-ID keeps its id. Otherwise
                        // addRequestDetails adds one along with the router's request time, and the
                        // change is written back through updateBatch.
                        if (batchDataJson.has("MOE-REQUEST-ID")) {
                            Logger.debug("Core_ReportsBatchHelper updateBatchIfRequired() : Batch already updated. No update required.");
                        } else {
                            Logger.debug("Core_ReportsBatchHelper updateBatchIfRequired() : Batch does not have request id and time will add it now.");
                            updater.addRequestDetails(batchDataJson, EventRouter.getInstance(context1).getRequestTime());
                            batchData.batchDataJson = batchDataJson;

                            // Rows with _id -1 get the request details in memory only, without a
                            // store update.
                            if (-1 != batchData._id) {
                                EventRouter.getInstance(context1).updateBatch(batchData);
                            }
                        }
                    } catch (Exception ex) {
                        Logger.errorWithThrowable("Core_ReportsBatchHelper updateBatchIfRequired() : Exception: ", ex);
                    }
                    try {
                        //posts the data in batches to the server
                        JSONObject batchDataJson = batchData.batchDataJson;
                        // The request id is read first, then removed from the body so it travels
                        // only in the MOE-REQUEST-ID header; this edits only the in-memory JSON,
                        // not the stored row.
                        String requestId = getRequestID(batchDataJson);
                        batchDataJson.remove("MOE-REQUEST-ID");
                        // query_params is rebuilt for each batch, so it reflects device and status
                        // data at send time.
                        batchDataJson.put("query_params", buildQueryParams());
                        RequestBuilder builder = Prefs.createRequestBuilder(
                                Prefs.getBaseUriBuilder().appendEncodedPath(reportAddEndPoint).build(),
                                RequestBuilder.HttpMethod.POST, appId);
                        builder.headers.put("MOE-REQUEST-ID", requestId);
                        builder.body = batchDataJson;

                        RestClient httpRequestExecutor = new RestClient(builder.build());
                        Response httpResponse = null;
                        httpResponse = httpRequestExecutor.executeRequest();

                        if (null != httpResponse) {
                            // Code 200 counts as accepted and the batch is deleted; any
                            // other code or a null response keeps it.
                            shouldDelete = httpResponse.responseCode == 200;
                        } else {
                            shouldDelete = false;
                        }

                    } catch (Exception e) {
                        Logger.errorWithThrowable("SendInteractionDataTask : API failed", e);
                        shouldDelete = false;
                    }
                    // A failed batch consults retry_count. At 0, a retry is scheduled with 60 and
                    // the counter becomes 1. At 1, a retry is scheduled with 180 and the counter
                    // stays 1. Any higher value resets the counter to 0 without scheduling.
                    if (shouldDelete) {
                        Logger.info("SendInteractionDataTask : Batch sent successfully deleting batch");
                    } else {
                        int retryCount = PrivacyStore.getInstance(context).getPreferences().getInt("retry_count", 0);
                        switch (retryCount) {
                            case 0: {
                                new DataSyncScheduler().scheduleImmediateRetry2(context, 60);
                                retryCount++;
                                PrivacyStore.getInstance(context).getPreferences().edit().putInt("retry_count", retryCount).apply();
                                break;
                            }
                            case 1:
                                new DataSyncScheduler().scheduleImmediateRetry2(context, 180);
                                break;
                            default:
                                PrivacyStore.getInstance(context).getPreferences().edit().putInt("retry_count", 0).apply();
                                break;
                        }

                    }

                    // The delete is applied as a one-operation batch on the router's authority,
                    // matched by _id. A failed delete is only logged, so the row stays and the
                    // next pass reads and posts it again.
                    if (shouldDelete) {
                        EventRouter router = EventRouter.getInstance(context);
                        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
                        operations.add(ContentProviderOperation.newDelete(router.contentUri)
                                .withSelection("_id = ?", new String[]{String.valueOf(batchData._id)})
                                .build());
                        try {
                            router.context.getContentResolver().applyBatch(router.authority, operations);
                        } catch (RemoteException e) {
                            Logger.errorWithThrowable("MoEDAO: deleteInteractionData", e);
                        } catch (OperationApplicationException e) {
                            Logger.errorWithThrowable("MoEDAO: deleteInteractionData", e);
                        } catch (Exception e) {
                            Logger.errorWithThrowable("MoEDAO: deleteInteractionData", e);
                        }
                    } else {
                        // The first unaccepted batch ends both the page and the outer loop,
                        // leaving it and every later row stored for a retry.
                        shouldProceed = false;
                        break;

                    }
                }
            } else {
                shouldProceed = false;
                Logger.info("SendInteractionDataTask : sendInteractionData: Found Nothing to send");
            }

            // looping back to send as many requests until the events end.
            if (data != null) {
                data.clear();
            }
        }
    }

    /**
     * Returns null when the key is absent, after logging the JSONException.
     */
    private String getRequestID(JSONObject batchData) {
        String returnValue = null;
        try {
            returnValue = batchData.getString("MOE-REQUEST-ID");
        } catch (JSONException e) {
            Logger.errorWithThrowable("SendInteractionDataTask: getRequestID(): Exception ", e);
        }
        return returnValue;
    }

    /**
     * Extends the JSON of the payload from Prefs.getPayload with device fields. device_tz is
     * always set, for example Asia/Kolkata. Push ids are added only while the task status says
     * they were not yet sent, and the device block only while device info was not yet sent. Within
     * those blocks, empty ids and an empty network type are left out, while os_ver, model and
     * app_version_name are put without an emptiness check.
     */
    public final JSONObject buildQueryParams() throws JSONException {
        PrivacyStore privacyStore = PrivacyStore.getInstance(context);
        JsonPayload payload = Prefs.getPayload(context);

        payload.json.put("device_tz", TimeZone.getDefault().getID());

        TaskStatus status = EventRouter.getInstance(context).getTaskStatus();

        if (!status.pushIdsSent) {
            PushIds pushIds = EventRouter.getInstance(context).getPushIds();
            String pushId = pushIds.pushId;
            if (!AttributeParser.isEmptyString(pushId)) {
                payload.json.put("push_id", pushId);
            }
            String miPushId = pushIds.miPushId;
            if (!AttributeParser.isEmptyString(miPushId)) {
                payload.json.put("mi_push_id", miPushId);
            }
        }

        if (!status.deviceInfoSent) {
            String androidId = AttributeParser.getAndroidId(context);
            if (!TextUtils.isEmpty(androidId)) {
                payload.json.put("android_id", androidId);
            }

            // With gaid tracking allowed, the cached gaid is tried first. Only when it is empty is
            // getGaidInfo called and its id cached, even an empty one, so once a non-empty id is
            // cached later builds skip the lookup. A null GaidInfo leaves the field out and caches
            // nothing.
            if (!SdkConfig.getInstance().gaidTrackingOptedOut) {
                String gaid = privacyStore.getCachedGaid();

                if (TextUtils.isEmpty(gaid)) {
                    GaidInfo gaidInfo = AttributeParser.getGaidInfo(context);
                    if (gaidInfo != null) {
                        gaid = gaidInfo.id;
                        privacyStore.setCachedGaid(gaid);
                    }
                }

                if (!TextUtils.isEmpty(gaid)) {
                    payload.json.put("moe_gaid", gaid);
                }
            }

            // The API level as text, for example "33" on Android 13.
            String osVer = String.valueOf(Build.VERSION.SDK_INT);
            payload.json.put("os_ver", osVer);

            String model = Build.MODEL;
            payload.json.put("model", model);

            String versionName = privacyStore.getAppVersionName();
            payload.json.put("app_version_name", versionName);

            String networkType = AttributeParser.getNetworkType(context);
            if (!TextUtils.isEmpty(networkType)) {
                payload.json.put("networkType", networkType);
            }
        }

        return payload.json;
    }
}
