/*
 * Tests the screen for adding a profile and supplies helpers that other screen tests reuse.
 * waitFor polls a condition while advancing the main looper. open builds the screen as on a fresh
 * install and waits for its server registration, and fill enters birth details and a chosen place.
 * The tests save a complete profile and check both the database row and the next screen started.
 * They also check that a profile without a time of birth is not stored. Finally, they cut the
 * network and check that the offline snackbar goes away once the connection and the network
 * service return.
 */
package com.alvorio.dailyhoroscope.view.prediction.useractivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import app.content.DailyHoroscopeDatabase;
import app.model2.NotificationRecord;
import app.util.AppUtils;

import com.alvorio.dailyhoroscope.data.utilities.NetworkCheckerService;
import com.alvorio.dailyhoroscope.view.LauncherActivity;
import com.alvorio.horoscope.malayalam.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first profile on a fresh install (needs the backend stand-in, stubs/backend/start.sh). */
@RunWith(RobolectricTestRunner.class)
public class UserAddNewTest {

    /**
     * Polls done up to 100 times. Each round sleeps 100 ms of real time so background threads
     * progress, then advances the paused main looper by 200 ms so posted and delayed messages run.
     * It gives up after about 10 s of real time (20 s of looper time) and returns false instead of
     * throwing, so callers wrap it in assertTrue.
     */
    public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            if (done.getAsBoolean()) return true;
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        return false;
    }

    public static UserAddNew open() throws InterruptedException {
        Intent intent = new Intent().putExtra("from", "start").putExtra("category_id", "");
        UserAddNew screen = Robolectric.buildActivity(UserAddNew.class, intent).setup().get();
        // Without a server user id the screen signs in anonymously and registers (REG-USER) at once.
        assertTrue(waitFor(() -> !AppUtils.getServerUserId(screen).isEmpty()));
        return screen;
    }

    public static void fill(UserAddNew screen, String name) {
        screen.nameField.setText(name);
        // Dates are day-month-year, and the time is 12-hour with AM/PM; the first test expects it
        // stored as 14:30:00.
        screen.dobField.setText("05-03-1990");
        screen.tobField.setText("02:30 PM");
        screen.genderSpinner.setSelection(1);
        // SolarPlacesActivity's answer: result 4 with the address and "lat,lng".
        Intent place = new Intent().putExtra("ADDRESS", "Kochi, Kerala, India").putExtra("LAT_LNG", "9.93,76.26");
        // onActivityResult is called directly with request code 101, as if the place picker had
        // answered, so no picker screen is launched.
        screen.onActivityResult(101, 4, place);
        // Idling lets the screen finish reacting to the place, such as the chart style and the
        // place JSON, before anything is saved.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstProfileIsSavedAndOpensTheLauncher() throws Exception {
        UserAddNew screen = open();
        fill(screen, "Asha");
        // A Kerala address picks the Kerala chart style (spinner position 3).
        assertEquals(3, screen.styleSpinner.getSelectedItemPosition());
        screen.findViewById(R.id.save).performClick();

        // A one-element array lets the lambda keep the intent, since a lambda may only capture
        // effectively final locals.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the one from the successful
        // poll is kept instead of being asked for again.
        assertTrue(waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null));
        assertEquals(LauncherActivity.class.getName(), next[0].getComponent().getClassName());
        List<NotificationRecord> users = new DailyHoroscopeDatabase(screen).getAllUsers();
        assertEquals(1, users.size());
        NotificationRecord saved = users.get(0);
        assertEquals("Asha", saved.userName);
        assertEquals("05-03-1990", saved.userDob);
        assertEquals("14:30:00", saved.userTob);
        assertEquals("3", saved.time);
        JSONObject json = new JSONObject(saved.userPlaceJson);
        assertEquals("Kochi, Kerala, India", json.getString("place_name"));
        // The place gets a zone five and a half hours east, written as 05.30E.
        assertEquals("05.30E", json.getString("time_zone"));
        // The new profile is the current user, and the launcher comes next.
        assertEquals(saved.timestamp, AppUtils.getCurrentUser(screen).timestamp);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void missingTimeOfBirthIsReportedAndNothingIsSaved() throws Exception {
        UserAddNew screen = open();
        fill(screen, "Ravi");
        screen.tobField.setText("");
        screen.findViewById(R.id.save).performClick();
        // Idling gives any posted save work the chance to run before the database is checked, so
        // an empty table really means nothing was saved.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new DailyHoroscopeDatabase(screen).getAllUsers().isEmpty());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void offlineSnackbarClosesWhenTheConnectionReturns() throws Exception {
        // The active network is kept so it can be restored after the offline part.
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network makes the screen find no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // a fresh install offline: the screen cannot sign in and says so
        Robolectric.buildActivity(UserAddNew.class, new Intent().putExtra("from", "start").putExtra("category_id", "")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppUtils.snackbar.isShown());

        // the network comes back: Android tells the waiting callbacks, and starts the service that the job names
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // The callbacks are copied into a new list first, so that a callback unregistering itself
        // in onAvailable cannot change the list being iterated.
        for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(connectivity).getNetworkCallbacks())) {
            callback.onAvailable(connectivity.getActiveNetwork());
        }
        Intent job = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(NetworkCheckerService.class.getName(), job.getComponent().getClassName());
        // The started service does not run by itself here, so the test builds it from the recorded
        // intent and calls create and onStartCommand itself.
        Robolectric.buildService(NetworkCheckerService.class, job).create().startCommand(0, 1);
        assertTrue(waitFor(() -> !AppUtils.snackbar.isShown()));
    }
}
