/*
 * Checks the premium tab of the report shop against the server's product list. The tab is added to
 * a themed activity, and the test polls until the product JSON is cached in prefs. It then lays
 * out the view so list rows exist. It checks the product count, the titles, and the prices,
 * discounts and special-offer badge shown for two of the products.
 */
package app.product.reports;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.prefs.Prefs;
import app.report.list.ProductAdapter2;

import com.alvorio.dailyhoroscope.view.prediction.activity.CartActivityTest;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The premium tab of the report shop, as the backend stand-in lists it (needs stubs/backend/start.sh). */
@RunWith(RobolectricTestRunner.class)
public class PremiumReportsFragmentTest {

    @Test
    public void tabListsTheBackendsProductsWithTheirDiscountedPrices() throws Exception {
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup so the tab's views inflate with it.
        c.get().setTheme(com.alvorio.horoscope.malayalam.R.style.AppTheme);
        AppCompatActivity activity = c.setup().get();
        PremiumReportsFragment tab = new PremiumReportsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Each round sleeps 100 ms and moves the looper clock 200 ms, for up to 80 rounds; the
        // loop ends once "reportsJsonData" is no longer empty.
        for (int i = 0; i < 80 && Prefs.getString(activity, "reportsJsonData").isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        // Without a layout pass, the RecyclerView has no view holders to read.
        CartActivityTest.layout(tab.getView());

        assertEquals(View.VISIBLE, tab.productList.getVisibility());
        assertEquals(5, tab.productList.getAdapter().getItemCount());
        ProductAdapter2.ProductViewHolder life = (ProductAdapter2.ProductViewHolder) tab.productList.findViewHolderForAdapterPosition(0);
        assertEquals("Life Report", life.titleView.getText().toString());
        // 999 less 200 promotional and 100 special discount
        assertEquals("Rs. 999", life.offerView.getText().toString());
        assertEquals("Rs. 699", life.saveView.getText().toString());
        // 300 off 999 is about 30.03%, shown as 30.
        assertEquals("Total 30% OFF", life.offPriceView.getText().toString());
        assertEquals(View.VISIBLE, life.specialView.getVisibility());
        ProductAdapter2.ProductViewHolder wealth = (ProductAdapter2.ProductViewHolder) tab.productList.findViewHolderForAdapterPosition(2);
        assertEquals("Rs. 499", wealth.saveView.getText().toString());
        // Wealth sells at 499 with no special discount, so its badge is hidden.
        assertEquals(View.GONE, wealth.specialView.getVisibility());
    }
}
