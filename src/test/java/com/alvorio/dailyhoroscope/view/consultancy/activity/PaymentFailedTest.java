/*
 * Checks the payment-failed feedback form. When a reason is chosen and text is typed, pressing
 * submit must send them; the screen must then show the reply's toast, finish, and open the home
 * screen. With no reason chosen, submit only shows a prompt toast.
 */
package com.alvorio.dailyhoroscope.view.consultancy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;

import com.alvorio.horoscope.malayalam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Needs the backend stand-in (stubs/backend/start.sh) and MyApplication as the test application. */
@RunWith(RobolectricTestRunner.class)
public class PaymentFailedTest {

    @Test
    public void chosenReasonReachesTheBackendAndItsAnswerIsShown() throws Exception {
        PaymentFailed activity = Robolectric.buildActivity(PaymentFailed.class).setup().get();
        ((RadioButton) activity.findViewById(R.id.radio_it_was_free)).setChecked(true);
        ((EditText) activity.findViewById(R.id.feedback)).setText("I expected a free answer");
        activity.findViewById(R.id.btn_feedback_submit).performClick();
        // Polls up to 100 times at 50 ms, about five seconds, and stops at the first toast, so the
        // toast checked next is the first one shown after submit.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Thank you. We have received your message"));
        assertTrue(activity.isFinishing());
        assertEquals("com.alvorio.dailyhoroscope.view.LauncherActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noReasonChosenSendsNothing() {
        PaymentFailed activity = Robolectric.buildActivity(PaymentFailed.class).setup().get();
        activity.findViewById(R.id.btn_feedback_submit).performClick();
        // The check comes straight after the click with no idling, so the prompt toast must be
        // shown during the click itself.
        assertEquals("Please select one option and continue", ShadowToast.getTextOfLatestToast());
    }
}
