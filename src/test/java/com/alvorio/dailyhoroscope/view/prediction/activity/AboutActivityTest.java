/*
 * Checks the About screen: the version label, the terms and privacy links, and the hidden debug
 * dump. For each link, the intent it started is built into its activity to check that the text is
 * not empty. The dump test puts a password hash into FirebaseRemoteConfig's private defaults map
 * by reflection, then taps the version label. Four taps show no dialog and the fifth asks for a
 * password. A wrong password keeps the same dialog, and the right one replaces it with a dump that
 * can be copied to the clipboard.
 */
package com.alvorio.dailyhoroscope.view.prediction.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.horoscope.callback.HoroscopeLoaderTest;
import app.util.AppUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** About: terms/privacy pages and the hidden debug dump (five taps, password). */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void termsAndPrivacyOpenTheirPages() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("2.0.0.6-Mal", about.versionView.getText().toString());
        about.termsView.performClick();
        // The intent the click started is reused to build TermsServices, so the test checks the
        // page the link really opens.
        TermsServices terms = Robolectric.buildActivity(TermsServices.class, shadowOf(about).getNextStartedActivity()).setup().get();
        assertTrue(terms.termsText.getText().length() > 0);
        about.privacyView.performClick();
        PrivacyPolicy policy = Robolectric.buildActivity(PrivacyPolicy.class, shadowOf(about).getNextStartedActivity()).setup().get();
        assertTrue(policy.termsText.getText().length() > 0);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void fiveTapsAndTheRightPasswordDumpPrefsAndProfiles() throws Exception {
        // the remote config holds the password hash
        Field f = FirebaseRemoteConfig.class.getDeclaredField("defaults");
        // defaults is a private field, so reflection opens it and the test can add an entry to the
        // map the shared instance holds.
        f.setAccessible(true);
        Map<String, String> config = (Map<String, String>) f.get(FirebaseRemoteConfig.getInstance());
        // debugPass is set to the md5Hash of the password typed later in this test, so the typed
        // text can match it.
        config.put("horoscope_config", "{\"debugPass\":\"" + AppUtils.md5Hash("open sesame") + "\"}");
        // A saved profile gives the dump a name that the test can look for.
        HoroscopeLoaderTest.saveProfile(Robolectric.buildActivity(AppCompatActivity.class).setup().get());

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        for (int i = 0; i < 4; i++) about.versionView.performClick();
        // Four taps are not enough: no dialog exists yet.
        assertEquals(null, ShadowDialog.getLatestDialog());
        about.versionView.performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        field(ask).setText("guess");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After a wrong password, the same dialog is still the latest one and no dump has replaced
        // it.
        assertSame(ask, ShadowDialog.getLatestDialog());

        for (int i = 0; i < 5; i++) about.versionView.performClick();
        AlertDialog ask2 = (AlertDialog) ShadowDialog.getLatestDialog();
        field(ask2).setText("open sesame");
        ask2.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dump dialog may appear only after posted work runs, so the loop polls up to 100
        // times at 50 ms until a dialog other than the password one is the latest.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == ask2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AlertDialog dump = (AlertDialog) ShadowDialog.getLatestDialog();
        String text = field(dump).getText().toString();
        assertTrue(text, text.startsWith("DEBUG DUMP"));
        assertTrue(text, text.contains("Anu"));
        // The dump's positive button must copy the exact dump text, which is read back as the
        // first item of the primary clip.
        dump.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clip = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clip.getPrimaryClip().getItemAt(0).getText().toString());
        // The planted key is taken out again, so later tests see the defaults without it.
        config.remove("horoscope_config");
    }

    private static TextView field(AlertDialog d) {
        // Both dialogs use a custom view whose first child is the text field being read or typed
        // into.
        return (TextView) ((ViewGroup) d.findViewById(android.R.id.custom)).getChildAt(0);
    }
}
