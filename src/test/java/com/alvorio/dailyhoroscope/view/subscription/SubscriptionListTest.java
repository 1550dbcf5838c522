/*
 * Tests the subscription plans screen and the billing screen it opens. The first test signs in a
 * Google account and pages through the three plan cards, checking current and previous prices. It
 * subscribes to the last plan and follows billing through the billing library's proxy activity and
 * a purchase screen that returns a cancel. It then checks the toast, the cancel report kept in the
 * paymentData preferences and that report's later removal. The second test starts billing for an
 * anonymous user and checks that a Google sign-in is requested and that the account stops being
 * anonymous before the purchase flow. purchaseFlow is the wait both tests share.
 */
package com.alvorio.dailyhoroscope.view.subscription;

import static com.alvorio.dailyhoroscope.view.prediction.useractivity.UserAddNewTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.util.AppUtils;

import com.alvorio.dailyhoroscope.Launch;
import com.alvorio.dailyhoroscope.view.prediction.activity.CartActivityTest;
import com.alvorio.dailyhoroscope.view.prediction.activity.InAppBilling;
import com.alvorio.horoscope.malayalam.R;
import com.android.billingclient.api.ProxyBillingActivity;
import com.android.vending.billing.InAppBillingService;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The plans screen: three cards with their prices; subscribing opens Play billing (its stand-in, needs the backend stand-in too), whose cancel is reported. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionListTest {

    @Test
    public void plansShowTheirPricesAndACancelledSubscriptionIsReported() throws Exception {
        Launch.installPlayStore();
        // Signing in with a Google credential makes the Firebase user non-anonymous.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(Launch.googleAccount("test.user@example.com").getIdToken(), null));
        SubscriptionList plans = Robolectric.buildActivity(SubscriptionList.class).setup().get();
        // Current and previous price for each card, in page order.
        String[][] prices = {{"299", "899"}, {"349", "1794"}, {"1249", "3588"}};
        // The plans view holds a ViewPager2, whose first child is its internal RecyclerView.
        ViewPager2 pager = (ViewPager2) plans.viewPager.getChildAt(0);
        View card = null;
        for (int i = 0; i < 3; i++) {
            pager.setCurrentItem(i, false);
            // Laying out the decor view and idling binds a view holder for page i; without this,
            // findViewHolderForAdapterPosition returns null.
            CartActivityTest.layout(plans.getWindow().getDecorView());
            shadowOf(Looper.getMainLooper()).idle();
            card = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(i).itemView;
            assertEquals(prices[i][0], ((TextView) card.findViewById(R.id.curprice)).getText().toString());
            assertEquals(prices[i][1], ((TextView) card.findViewById(R.id.previousprice)).getText().toString());
        }

        // After the loop, card is the last page, the yearly plan, so its subscribe button is
        // clicked.
        card.findViewById(R.id.subscribenowbtn).performClick();
        Intent billing = shadowOf(plans).getNextStartedActivity();
        assertEquals(InAppBilling.class.getName(), billing.getComponent().getClassName());
        assertEquals("dailypredictions_1year", billing.getStringExtra("sku"));
        assertEquals("subscription", billing.getStringExtra("purchaseType"));
        // The yearly price 1249 is also recorded as the coupon amount for its sku.
        assertEquals("1249", AppUtils.getCouponAmount("dailypredictions_1year"));

        InAppBilling play = Robolectric.buildActivity(InAppBilling.class, billing).setup().get();
        // Building the proxy activity from the launched intent makes it start the purchase screen
        // through an intent sender, which is recorded below.
        ProxyBillingActivity proxy = Robolectric.buildActivity(ProxyBillingActivity.class, purchaseFlow(play)).setup().get();
        // Play's purchase screen closes as the user's cancel
        ShadowActivity.IntentSenderRequest screen = shadowOf(proxy).getLastIntentSenderRequest();
        // The purchase screen is built from the intent the proxy started; its result code and data
        // are handed back to the proxy.
        Activity cancel = Robolectric.buildActivity(InAppBillingService.PurchaseScreen.class, shadowOf(proxy).getNextStartedActivity()).setup().get();
        // the report is kept until the backend has it, which may be at once
        AtomicReference<String> kept = new AtomicReference<>("{}");
        // Only the first paymentData value seen is kept, because the entry can be written and
        // removed before the test could read it.
        SharedPreferences.OnSharedPreferenceChangeListener keeper = (prefs, key) -> {
            if (prefs.contains("paymentData") && kept.get().equals("{}")) kept.set(prefs.getString("paymentData", "{}"));
        };
        // The listener is registered before the result is delivered, so the first write is not
        // missed.
        play.getSharedPreferences("paymentData", Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(keeper);
        // Delivers the purchase screen's result to the proxy under the request code it used, from
        // where the billing library passes the cancel on to the billing screen.
        shadowOf(proxy).callOnActivityResult(screen.requestCode, shadowOf(cancel).getResultCode(), shadowOf(cancel).getResultIntent());
        assertTrue(waitFor(play::isFinishing));
        assertEquals("Skipping payment..", ShadowToast.getTextOfLatestToast());
        JSONObject report = new JSONObject(kept.get());
        assertEquals("userCancelled", report.getString("status"));
        assertEquals("dailypredictions_1year", report.getString("sku"));
        // dropped once the backend has answered
        assertTrue(waitFor(() -> !play.getSharedPreferences("paymentData", Context.MODE_PRIVATE).contains("paymentData")));
    }

    @Test
    public void anAnonymousUserSignsInBeforePlayBillingStarts() throws Exception {
        Launch.installPlayStore();
        FirebaseAuth.getInstance().signInAnonymously();
        // A server user id is saved so the app has a backend user while the Firebase user is still
        // anonymous.
        AppUtils.saveServerUserId(RuntimeEnvironment.getApplication(), "1001");
        Intent billing = new Intent().putExtra("sku", "dailypredictions_1month").putExtra("purchaseType", "subscription");
        InAppBilling play = Robolectric.buildActivity(InAppBilling.class, billing).setup().get();
        // The latest dialog is the sign-in prompt; its read_btn button accepts it.
        ShadowDialog.getLatestDialog().findViewById(R.id.read_btn).performClick();
        // 9001 is the request code under which the Google sign-in result comes back.
        assertEquals(9001, shadowOf(play).getNextStartedActivityForResult().requestCode);
        assertTrue(shadowOf(play).getNextStartedActivity().getComponent().getClassName().endsWith(".SignInHubActivity"));
        // The sign-in result is handed back directly, carrying the account under
        // googleSignInAccount.
        play.onActivityResult(9001, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount",
                Launch.googleAccount("test.user@example.com")));
        // Waiting for the purchase flow means the account switch is expected to be done before the
        // check below.
        purchaseFlow(play);
        assertFalse(FirebaseAuth.getInstance().getCurrentUser().isAnonymous());
    }

    /** Waits for Play billing to start the purchase flow of the screen's sku. */
    private static Intent purchaseFlow(InAppBilling play) throws InterruptedException {
        // A one-element array lets the lambda keep the intent that getNextStartedActivity removes
        // from the queue.
        Intent[] flow = {null};
        assertTrue(waitFor(() -> (flow[0] = shadowOf(play).getNextStartedActivity()) != null));
        assertEquals(ProxyBillingActivity.class.getName(), flow[0].getComponent().getClassName());
        return flow[0];
    }
}
