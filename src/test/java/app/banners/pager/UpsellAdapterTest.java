/*
 * Checks the checkout add-on list: each row shows sale price, original price and percent off, the
 * discount and coupon rows appear by the product's values, and row 0 starts checked. Tapping the
 * second card must move the single choice, store its code in the adapter's static field and put
 * its price on the apply button.
 */
package app.banners.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model2.CartProduct;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The add-on offer list of the checkout: prices and "% off" per row, and a single choice that sets the apply button. */
@RunWith(RobolectricTestRunner.class)
public class UpsellAdapterTest {

    /**
     * Runs a layout pass before each lookup, so the row exists and shows its current binding.
     */
    private static UpsellAdapter.UpsellViewHolder row(RecyclerView list, int position) {
        list.measure(480, 1600);
        list.layout(0, 0, 480, 1600);
        return (UpsellAdapter.UpsellViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void rowsShowPricesAndOneChoiceSetsTheApplyButton() {
        try (ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class).setup()) {
            AppCompatActivity activity = c.get();
            activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat);
            // selectedPosition and selectedCode are static and outlive a test, so they are reset
            // here; position 0 makes the first row start checked.
            UpsellAdapter.selectedPosition = 0;
            UpsellAdapter.selectedCode = "";
            ArrayList<CartProduct> offers = new ArrayList<>();
            // Row 0 goes from 999 to 499, a cut of 500/999 ≈ 50.05%, shown as "50% off"; row 1
            // goes from 1500 to 1200, 300/1500 = 20%.
            offers.add(new CartProduct("CR", "Career report", "", "999", "499", "0", "0", "100"));
            offers.add(new CartProduct("WL", "Wealth report", "", "1500", "1200", "0", "300", "0"));
            Button apply = new Button(activity);
            RecyclerView list = new RecyclerView(activity);
            list.setLayoutManager(new LinearLayoutManager(activity));
            list.setAdapter(new UpsellAdapter(activity, apply, offers));
            FrameLayout root = new FrameLayout(activity);
            root.addView(list, 480, 1600);
            root.addView(apply);
            activity.setContentView(root);

            UpsellAdapter.UpsellViewHolder first = row(list, 0);
            assertEquals("₹499", first.priceText.getText().toString());
            assertEquals("₹999", first.offerText.getText().toString());
            assertEquals("50% off", first.offText.getText().toString());
            // Row 0 hides the discount row and shows the coupon row with ₹100; row 1, which has
            // 300 where row 0 has 0, must show the discount row.
            assertEquals(View.GONE, first.discountLayout.getVisibility());
            assertEquals(View.VISIBLE, first.couponLayout.getVisibility());
            assertEquals("₹100", first.couponPriceText.getText().toString());
            assertTrue(first.checkBox.isChecked());
            UpsellAdapter.UpsellViewHolder second = row(list, 1);
            assertEquals("20% off", second.offText.getText().toString());
            assertEquals(View.VISIBLE, second.discountLayout.getVisibility());
            assertFalse(second.checkBox.isChecked());

            // Clicking the card selects row 1: its code "WL" goes to the static field and the
            // apply button shows its price ₹1200.
            second.cardView.performClick();
            assertEquals("WL", UpsellAdapter.selectedCode);
            assertEquals("₹1200", apply.getText().toString());
            // Rows are looked up again after the click so the checks see the rebound state: only
            // row 1 stays checked.
            assertFalse(row(list, 0).checkBox.isChecked());
            assertTrue(row(list, 1).checkBox.isChecked());
        }
    }
}
