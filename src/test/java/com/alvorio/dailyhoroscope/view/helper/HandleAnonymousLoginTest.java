package com.alvorio.dailyhoroscope.view.helper;

import static com.alvorio.dailyhoroscope.view.prediction.useractivity.UserAddNewTest.fill;
import static com.alvorio.dailyhoroscope.view.prediction.useractivity.UserAddNewTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.content.DailyHoroscopeDatabase;
import app.dialogs.GoogleAccountLinkDialog;
import app.util.AppUtils;

import com.alvorio.dailyhoroscope.Launch;
import com.alvorio.dailyhoroscope.view.LauncherActivity;
import com.alvorio.dailyhoroscope.view.prediction.useractivity.UserAddNew;
import com.alvorio.horoscope.malayalam.R;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Anonymous user adding a second profile: Google link, USER-UPDATE, then the profile is saved; a new install that links the same account
 * gets the profiles back (USER-MERGE). Needs the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HandleAnonymousLoginTest {

    @Test
    public void secondProfileOfAnAnonymousUserNeedsTheGoogleLinkWhichANewInstallMerges() throws Exception {
        UserAddNew first = Robolectric.buildActivity(UserAddNew.class, new Intent().putExtra("from", "start")).setup().get();
        assertTrue(waitFor(() -> !AppUtils.getServerUserId(first).isEmpty()));
        fill(first, "Asha");
        first.findViewById(R.id.save).performClick();
        assertTrue(waitFor(() -> shadowOf(first).getNextStartedActivity() != null));
        String serverId = AppUtils.getServerUserId(first);

        UserAddNew second = Robolectric.buildActivity(UserAddNew.class, new Intent().putExtra("from", "ADD")).setup().get();
        fill(second, "Ravi");
        second.findViewById(R.id.save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing is saved yet: the link dialog asks for a Google account first.
        assertTrue(ShadowDialog.getLatestDialog() instanceof GoogleAccountLinkDialog);
        assertEquals(1, new DailyHoroscopeDatabase(second).getAllUsers().size());

        // Google sign-in answers request 9001 with the chosen account.
        GoogleSignInAccount account = Launch.googleAccount("asha" + System.nanoTime() + "@example.com");
        Intent signIn = new Intent().putExtra("googleSignInAccount", account);
        second.onActivityResult(9001, -1, signIn);
        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = shadowOf(second).getNextStartedActivity()) != null));
        assertEquals(LauncherActivity.class.getName(), next[0].getComponent().getClassName());
        // The anonymous user now carries the Google account; the server id stays the same (USER-UPDATE).
        assertFalse(FirebaseAuth.getInstance().getCurrentUser().isAnonymous());
        assertEquals(serverId, AppUtils.getServerUserId(second));
        assertEquals(2, new DailyHoroscopeDatabase(second).getAllUsers().size());
        assertEquals("Ravi", AppUtils.getCurrentUser(second).userName);

        // A new install (another anonymous user and server user, no profile): the account is another user's, so the link fails
        // and the merge brings back that user's id and profiles.
        FirebaseAuth.getInstance().signInAnonymously();
        AppUtils.saveServerUserId(second, "N" + System.nanoTime());
        new DailyHoroscopeDatabase(second).getWritableDatabase().execSQL("delete from User_table");
        new HandleAnonymousLogin().linkWithCredentials(account, second, "", null, null, null);
        assertTrue(waitFor(() -> serverId.equals(AppUtils.getServerUserId(second))));
        assertEquals("Asha", new DailyHoroscopeDatabase(second).getAllUsers().get(0).userName);
    }
}
