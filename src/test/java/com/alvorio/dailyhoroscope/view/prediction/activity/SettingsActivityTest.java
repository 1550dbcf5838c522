/*
 * Drives the settings screen through Robolectric. One test changes a radio button, a switch and
 * two spinners, then saves through the action-bar button. It checks what lands in the notification
 * settings and in the settings JSON, then builds a second screen to see the choices restored. The
 * other test shows that picking a custom ayanamsa without a base year blocks saving. The
 * assertions follow the save click directly, so the writes must be done by the time performClick
 * returns.
 */
package com.alvorio.dailyhoroscope.view.prediction.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.prefs.Prefs;
import app.util.AppUtils;

import com.alvorio.horoscope.malayalam.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Settings are stored and shown again on reopening. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void choicesAreStoredAndRestored() throws Exception {
        // setup() runs the activity through create, start and resume and makes it visible, so its
        // views are bound before they are clicked.
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        s.time7amButton.performClick();
        s.draneliaSwitch.performClick();
        s.gulikanSpinner.setSelection(1);
        s.dasaSystemSpinner.setSelection(1);
        // Spinner selections reach their listeners through posted messages; idling the main looper
        // lets them run before the save click reads the choices.
        shadowOf(Looper.getMainLooper()).idle();
        s.findViewById(R.id.ab_save).performClick();
        assertEquals("time7am", AppUtils.getNotificationSetting(s, "notificationTime"));
        assertEquals("true", AppUtils.getNotificationSetting(s, "dranelia"));
        // The two spinner choices at position 1 are expected to be stored in the JSON under
        // settingsItem as option No and year length 360.
        JSONObject item = new JSONObject(Prefs.getString(s, "settingsItem"));
        assertEquals("No", item.getString("option"));
        assertEquals("360", item.getString("yearLength"));

        // Notifications are turned off after the save click and not saved again, yet the reopened
        // screen must show them off, so the switch's own click has to store it.
        s.notificationSwitch.performClick();

        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Idling lets the new screen finish restoring its state before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.time7amButton.isChecked());
        assertTrue(again.draneliaSwitch.isChecked());
        assertEquals(1, again.gulikanSpinner.getSelectedItemPosition());
        assertFalse(again.notificationSwitch.isChecked());
        // With notifications off, the time radio buttons are expected to be disabled.
        assertFalse(again.time6amButton.isEnabled());
    }

    @Test
    public void customAyanamsaNeedsBaseYearBeforeSaving() {
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Position 4 is expected to be the custom ayanamsa, which needs the base-year field
        // filled.
        s.ayanamsaSpinner.setSelection(4);
        shadowOf(Looper.getMainLooper()).idle();
        s.findViewById(R.id.ab_save).performClick();
        assertNotNull(s.baseYearInput.getError());
        // An empty settingsItemPositions value is expected when the rejected save wrote nothing.
        assertEquals("", Prefs.getString(s, "settingsItemPositions"));
    }
}
