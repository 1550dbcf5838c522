/*
 * Checks that the calculation details screen opens on the tab picked in the grid, and that each
 * tab's fragment shows the HTML stored in its column of the saved calculation row. The test saves
 * a profile through a plain host activity and fills every public String field of an
 * AstroCalculation by reflection, each with a page naming its own field. It inserts that row, then
 * builds CalculationDetails with the extras the grid sends. After idling the main looper, it
 * counts the tabs and uses the page helper to read what each fragment's WebView last loaded.
 */
package com.alvorio.dailyhoroscope.calculations.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.calculation.AstroCalculation;
import app.calculation.detail.CalculationFragment;
import app.content.DailyHoroscopeDatabase;
import app.horoscope.callback.HoroscopeLoaderTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalculationDetailsTest {

    @Test
    public void eachTabShowsItsStoredPage() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HoroscopeLoaderTest.saveProfile(host);
        AstroCalculation stored = new AstroCalculation();
        // the row as the calculation request stores it: one page per column
        for (java.lang.reflect.Field column : AstroCalculation.class.getFields()) {
            // Only String fields are filled, and each one's page holds its own field name, so a
            // tab showing the wrong column fails below; for example, the navamsa field gets a
            // paragraph reading navamsa of the profile name.
            if (column.getType() == String.class) column.set(stored, "<p>" + column.getName() + " of Anu</p>");
        }
        new DailyHoroscopeDatabase(host).insertCalculation(stored);

        // as the calculation grid opens the second cell
        Intent intent = new Intent(host, CalculationDetails.class).putExtra("calculationTitle", "Navamsa")
                .putExtra("selectedPosition", 1).putExtra("isSubscribed", true);
        CalculationDetails screen = Robolectric.buildActivity(CalculationDetails.class, intent).setup().get();
        // Runs the work posted to the main looper, so the pager, its tabs and fragments exist
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(16, screen.tabLayout.getTabCount());
        assertEquals(1, screen.viewPager.getCurrentItem());
        // Position 1 must show the navamsa column and position 2 the bhava column, so both the
        // selected tab and its neighbour are checked.
        assertEquals("<p>navamsa of Anu</p>", page(screen, 1));
        assertEquals("<p>bhava of Anu</p>", page(screen, 2));
    }

    private static String page(CalculationDetails screen, int position) {
        // Asks the screen's pager adapter for the fragment at the position, then checks that it is
        // a CalculationFragment before its WebView is read.
        Fragment fragment = (Fragment) screen.pagerAdapter.instantiateItem(screen.viewPager, position);
        assertTrue(fragment instanceof CalculationFragment);
        WebView web = ((CalculationFragment) fragment).webView;
        // Robolectric's WebView shadow records the last loadDataWithBaseURL call; its data field
        // is the HTML the fragment rendered.
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }
}
