package app.consultancy.astrologer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.alvorio.dailyhoroscope.view.consultancy.model.AstrologerModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.content.DailyHoroscopeDatabase;

/** Needs the backend stand-in (stubs/backend/start.sh) and MyApplication as the test application. */
@RunWith(RobolectricTestRunner.class)
public class AstrologerFragmentTest {

    @Test
    public void fetchedListIsCachedWithOnlyActiveAstrologersAndShown() throws Exception {
        // The platform starts the image loader's provider with the app; Robolectric does not.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(com.alvorio.horoscope.malayalam.R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AstrologerFragment()).commitNow();

        DailyHoroscopeDatabase database = new DailyHoroscopeDatabase(activity);
        for (int i = 0; i < 100 && database.getAstrologers().isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> names = new ArrayList<>();
        for (AstrologerModel astrologer : database.getAstrologers()) {
            names.add(astrologer.name);
        }
        assertEquals(2, names.size());
        assertFalse(names.contains("Former"));
        assertEquals(2, AstrologerFragment.astrologerList.getAdapter().getItemCount());
    }
}
