/*
 * Exercises the analytics layer end to end. Setup starts the layer and teardown resets it, and
 * rows counts rows of the datapoints or batch_data tables through the content provider, optionally
 * only those containing some text. One test tracks an event, flushes and waits for both tables to
 * empty. It then syncs the server config and checks the values applied, and shows that an event
 * the config lists as a flush event is uploaded without an explicit flush. The other test inserts
 * a batch the server rejects and checks that it stays, that retry_count rises and that a retry job
 * is scheduled a minute out.
 */
package com.moe.pushlibrary;

import static app.dispatch.ActivityLifecycleTrackerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.data.provider.contract.DataContract;
import app.dispatch.ActivityLifecycleTrackerTest;
import app.dispatch.CoreSettings;
import app.dispatch.Dispatcher;
import app.dispatch.EventPayload;
import app.dispatch.EventRouter;
import app.dispatch.PrivacyStore;
import app.task.TaskManager;

/** Needs the backend stand-in (https://sdk.engagement.example/). */
@RunWith(RobolectricTestRunner.class)
public class MoEHelperTest {
    /**
     * Application context returned by startLayer, used for provider queries and the layer's
     * singletons.
     */
    private Context context;

    @Before
    public void setUp() throws InterruptedException {
        context = ActivityLifecycleTrackerTest.startLayer();
    }

    @After
    public void tearDown() {
        ActivityLifecycleTrackerTest.resetLayer();
    }

    /**
     * The column searched is details for datapoints and batch_data for any other table. A null
     * like counts every row; otherwise the text is wrapped in % for a substring match. The cursor
     * is closed by try-with-resources.
     */
    private int rows(String table, String like) {
        try (Cursor c = context.getContentResolver().query(DataContract.getContentUri(context, table), null,
                like == null ? null : (table.equals("datapoints") ? "details" : "batch_data") + " LIKE ?",
                like == null ? null : new String[]{"%" + like + "%"}, null)) {
            return c.getCount();
        }
    }

    @Test
    public void trackedEventIsUploadedInABatchAndServedConfigTakesEffect() throws Exception {
        // as AnalyticsTracker.trackButtonAction does
        MoEHelper.getInstance(context).trackEvent("Button Action",
                new EventPayload().addAttribute("Button Name", "Buy").addAttribute("Screen Name", "Launcher"));
        // stored as a data point, or already batched when it opened a new session
        assertEquals(1, rows("datapoints", "Button Action") + rows("batch_data", "Button Action"));

        // flushData starts the upload on background threads, so the result is awaited below.
        Dispatcher.getInstance(context).flushData();
        // a batch is deleted only once the server answered 200
        await(() -> rows("datapoints", null) == 0 && rows("batch_data", null) == 0);

        // PURCHASE_DONE is not yet a flush event, so finding it after the sync shows that the
        // served config added it.
        assertFalse(CoreSettings.getInstance().flushEvents.contains("PURCHASE_DONE"));
        Dispatcher.getInstance(context).syncConfigIfRequired();
        await(() -> CoreSettings.getInstance().flushEvents.contains("PURCHASE_DONE"));
        CoreSettings settings = CoreSettings.getInstance();
        assertFalse(settings.isGeofenceEnabled);
        // Batch count, inactive-session time of 30 minutes in milliseconds, and the blocked-id
        // pattern all come from the served config.
        assertEquals(30, settings.eventBatchCount);
        assertEquals(1800000L, settings.sessionInActiveTime);
        assertEquals(Arrays.asList("^test.*"), settings.blockedUniqueIdRegex);
        // A nonzero last_config_sync_time shows that the sync was recorded.
        assertTrue(PrivacyStore.getInstance(context).getPreferences().getLong("last_config_sync_time", 0) > 0);

        // the served flush event now uploads by itself (once the earlier upload has ended)
        await(() -> TaskManager.getInstance().queuedTags.isEmpty());
        // No flushData call follows: the upload has to come from PURCHASE_DONE being in
        // flushEvents.
        MoEHelper.getInstance(context).trackEvent("PURCHASE_DONE", new EventPayload().addAttribute("SKU", "LI"));
        await(() -> rows("datapoints", null) == 0 && rows("batch_data", null) == 0);
    }

    @Test
    public void rejectedBatchIsKeptAndRetriedAfterAMinute() throws Exception {
        ContentValues values = new ContentValues();
        // A batch with bid b1 whose viewsInfo holds a plain string, which the server is expected
        // to refuse.
        values.put("batch_data", "{\"viewsInfo\":[\"not an event\"],\"meta\":{\"bid\":\"b1\"}}");
        context.getContentResolver().insert(EventRouter.getInstance(context).contentUri, values);

        Dispatcher.getInstance(context).flushData();
        // retry_count reaching 1 marks that the refusal was handled.
        await(() -> PrivacyStore.getInstance(context).getPreferences().getInt("retry_count", 0) == 1);

        assertEquals(1, rows("batch_data", "not an event"));
        // The retry job is looked up under id 90005 and must wait at least 60000 ms.
        JobInfo retry = shadowOf((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(90005);
        assertEquals(60000L, retry.getMinLatencyMillis());
    }
}
