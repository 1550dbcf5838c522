package app.account.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.alvorio.dailyhoroscope.view.prediction.useractivity.UserAddNewTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import app.content.DailyHoroscopeDatabase;
import app.model2.NotificationRecord;
import app.util.AppUtils;

import com.alvorio.dailyhoroscope.Launch;
import com.alvorio.dailyhoroscope.view.prediction.useractivity.UserAddNew;
import com.alvorio.dailyhoroscope.view.prediction.useractivity.UserAddNewTest;
import com.alvorio.horoscope.malayalam.R;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.FirebaseAuth;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Google sign-in with a callback: link (USER-UPDATE), then a second sign-in that merges (USER-MERGE). Needs the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInHelperTest {

    @Test
    public void linkThenMergeKeepsTheServerProfiles() throws Exception {
        UserAddNew add = UserAddNewTest.open();
        UserAddNewTest.fill(add, "Asha");
        add.findViewById(R.id.save).performClick();
        assertTrue(waitFor(() -> shadowOf(add).getNextStartedActivity() != null));

        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> results = new ArrayList<>();
        SignInHelper helper = new SignInHelper(results::add, screen);
        GoogleSignInAccount account = Launch.googleAccount("test.user@example.com");

        // The anonymous user takes the Google account.
        helper.signInWithGoogle(account, new ProgressDialog(screen));
        assertTrue(waitFor(() -> results.size() == 1));
        assertEquals("Success", results.get(0));
        assertFalse(FirebaseAuth.getInstance().getCurrentUser().isAnonymous());

        // Signing in again cannot link a second time, so the accounts are merged and the server's profiles replace the local ones.
        android.database.sqlite.SQLiteDatabase db = new DailyHoroscopeDatabase(screen).getWritableDatabase();
        db.execSQL("delete from User_table");
        db.close();
        helper.signInWithGoogle(account, new ProgressDialog(screen));
        assertTrue(waitFor(() -> results.size() == 2));
        assertEquals("Success", results.get(1));
        // The server answers with the account that holds this Google email (possibly an older one); it has taken over
        // this device's profile.
        assertFalse(AppUtils.getServerUserId(screen).isEmpty());
        NotificationRecord asha = null;
        for (NotificationRecord user : new DailyHoroscopeDatabase(screen).getAllUsers()) if (user.userName.equals("Asha")) asha = user;
        assertEquals("Kochi, Kerala, India", new JSONObject(asha.userPlaceJson).getString("place_name"));
    }
}
