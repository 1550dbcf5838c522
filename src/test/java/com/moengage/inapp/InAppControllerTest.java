package com.moengage.inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import app.dispatch.ActivityLifecycleTracker;
import app.dispatch.ActivityLifecycleTrackerTest;
import app.horoscope.callback.HoroscopeLoaderTest;
import app.model2.NotificationRecord;
import app.prefs.Prefs;
import app.task.TaskExecutor;
import app.task.TaskManager;
import app.util.AppUtils;

import com.alvorio.dailyhoroscope.MyApplication;
import com.alvorio.dailyhoroscope.view.LauncherActivity;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Needs the backend stand-in (https://sdk.engagement.example/). Each test in its own sandbox (another instrumentation set):
 * work that other tests leave running reaches the layer's singletons, which would stand for this test's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, instrumentedPackages = "com.moengage.inapp")
public class InAppControllerTest {

    @Before
    public void waitForEarlierTasks() throws InterruptedException {
        // an earlier test's campaign sync or show still running would stand for this one's, with its own app
        awaitTasks();
        reset();
    }

    /** Waits until no task is queued or running for half a second. */
    private static void awaitTasks() throws InterruptedException {
        ThreadPoolExecutor executor = (ThreadPoolExecutor) TaskExecutor.getInstance().executorService;
        for (int i = 0, quiet = 0; i < 300 && quiet < 5; i++, Thread.sleep(100)) {
            quiet = TaskManager.getInstance().queuedTags.isEmpty() && executor.getActiveCount() == 0 ? quiet + 1 : 0;
        }
    }

    @After
    public void reset() {
        ActivityLifecycleTrackerTest.resetLayer();
        ActivityLifecycleTracker.getInstance().startedActivities = 0;
    }

    /** The in-app over the screen's content, waiting for the fetch and the page load. */
    private static View inApp(Activity activity, int tenths) throws InterruptedException {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < tenths; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (int c = 0; c < content.getChildCount(); c++) {
                View child = content.getChildAt(c);
                if (child instanceof ViewGroup && ((ViewGroup) child).getChildAt(0) instanceof WebView) return child;
            }
            Thread.sleep(100);
        }
        return null;
    }

    /** Home, after a profile was saved on an earlier screen. */
    private static ActivityController<LauncherActivity> openHome(Context context) {
        ActivityController<AppCompatActivity> profileScreen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        NotificationRecord user = HoroscopeLoaderTest.saveProfile(profileScreen.get());
        user.userLang = "ml";
        AppUtils.saveUserPreferences(context, user);
        Prefs.putString(context, "serverUserId", "42");
        profileScreen.pause().stop();
        return home(context);
    }

    private static ActivityController<LauncherActivity> home(Context context) {
        return Robolectric.buildActivity(LauncherActivity.class, new Intent(context, LauncherActivity.class).putExtra("category_id", "1"));
    }

    @Test
    public void liveCampaignIsShownOnlyOnItsScreenAndOnlyOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // another screen first: the campaigns are synced but none is for it
        ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).setup();
        assertNull(inApp(other.get(), 50));
        other.pause().stop();

        ActivityController<LauncherActivity> home = openHome(context).setup();

        View shown = inApp(home.get(), 300);
        assertNotNull(shown);
        WebView page = (WebView) ((ViewGroup) shown).getChildAt(0);
        assertEquals("<p>Welcome! Read today's prediction.</p>", shadowOf(page).getLastLoadDataWithBaseURL().data);
        // back takes it off the screen
        shown.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(shown.getParent());

        // shown at most once: coming back to the screen shows nothing
        for (int i = 0; i < 100 && !TaskManager.getInstance().queuedTags.isEmpty(); i++) Thread.sleep(100);
        home.pause().resume();
        assertNull(inApp(home.get(), 50));
    }

    @Test
    @Config(instrumentedPackages = {"com.moengage.inapp", "inapp.fetch"})
    public void aCampaignForAScreenThatFinishedFirstIsShownOnTheNext() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // a home that finishes as it comes up
        ActivityController<LauncherActivity> first = openHome(context).create().start();
        first.get().finish();
        first.resume();
        // the campaign's fetch and its display, posted to the screen that is finishing
        awaitTasks();
        assertNull(inApp(first.get(), 1));
        first.pause().stop().destroy();

        assertNotNull(inApp(home(context).setup().get(), 300));
    }

    @Test
    @Config(instrumentedPackages = {"com.moengage.inapp", "app.inapp.actions"})
    public void tapRunsTheCampaignsActionsAndItsDismissIntervalClosesIt() throws Exception {
        LauncherActivity home = openHome(RuntimeEnvironment.getApplication()).setup().get();
        View shown = inApp(home, 300);
        assertNotNull(shown);
        // the welcome campaign's navigation opens home's prediction page
        shown.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("category_id"));
        // its 20 seconds over, it closes by itself
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertNotNull(shown.getParent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shown.getParent());
    }
}
