/*
 * Checks that deleting a profile from the profile list works on the server and locally. One
 * profile is saved through the add screen, so it exists on the server and becomes the current one.
 * A second profile is inserted only into the local database. The test opens the list and deletes
 * the current profile's row through its confirm dialog. It then expects one local row left, the
 * other profile made current, and the isEditedDefaultProfile flag set.
 */
package com.alvorio.dailyhoroscope.view.prediction.useractivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.alvorio.dailyhoroscope.view.prediction.useractivity.UserAddNewTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import app.content.DailyHoroscopeDatabase;
import app.model2.NotificationRecord;
import app.prefs.Prefs;
import app.util.AppUtils;

import com.alvorio.horoscope.malayalam.R;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The profile list: deleting the current profile on the server and locally (needs the backend stand-in). */
@RunWith(RobolectricTestRunner.class)
public class UserListAllTest {

    @Test
    public void deletingTheCurrentProfileRemovesItAndPicksAnother() throws Exception {
        // One profile saved through the add form (server index 0), a second one only on this device.
        UserAddNew add = UserAddNewTest.open();
        UserAddNewTest.fill(add, "Asha");
        add.findViewById(R.id.save).performClick();
        // The add screen finishing marks that the save is done and the next screen was started.
        assertTrue(waitFor(add::isFinishing));
        DailyHoroscopeDatabase db = new DailyHoroscopeDatabase(add);
        NotificationRecord other = new NotificationRecord();
        other.userName = "Ravi"; other.userDob = "11-11-1985"; other.userTob = "06:10:00"; other.defaultValue = "Male";
        other.userPlace = "Chennai, Tamil Nadu, India"; other.time = "0"; other.userPlaceJson = "{}";
        // The row id from insertUser is kept as the timestamp, which is what the list and the
        // current-user lookup compare.
        other.timestamp = db.insertUser(other);
        // The profile saved through the form became the current user, so its timestamp picks the
        // row to delete.
        long asha = AppUtils.getCurrentUser(add).timestamp;

        UserListAll list = Robolectric.buildActivity(UserListAll.class).setup().get();
        // The list's adapter, RecyclerView and data are read as statics; both rows must be laid
        // out before a view holder can be found for either.
        assertTrue(waitFor(() -> UserListAll.profileAdapter != null && UserListAll.profileList.getChildCount() == 2));
        shadowOf(Looper.getMainLooper()).idle();
        // The order of the two rows is not fixed, so the row is chosen by matching timestamps.
        int row = UserListAll.profiles.get(0).timestamp == asha ? 0 : 1;
        UserListAll.profileList.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.btndel).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The list only shrinks once the delete has finished, which is not immediate, so the test
        // polls for it.
        assertTrue(waitFor(() -> UserListAll.profiles.size() == 1));
        List<NotificationRecord> left = db.getAllUsers();
        assertEquals(1, left.size());
        assertEquals("Ravi", left.get(0).userName);
        // The deleted one was the current profile: the remaining one takes its place, and going back reloads.
        assertEquals(other.timestamp, AppUtils.getCurrentUser(list).timestamp);
        assertTrue(Prefs.getBoolean(list, "isEditedDefaultProfile"));
    }
}
