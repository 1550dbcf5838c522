package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;

import analytics.session.AnalyticsHelper;
import app.data.provider.DataProvider;
import app.data.provider.contract.DataContract;
import app.dispatch.model.AppStatus;
import app.event.EventManager;
import app.inapp.actions.InAppRepositoryHolder;
import app.push.inbox.PushDAO;
import app.task.TaskExecutor;
import app.task.TaskManager;

import com.alvorio.horoscope.malayalam.R;
import com.moe.pushlibrary.MoEHelper;
import com.moengage.core.MoEngage;
import com.moengage.inapp.InAppController;

import push.inbox.PushHandler;
import sdk.push.amp.PushAmpManager;

/** App open and close as the layer sees them. Needs the backend stand-in (https://sdk.engagement.example/). */
@RunWith(RobolectricTestRunner.class)
public class ActivityLifecycleTrackerTest {
    private Context context;

    @Before
    public void setUp() throws InterruptedException {
        context = startLayer();
    }

    @After
    public void tearDown() {
        resetLayer();
    }

    /**
     * Starts the layer on this test's app as MyApplication.onCreate does, once no object of an earlier test's app is
     * left; its install event, new session and first upload run on the task thread. A task's tag goes before its
     * listeners (earlier tests' dispatchers among them) have run, so the pool's threads must be idle too.
     */
    public static Context startLayer() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        ThreadPoolExecutor pool = (ThreadPoolExecutor) TaskExecutor.getInstance().executorService;
        BooleanSupplier idle = () -> TaskManager.getInstance().queuedTags.isEmpty() && pool.getActiveCount() == 0;
        // Robolectric makes the manifest's provider at its first use, on the app of that moment: an earlier test's late
        // work between two tests leaves it on no app or on its own. Android makes it on the app as the app starts.
        if (ShadowContentResolver.getProvider(DataContract.getContentUri(context, "datapoints")).getContext() != context) {
            Robolectric.setupContentProvider(DataProvider.class, DataContract.getAuthority(context));
        }
        // again while an earlier test's timer (a push token retry, a periodic flush) has rebuilt the layer on its app
        do {
            await(idle);
            resetLayer();
            // what an earlier test's leftover work wrote to this app's store and tables goes (an old context's resolver reaches
            // this app's provider), as on a fresh install
            context.getSharedPreferences("pref_moe", Context.MODE_PRIVATE).edit().clear().commit();
            for (String[] table : DataContract.TABLES) {
                context.getContentResolver().delete(DataContract.getContentUri(context, table[0]), null, null);
            }
            ActivityLifecycleTracker.getInstance().startedActivities = 0;
            MoEngage.initialise(RuntimeEnvironment.getApplication(), context.getString(R.string.engagement_app_id));
            await(idle);
        } while (PrivacyStore.getInstance(context).context != context || EventRouter.getInstance(context).context != context
                || Dispatcher.getInstance(context).context != context);
        return context;
    }

    public static void resetLayer() {
        // the dropped dispatcher hears no more task results (a pending logout of its own would start again on each
        // upload); cleared first, so a dispatcher made after the reset keeps its place
        synchronized (TaskExecutor.getInstance().lock) {
            TaskExecutor.getInstance().listeners.clear();
        }
        MoEHelper.instance = null;
        EventRouter.instance = null;
        PrivacyStore.instance = null;
        CoreSettings.instance = null;
        Dispatcher.instance = null;
        EventManager.instance = null;
        AnalyticsHelper.instance = null;
        InAppController.instance = null;
        InAppRepositoryHolder.holder = null;
        PushHandler.instance = null;
        PushDAO.instance = null;
        PushAmpManager.instance = null;
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) Thread.sleep(100);
        assertTrue(done.getAsBoolean());
    }

    /** Opens the app on a screen started by the given link (null: from the launcher), and closes it. */
    private String openAndClose(String link) throws InterruptedException {
        Intent intent = link == null ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class, intent).setup();
        String session = AnalyticsHelper.getInstance(context).session.sessionId;
        screen.pause().stop();
        await(() -> TaskManager.getInstance().queuedTags.isEmpty());
        return session;
    }

    @Test
    public void appOpenKeepsTheSessionOfItsSourceSyncsConfigAndCloseAddsTheDevice() throws Exception {
        assertFalse(registered());
        String first = openAndClose("https://apps.daily-stars.example/open?utm_source=newsletter&utm_campaign=diwali");
        assertEquals("newsletter", AnalyticsHelper.getInstance(context).session.source.source);
        // the open synced the served configuration, the close registered the device with the server
        await(() -> CoreSettings.getInstance().flushEvents.contains("PURCHASE_DONE"));
        await(this::registered);
        assertTrue(PrivacyStore.getInstance(context).getPreferences().getLong("last_config_sync_time", 0) > 0);

        // an untagged open, or one from the same source, continues the session
        assertEquals(first, openAndClose(null));
        assertEquals(first, openAndClose("https://apps.daily-stars.example/open?utm_source=newsletter&utm_campaign=diwali"));
        // another source starts a new one
        assertNotEquals(first, openAndClose("https://apps.daily-stars.example/open?utm_source=sms"));
        assertEquals("sms", AnalyticsHelper.getInstance(context).session.source.source);
    }

    @Test
    public void logoutUploadsItsEventThenClearsDataAndAddsTheDeviceAgain() throws Exception {
        boolean[] done = new boolean[1];
        ListenerRegistry.getInstance().logoutCompleteListeners.add(() -> done[0] = true);
        MoEHelper.getInstance(context).trackEvent("Button Action", new EventPayload().addAttribute("Button Name", "Buy"));
        String session = AnalyticsHelper.getInstance(context).session.sessionId;
        PrivacyStore.getInstance(context).getPreferences().edit().putBoolean("is_device_registered", false).commit();

        Dispatcher.getInstance(context).logout(false);
        await(() -> done[0]);
        await(() -> TaskManager.getInstance().queuedTags.isEmpty());
        ListenerRegistry.getInstance().logoutCompleteListeners.clear();

        // the logout event went out with the rest before the data was cleared
        try (Cursor c = context.getContentResolver().query(DataContract.getContentUri(context, "datapoints"), null, null, null, null)) {
            assertEquals(0, c.getCount());
        }
        assertFalse(Dispatcher.getInstance(context).logoutPending);
        assertNotEquals(session, AnalyticsHelper.getInstance(context).session.sessionId);
        await(this::registered);
    }

    /** Events stored, as data points or already batched, whose text matches the pattern. */
    private static int stored(Context context, String like) {
        int count = 0;
        for (String table : new String[]{"datapoints", "batch_data"}) {
            try (Cursor c = context.getContentResolver().query(DataContract.getContentUri(context, table), null,
                    (table.equals("datapoints") ? "details" : "batch_data") + " LIKE ?", new String[]{"%" + like + "%"}, null)) {
                count += c.getCount();
            }
        }
        return count;
    }

    @Test
    public void appStartTracksTheInstallOnceAndANewVersionOneUpdate() throws Exception {
        SharedPreferences prefs = PrivacyStore.getInstance(context).getPreferences();
        assertTrue(prefs.getBoolean("pref_installed", false));
        int version = (int) PrivacyStore.getInstance(context).appDetails.get("APP_VERSION");
        assertEquals(version, prefs.getInt("appVersion", -1));

        // the install is tracked only once
        int installs = stored(context, "INSTALLED_TIME");
        new TrackInstallUpdateTask(context, AppStatus.INSTALL).execute();
        assertEquals(installs, stored(context, "INSTALLED_TIME"));

        // a start after an update, as MoEngage.initialise queues it once a version is stored
        prefs.edit().putInt("appVersion", version - 1).commit();
        new TrackInstallUpdateTask(context, AppStatus.UPDATE).execute();
        assertEquals(1, stored(context, "VERSION_FROM%" + (version - 1)));
        assertEquals(version, prefs.getInt("appVersion", -1));
        new TrackInstallUpdateTask(context, AppStatus.UPDATE).execute();
        assertEquals(1, stored(context, "VERSION_FROM"));
    }

    private boolean registered() {
        return PrivacyStore.getInstance(context).getPreferences().getBoolean("is_device_registered", false);
    }
}
