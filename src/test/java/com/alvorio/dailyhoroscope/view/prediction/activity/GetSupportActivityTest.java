/*
 * Fills the feedback form twice. The first submit has no message, so the form shows a field error
 * and sends nothing. The second submit reaches the backend, which answers with a thank-you dialog.
 * Confirming that dialog returns to the launcher screen.
 */
package com.alvorio.dailyhoroscope.view.prediction.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alvorio.dailyhoroscope.view.LauncherActivity;
import com.alvorio.horoscope.malayalam.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Feedback form sent to the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GetSupportActivityTest {

    @Test
    public void feedbackReachesTheBackendAndReturnsHome() throws Exception {
        GetSupportActivity form = Robolectric.buildActivity(GetSupportActivity.class, new Intent().putExtra("FEEDBACK_MODE", true)).setup().get();
        form.name.setText("Asha");
        form.email.setText("asha@example.com");
        form.phone.setText("9876543210");
        // The query is still empty, so the click sets an error on the feed field and shows no
        // dialog.
        form.submitbt.performClick();
        assertNotNull(((TextView) form.findViewById(R.id.feed)).getError());
        assertNull(ShadowDialog.getLatestDialog());

        form.query.setText("Lovely app");
        form.submitbt.performClick();
        AlertDialog done = null;
        // Polls up to 60 rounds (100 ms real, 200 ms looper time), counting only an AlertDialog,
        // so any other dialog shown meanwhile is skipped.
        for (int i = 0; i < 60 && done == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            if (ShadowDialog.getLatestDialog() instanceof AlertDialog) done = (AlertDialog) ShadowDialog.getLatestDialog();
        }
        // The reply message starts with thanks addressed to the name entered.
        assertTrue(((TextView) done.findViewById(android.R.id.message)).getText().toString().startsWith("Thank you, Asha"));
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the button click before the launch is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LauncherActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }
}
