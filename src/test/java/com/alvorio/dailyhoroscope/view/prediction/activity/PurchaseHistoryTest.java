/*
 * Checks which purchases the history screen shows, depending on the Firebase sign-in. While signed
 * in anonymously, the screen shows its empty text and hides the list. A purchase is then posted
 * straight to the backend, as the billing screen would post it. After a Google sign-in, the screen
 * fetches that purchase and shows it as a single row with formatted fields.
 */
package com.alvorio.dailyhoroscope.view.prediction.activity;

import static com.alvorio.dailyhoroscope.view.prediction.useractivity.UserAddNewTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;

import app.banners.pager.ReportAdapter;
import app.util.AppUtils;

import com.alvorio.dailyhoroscope.Launch;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

import common.helper.CommonHelper;

import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Purchased reports as the backend stand-in holds them, for a signed-in account only, not an anonymous user (needs stubs/backend/start.sh). */
@RunWith(RobolectricTestRunner.class)
public class PurchaseHistoryTest {

    /**
     * Signs out after each test, since Firebase's auth instance is shared and a session would
     * carry into other tests.
     */
    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    @Test
    public void signedInUserSeesTheBackendsPurchasesAndNobodyElseDoes() throws Exception {
        // Ids built from nanoTime are new on each run, so purchases left on the backend by earlier
        // runs do not count toward the single row expected.
        String userId = "u" + System.nanoTime(), order = "T" + System.nanoTime();
        AppUtils.saveServerUserId(RuntimeEnvironment.getApplication(), userId);
        // With an anonymous user, the screen shows the no-history text and hides the list.
        FirebaseAuth.getInstance().signInAnonymously();
        PurchaseHistory history = Robolectric.buildActivity(PurchaseHistory.class).setup().get();
        assertEquals(history.getString(com.alvorio.horoscope.malayalam.R.string.no_purchase_history), history.emptyView.getText().toString());
        assertEquals(View.GONE, history.historyList.getVisibility());

        // a report bought through Play, as the billing screen reports it
        HashMap<String, String> bought = CommonHelper.hashMapOf("rt", AppUtils.md5Hash("PRODUCT_PURCHASE"), "sku", "LI", "price", "699", "txnid", order,
                "status", "success", "pg", "googlePlay", "profileData", "{\"name\":\"Anu\",\"dob\":\"05-03-1990\"}");
        CartActivityTest.post(history, bought);

        // Signs in with a Google credential built from the id token of Launch.googleAccount's test
        // account.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(Launch.googleAccount("anu@example.com").getIdToken(), null));
        PurchaseHistory signedIn = Robolectric.buildActivity(PurchaseHistory.class).setup().get();
        // Waits until the fetched purchases reach the adapter, then lays out the list so the row's
        // holder exists.
        waitFor(() -> signedIn.historyList.getAdapter() != null && signedIn.historyList.getAdapter().getItemCount() > 0);
        CartActivityTest.layout(signedIn.historyList);
        assertEquals(1, signedIn.historyList.getAdapter().getItemCount());
        ReportAdapter.ReportViewHolder row = (ReportAdapter.ReportViewHolder) signedIn.historyList.findViewHolderForAdapterPosition(0);
        assertEquals("Anu", row.usernameView.getText().toString());
        // The stored date "05-03-1990" is shown as "05 Mar 1990", and the price appears in the
        // order-id view with an "INR " prefix.
        assertEquals("05 Mar 1990", row.dobView.getText().toString());
        assertEquals("INR 699", row.orderIdView.getText().toString());
        assertEquals("Ref Id : " + order, row.refIdView.getText().toString());
    }
}
