/*
 * Hosts AstrologerFragment in a bare AppCompatActivity and polls until the fetched astrologer list
 * appears in the DailyHoroscopeDatabase cache. It then checks the cached entries, the fragment's
 * RecyclerView adapter, and how FilterDialog narrows the list. listShown is the shared setup for
 * both tests.
 */
package app.consultancy.astrologer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.alvorio.dailyhoroscope.view.consultancy.model.AstrologerModel;
import com.alvorio.horoscope.malayalam.R;

import consultancy.astrologer.AstrologerAdapter;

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

    /** The consultancy page's astrologer list once the backend stand-in's answer is cached. */
    public static AppCompatActivity listShown() throws InterruptedException {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme goes on before setup() runs onCreate, since a theme applied afterwards would
        // not affect views inflated there.
        controller.get().setTheme(com.alvorio.horoscope.malayalam.R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        // commitNow attaches the fragment synchronously, so it is created and started before
        // polling begins.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AstrologerFragment()).commitNow();

        DailyHoroscopeDatabase database = new DailyHoroscopeDatabase(activity);
        // Polls up to 100 times at 50 ms, about 5 s, idling the main looper each round so posted
        // work runs; if the cache never fills it returns anyway and the assertions fail.
        for (int i = 0; i < 100 && database.getAstrologers().isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void fetchedListIsCachedWithOnlyActiveAstrologersAndShown() throws Exception {
        DailyHoroscopeDatabase database = new DailyHoroscopeDatabase(listShown());
        List<String> names = new ArrayList<>();
        for (AstrologerModel astrologer : database.getAstrologers()) {
            names.add(astrologer.name);
        }
        // Two entries remain, and none is named Former.
        assertEquals(2, names.size());
        assertFalse(names.contains("Former"));
        // astrologerList is a static field of the fragment, read here without going through the
        // activity.
        assertEquals(2, AstrologerFragment.astrologerList.getAdapter().getItemCount());
    }

    @Test
    public void filterByLanguageOrSpecializationNarrowsTheList() throws Exception {
        AppCompatActivity activity = listShown();
        FilterDialog filter = new FilterDialog();
        // context is set by hand before show, because the dialog reads it directly.
        filter.context = activity;
        filter.show(activity.getSupportFragmentManager(), null);
        // Idling lets the dialog build its views and fill its spinners before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        // choices after each placeholder: English, Malayalam; KP, Vedic
        assertEquals(3, filter.languageSpinner.getCount());
        // The count of 3 is the placeholder plus two languages, so position 2 is the second
        // language.
        filter.languageSpinner.setSelection(2);
        filter.dialogView.findViewById(R.id.btn_filter).performClick();
        assertEquals(1, AstrologerFragment.astrologerList.getAdapter().getItemCount());

        // Moving back to placeholder 0 lifts the language filter, so this click narrows by
        // specialization alone, position 1 being the first one.
        filter.languageSpinner.setSelection(0);
        filter.specializationSpinner.setSelection(1);
        filter.dialogView.findViewById(R.id.btn_filter).performClick();
        AstrologerAdapter shown = (AstrologerAdapter) AstrologerFragment.astrologerList.getAdapter();
        assertEquals(1, shown.getItemCount());
        // astrologers is the adapter's own list, giving the one row left.
        assertEquals("Ravi Iyer", shown.astrologers.get(0).name);
    }
}
