/*
 * Turns stored events into upload batches. It repeatedly reads the oldest events up to the batch
 * size and wraps them with a fresh batch id and the optional session id and source. Each batch is
 * written as a batch_data row, and the events it took are deleted, until no events remain. Before
 * upload, addRequestDetails adds the request time to a batch's meta and a SHA-256 request id to
 * the batch.
 */
package app.dispatch.batch;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import analytics.model.UserSession;
import app.dispatch.AttributeParser;
import app.dispatch.CoreSettings;
import app.dispatch.EventRouter;
import app.dispatch.Logger;

/**
 * Moves stored events into upload batches of at most CoreSettings.eventBatchCount events. A batch
 * is {viewsInfo: [events], meta: {bid, session_id, source}}.
 */
public class ReportBatcher {

    /** Batches every stored event under the given session (null when there is none). */
    public void batchData(Context context, UserSession session) {
        EventRouter router = EventRouter.getInstance(context);
        // A configured count of 0 or less becomes 1, so each loop still takes at least one event
        // and the loop can end.
        int batchSize = Math.max(1, CoreSettings.getInstance().eventBatchCount);
        try {
            while (true) {
                // The LIMIT query parameter caps each read at batchSize rows, e.g. 30 events per
                // batch with the default.
                Uri uri = router.eventsUri.buildUpon().appendQueryParameter("LIMIT", String.valueOf(batchSize)).build();
                JSONArray events = new JSONArray();
                List<String> ids = new ArrayList<>();
                // Ascending _id takes events in the order they were stored.
                try (Cursor cursor = router.context.getContentResolver().query(uri, new String[]{"_id", "details"}, null, null, "_id ASC")) {
                    while (cursor != null && cursor.moveToNext()) {
                        ids.add(cursor.getString(0));
                        // A row whose details are not valid JSON throws here. The catch below then
                        // ends the whole run, leaving that row and any later ones unbatched.
                        events.put(new JSONObject(cursor.getString(1)));
                    }
                }
                // No rows left means every event has been batched, which is the loop's only normal
                // exit.
                if (ids.isEmpty()) {
                    return;
                }
                // Each batch gets its own random UUID as bid, which the request id is later
                // derived from.
                JSONObject meta = new JSONObject().put("bid", AttributeParser.getBid());
                if (session != null) {
                    meta.put("session_id", session.sessionId);
                    // Source is only added when the session has one.
                    if (session.source != null) meta.put("source", session.source.toJson());
                }
                ContentValues values = new ContentValues();
                values.put("batch_data", new JSONObject().put("viewsInfo", events).put("meta", meta).toString());
                router.context.getContentResolver().insert(router.contentUri, values);
                // Events are deleted one id at a time, and only after the batch insert returns, so
                // a failed insert leaves them stored for a later run.
                for (String id : ids) {
                    router.context.getContentResolver().delete(router.eventsUri, "_id = ?", new String[]{id});
                }
            }
        } catch (Exception e) {
            Logger.errorWithThrowable("Core_ReportBatcher batchData() : ", e);
        }
    }

    /** Stamps the batch with its request time and a request id made from the batch id and that time. */
    public void addRequestDetails(JSONObject batch, String requestTime) throws org.json.JSONException {
        JSONObject meta = batch.getJSONObject("meta");
        meta.put("request_time", requestTime);
        // The request id hashes bid + requestTime + appId. The same batch sent at a different time
        // gets a different id.
        batch.put("MOE-REQUEST-ID", AttributeParser.generateHash(meta.getString("bid") + requestTime + AttributeParser.getAppId()));
    }
}
