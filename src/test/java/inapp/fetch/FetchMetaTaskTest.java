/*
 * Runs the in-app metadata fetch against the backend, then checks what it left behind: the
 * frequency cap and minimum delay stored for campaign IA1, the global delay in the campaign
 * timings, and field c of the in-app controller.
 */
package inapp.fetch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.moengage.inapp.InAppController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dispatch.ActivityLifecycleTrackerTest;
import app.inapp.actions.InAppRepositoryHolder;
import app.inapp.actions.model.meta.Campaign;
import app.inapp.actions.repository.LocalDataSource;

/** Needs the backend stand-in (https://sdk.engagement.example/). */
@RunWith(RobolectricTestRunner.class)
public class FetchMetaTaskTest {

    @After
    public void tearDown() {
        // The layer is started inside the test and reset here, so nothing stored by one test
        // reaches the next one.
        ActivityLifecycleTrackerTest.resetLayer();
    }

    @Test
    public void liveCampaignsAreStoredWithTheServersDelays() throws InterruptedException {
        Context context = ActivityLifecycleTrackerTest.startLayer();
        assertTrue(new FetchMetaTask(context).execute().j);

        LocalDataSource store = InAppRepositoryHolder.getInstance().getRepository(context).localDataSource;
        Campaign welcome = null;
        // If no stored campaign has the id IA1, welcome stays null and the test fails on the next
        // line.
        for (Campaign campaign : store.getCampaigns()) {
            if (campaign.meta.campaignId.equals("IA1")) welcome = campaign;
        }
        assertEquals(1, welcome.meta.deliveryControl.frequencyCapping.maxCount);
        assertEquals(86400, welcome.meta.deliveryControl.frequencyCapping.minimumDelay);
        assertEquals(900, store.getCampaignTimings().globalDelay);
        assertTrue(InAppController.getInstance().c);
    }
}
