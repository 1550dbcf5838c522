/*
 * Puts a RecyclerView of two Section items in a plain AppCompat activity, lays it out by hand and
 * inspects the bound holders. The features section must show its subtitle, hide its image and list
 * two items with visible bullets; the languages section, whose subtitle is empty, must hide the
 * subtitle and show its one item without a bullet.
 */
package app.banners.pager;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.horoscope.core.model.Section;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The features page's two sections: product text and bulleted features first, then the languages without bullets. */
@RunWith(RobolectricTestRunner.class)
public class SectionAdapterTest {

    /**
     * Forces an exact 480 by 2000 measure and layout; without a layout pass a RecyclerView binds
     * no rows and findViewHolderForAdapterPosition returns null.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 2000);
    }

    @Test
    public void featuresCarryBulletsAndLanguagesDoNot() {
        try (ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class).setup()) {
            AppCompatActivity activity = c.get();
            // The AppCompat theme is applied before any row is inflated by the adapters.
            activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat);
            ArrayList<Section> sections = new ArrayList<>();
            sections.add(new Section("Features:", "Your year ahead", Arrays.asList("Dasa periods", "Transits"), ""));
            sections.add(new Section("Languages available:", "", Collections.singletonList("English, Malayalam"), ""));
            RecyclerView list = new RecyclerView(activity);
            list.setLayoutManager(new LinearLayoutManager(activity));
            list.setAdapter(new SectionAdapter(activity, sections));
            FrameLayout root = new FrameLayout(activity);
            // A fixed 480 by 2000 size lets one layout of the root bind both section rows.
            root.addView(list, 480, 2000);
            activity.setContentView(root);
            layout(root);

            // Position 0 is the features section: its subtitle "Your year ahead" is non-empty, so
            // it must be visible.
            SectionAdapter.SectionHolder features = (SectionAdapter.SectionHolder) list.findViewHolderForAdapterPosition(0);
            assertEquals("Your year ahead", features.subtitle.getText().toString());
            assertEquals(View.VISIBLE, features.subtitle.getVisibility());
            assertEquals(View.GONE, features.image.getVisibility());
            // The item list inside each section is its own RecyclerView, so it needs its own
            // layout pass before its holders exist.
            layout(features.list);
            assertEquals(2, features.list.getAdapter().getItemCount());
            // Position 1 of the inner list is "Transits", the second of the two features.
            SectionListAdapter.SectionViewHolder transits = (SectionListAdapter.SectionViewHolder) features.list.findViewHolderForAdapterPosition(1);
            assertEquals("Transits", transits.itemText.getText().toString());
            assertEquals(View.VISIBLE, transits.bulletIcon.getVisibility());

            SectionAdapter.SectionHolder languages = (SectionAdapter.SectionHolder) list.findViewHolderForAdapterPosition(1);
            // The languages section's subtitle is empty, so its view must be gone.
            assertEquals(View.GONE, languages.subtitle.getVisibility());
            layout(languages.list);
            SectionListAdapter.SectionViewHolder language = (SectionListAdapter.SectionViewHolder) languages.list.findViewHolderForAdapterPosition(0);
            assertEquals("English, Malayalam", language.itemText.getText().toString());
            // The same row type must hide its bullet when it belongs to the languages section.
            assertEquals(View.GONE, language.bulletIcon.getVisibility());
        }
    }
}
