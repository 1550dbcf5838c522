/*
 * Builds a RecyclerView over a header and one option with DraneliaListAdapter, lays it out by
 * hand, and taps the option's row and then its checkbox. Each tap must flip the model's checked
 * flag and the box together, and the header must stay unchecked.
 */
package app.dranelia.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dranelia.item.DraneliaListItem;
import app.dranelia.model.SettingsHeader;
import app.dranelia.model.SettingsOption;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The muhurtha settings checklist: tapping an option row toggles it, header rows stay unchecked. */
@RunWith(RobolectricTestRunner.class)
public class DraneliaListAdapterTest {

    @Test
    public void tappingOptionRowsTogglesThem() {
        try (ActivityController<androidx.appcompat.app.AppCompatActivity> c =
                     Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup()) {
            androidx.appcompat.app.AppCompatActivity activity = c.get();
            ArrayList<DraneliaListItem> items = new ArrayList<>();
            SettingsHeader header = new SettingsHeader();
            header.title = "Weekdays";
            SettingsOption sunday = new SettingsOption();
            sunday.title = "Sunday";
            items.add(header);
            items.add(sunday);

            RecyclerView list = new RecyclerView(activity);
            list.setLayoutManager(new LinearLayoutManager(activity));
            // The list is measured and laid out directly, so rows are created and bound without
            // waiting for a frame.
            list.setAdapter(new DraneliaListAdapter(activity, items));
            FrameLayout root = new FrameLayout(activity);
            root.addView(list, 400, 800);
            activity.setContentView(root);
            // These raw numbers carry no MeasureSpec mode bits, so they act as unspecified specs
            // that still leave room for both rows.
            list.measure(400, 800);
            list.layout(0, 0, 400, 800);

            // Both the header row and the option row are bound.
            assertEquals(2, list.getChildCount());
            DraneliaListAdapter.ItemViewHolder row =
                    (DraneliaListAdapter.ItemViewHolder) list.findViewHolderForAdapterPosition(1);
            assertEquals("Sunday", row.itemText.getText().toString());
            // A tap anywhere on the row toggles both the model and the checkbox.
            row.itemView.performClick();
            assertTrue(sunday.checked);
            assertTrue(row.itemCheckBox.isChecked());
            // A tap on the checkbox itself toggles back, keeping the model and the box in step
            // either way.
            row.itemCheckBox.performClick();
            assertFalse(sunday.checked);
            assertFalse(row.itemCheckBox.isChecked());
            // The header, next to the toggled option, remains unchecked.
            assertFalse(header.isChecked());
        }
    }
}
