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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The porutham screen against the backend stand-in (stubs/backend, started by start.sh). */
@RunWith(RobolectricTestRunner.class)
public class CompatabilityProfileSelectionTest {

    @Test
    public void matchOfTheChosenBoyAndGirlOpensTheResult() throws Exception {
        NotificationRecord boy = HoroscopeLoaderTest.saveProfile(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        boy.userName = "Ravi";
        boy.defaultValue = "Male";
        HoroscopeLoaderTest.saveProfile(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        CompatabilityProfileSelection screen = Robolectric.buildActivity(CompatabilityProfileSelection.class).setup().get();
        // the current profile (a girl) fills her side; the boy is picked
        screen.fillUserFields(boy, "Male");

        screen.submitCompatibility();
        Intent result = null;
        for (int i = 0; i < 300 && result == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            result = shadowOf(screen).getNextStartedActivity();
        }
        assertNotNull("no result opened", result);
        assertEquals(CompatibilityWebView.class.getName(), result.getComponent().getClassName());
        String html = result.getStringExtra("data");
        assertTrue(html, html.contains("Porutham") && html.contains("Ravi") && html.contains("Anu"));
        assertTrue(result.getStringExtra("input").contains("\"BName\":\"Ravi\""));
    }
}
