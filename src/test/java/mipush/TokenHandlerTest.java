package mipush;

import static app.dispatch.ActivityLifecycleTrackerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

import app.dispatch.ActivityLifecycleTrackerTest;
import app.dispatch.Dispatcher;
import app.dispatch.PrivacyStore;
import app.task.TaskManager;

/** Needs the backend stand-in (https://sdk.engagement.example/). */
@RunWith(RobolectricTestRunner.class)
public class TokenHandlerTest {

    @After
    public void tearDown() throws InterruptedException {
        // the opens' tasks end first: the push amp sync shows the server's messages, which must not reach the next test
        await(() -> TaskManager.getInstance().queuedTags.isEmpty());
        ActivityLifecycleTrackerTest.resetLayer();
    }

    @Test
    public void newMiTokenIsSavedAndRegistersTheDeviceOnce() throws Exception {
        Context context = ActivityLifecycleTrackerTest.startLayer();
        SharedPreferences prefs = PrivacyStore.getInstance(context).getPreferences();

        TokenHandler.processPushToken(context, "mi-token-1", "MoE");
        await(() -> prefs.getBoolean("is_device_registered", false));
        assertEquals("mi-token-1", prefs.getString("mi_push_token", ""));
        assertEquals("MI_PUSH", prefs.getString("push_service", ""));

        // the same token again starts no device add (once the first one has finished)
        await(() -> TaskManager.getInstance().queuedTags.isEmpty() && !Dispatcher.getInstance(context).getDeviceAddManager().deviceAddInProgress);
        TokenHandler.processPushToken(context, "mi-token-1", "MoE");
        assertFalse(Dispatcher.getInstance(context).getDeviceAddManager().deviceAddInProgress);
        assertFalse(TaskManager.getInstance().queuedTags.contains("DEVICE_ADD"));
    }

    @Test
    public void onAXiaomiPhoneTheAppOpenRegistersWithMiAndItsReceiverTakesTheToken() throws Exception {
        ShadowBuild.setManufacturer("Xiaomi");
        ShadowSystemProperties.override("ro.miui.ui.version.code", "13");
        Context context = ActivityLifecycleTrackerTest.startLayer();
        SharedPreferences prefs = PrivacyStore.getInstance(context).getPreferences();

        // the first open brings the configuration that allows Mi push; on the next one the app registers with Mi's
        // push service, whose answer reaches the manifest's Mi receiver (an open while the sync runs tries again later)
        Robolectric.buildActivity(Activity.class).setup().pause().stop();
        await(() -> PrivacyStore.getInstance(context).getDefaultPreferences().getLong("last_config_sync_time", 0) > 0
                && !TaskManager.getInstance().queuedTags.contains("SYNC_CONFIG"));
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return !prefs.getString("mi_push_token", "").isEmpty();
        });
        assertEquals("MI_PUSH", prefs.getString("push_service", ""));
        screen.pause().stop();
    }
}
