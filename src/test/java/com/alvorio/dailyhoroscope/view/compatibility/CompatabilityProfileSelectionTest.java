/*
 * Checks the porutham screen end to end. The open helper saves two profiles through throwaway host
 * activities, makes the first one a male profile and fills it into the boy's side. The opened
 * helper polls until the screen starts another activity. One test submits directly and reads the
 * HTML and the request JSON carried to CompatibilityWebView. The other starts as an anonymous
 * Firebase user, presses the check button and answers the Google sign-in, then expects the result
 * screen.
 */
package com.alvorio.dailyhoroscope.view.compatibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import app.horoscope.callback.HoroscopeLoaderTest;
import app.model2.NotificationRecord;
import app.prefs.Prefs;

import com.alvorio.dailyhoroscope.Launch;
import com.alvorio.horoscope.malayalam.R;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The porutham screen against the backend stand-in (stubs/backend, started by start.sh). */
@RunWith(RobolectricTestRunner.class)
public class CompatabilityProfileSelectionTest {

    /** The screen with the current profile (a girl) on her side and the boy picked. */
    private static CompatabilityProfileSelection open() {
        // The name and gender are changed on the returned record after saveProfile, and that
        // record goes straight to fillUserFields as the boy.
        NotificationRecord boy = HoroscopeLoaderTest.saveProfile(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        boy.userName = "Ravi";
        boy.defaultValue = "Male";
        HoroscopeLoaderTest.saveProfile(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        CompatabilityProfileSelection screen = Robolectric.buildActivity(CompatabilityProfileSelection.class).setup().get();
        screen.fillUserFields(boy, "Male");
        return screen;
    }

    private static Intent opened(CompatabilityProfileSelection screen) throws InterruptedException {
        Intent result = null;
        // Up to 300 rounds of an idle plus a 50 ms sleep, about fifteen seconds, for the network
        // reply to arrive and the result screen to start.
        for (int i = 0; i < 300 && result == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            result = shadowOf(screen).getNextStartedActivity();
        }
        assertNotNull("no result opened", result);
        return result;
    }

    @Test
    public void matchOfTheChosenBoyAndGirlOpensTheResult() throws Exception {
        CompatabilityProfileSelection screen = open();
        screen.submitCompatibility();
        Intent result = opened(screen);
        assertEquals(CompatibilityWebView.class.getName(), result.getComponent().getClassName());
        String html = result.getStringExtra("data");
        // The HTML must contain the heading word and both profile names; on failure the HTML
        // itself is the message.
        assertTrue(html, html.contains("Porutham") && html.contains("Ravi") && html.contains("Anu"));
        // The input extra holds the request JSON, with the boy's name under BName.
        assertTrue(result.getStringExtra("input").contains("\"BName\":\"Ravi\""));
    }

    @Test
    public void anAnonymousUsersMatchRunsOnceTheGoogleAccountIsLinked() throws Exception {
        Prefs.putString(RuntimeEnvironment.getApplication(), "serverUserId", "42");
        FirebaseAuth.getInstance().signInAnonymously();
        CompatabilityProfileSelection screen = open();
        screen.findViewById(R.id.checkcompampatibilitybtn).performClick();
        // the link dialog asks for a Google account; the sign-in answers request 9001
        screen.onActivityResult(9001, -1, new Intent().putExtra("googleSignInAccount", Launch.googleAccount("ravi" + System.nanoTime() + "@example.com")));
        assertEquals(CompatibilityWebView.class.getName(), opened(screen).getComponent().getClassName());
    }
}
