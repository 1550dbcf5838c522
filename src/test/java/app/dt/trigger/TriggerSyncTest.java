/*
 * Starts the engagement layer, runs a trigger campaign sync, and checks that the synced event is
 * registered and the update interval stored. It then checks that the campaign is picked for its
 * event, that its stored show count rises, and that an unrelated event gets none.
 */
package app.dt.trigger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.moengage.addon.trigger.TriggerMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dispatch.ActivityLifecycleTrackerTest;
import app.dispatch.PrivacyStore;

/** Needs the backend stand-in (https://sdk.engagement.example/). */
@RunWith(RobolectricTestRunner.class)
public class TriggerSyncTest {

    @After
    public void tearDown() {
        // Dropping these two singletons along with the layer makes the next test build them again
        // on its own context.
        DTController.instance = null;
        TriggerCampaignDao.instance = null;
        ActivityLifecycleTrackerTest.resetLayer();
    }

    @Test
    public void syncedCampaignIsShownOnItsEventWithinItsLimits() throws Exception {
        Context context = ActivityLifecycleTrackerTest.startLayer();

        // The assertions follow execute directly, so the sync's results are expected to be in
        // place once it returns.
        new TriggerNetworkTask(context, DTController.EventSource.SYNC_API, null).execute();
        DTController controller = DTController.getInstance(context);
        assertTrue(controller.deviceTriggerEvents.contains("Product View Action"));
        // 3600000 ms is one hour.
        assertEquals(3600000L, PrivacyStore.getInstance(context).getUpdateInterval());

        TriggerMessage campaign = controller.getCampaignToShow("Product View Action", new JSONObject());
        assertEquals("DT1", campaign.k);
        // Recording a show writes the new count, which the next line reads back as 1.
        controller.updateShowCounter(campaign);
        // shown just now: the campaign waits for its minimum delay (none) but the stored count moved
        assertEquals(1L, TriggerCampaignDao.getInstance(context).getCampaignById("DT1").p.b);
        // An event with no campaign gets null.
        assertNull(controller.getCampaignToShow("OTHER_EVENT", new JSONObject()));
    }
}
