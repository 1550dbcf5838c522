/*
 * Robolectric tests of the screen that confirms a profile before a purchase, each driving it
 * through its payment button. The shared open() helper launches it with a fixed sku, price and
 * two-language list. Each test first prepares stored state (a saved profile, preferences, or
 * combos fetched by the shop fragment), then checks where the click leads: to the cart, to an
 * upsell dialog, or to a toast with no launch. Asynchronous work is awaited by polling with
 * waitFor from the profile-form tests.
 */
package com.alvorio.dailyhoroscope.view.prediction.activity;

import static com.alvorio.dailyhoroscope.view.prediction.useractivity.UserAddNewTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.banners.pager.UpsellAdapter;
import app.content.DailyHoroscopeDatabase;
import app.horoscope.callback.HoroscopeLoaderTest;
import app.prefs.Prefs;
import app.product.reports.ComboReportsFragment;
import app.util.AppState;

import com.alvorio.dailyhoroscope.view.prediction.useractivity.UserAddNew;
import com.alvorio.dailyhoroscope.view.prediction.useractivity.UserAddNewTest;
import com.alvorio.horoscope.malayalam.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Confirming birth details before buying: an edit is saved (server, local), then the cart opens and applies a deep link's coupon once; a product in a combo is offered the combo first. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmProfileActivityTest {

    /**
     * Runs setup (create, start, resume) so the views are bound and prefilled, then returns the
     * live activity so tests can reach its package-visible fields. The extras mimic a launch from
     * a product page.
     */
    private static ConfirmProfileActivity open() {
        Intent intent = new Intent().putExtra("sku", "CP").putExtra("price", "499")
                .putStringArrayListExtra("language", new ArrayList<>(Arrays.asList("English", "Malayalam")));
        return Robolectric.buildActivity(ConfirmProfileActivity.class, intent).setup().get();
    }

    @Test
    public void editedNameIsSavedThenTheCartOpensWithTheDeepLinkCoupon() throws Exception {
        UserAddNew add = UserAddNewTest.open();
        UserAddNewTest.fill(add, "Asha");
        add.findViewById(R.id.save).performClick();
        assertTrue(waitFor(add::isFinishing));
        while (shadowOf(add).getNextStartedActivity() != null) ;

        // The coupon is stored as a deep link would leave it; the cart applies it later.
        Prefs.putString(add, "deepLinkCoupon", "WELCOME10");
        // commit writes synchronously, so the set is in place before the activity opened next
        // reads it.
        add.getSharedPreferences(AppState.prefsName, 0).edit().putStringSet("appProducts", Collections.singleton("CP")).commit();
        ConfirmProfileActivity confirm = open();
        assertEquals("Asha", confirm.nameInput.getText().toString());
        confirm.nameInput.setText("Asha Menon");
        // The click saves the edited name, both remotely and locally, before the cart is launched.
        confirm.paymentButton.performClick();
        // A one-element array lets the lambda keep the intent it polled for, since a lambda can
        // only capture effectively final locals.
        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = shadowOf(confirm).getNextStartedActivity()) != null));
        assertEquals(CartActivity.class.getName(), next[0].getComponent().getClassName());
        // Only one user was saved, so the first row shows whether the edit reached the local
        // database.
        assertEquals("Asha Menon", new DailyHoroscopeDatabase(confirm).getAllUsers().get(0).userName);
        assertEquals("REPORTS", Prefs.getString(confirm, "paymentStartedFrom"));
        // 599 less 150 of discounts, then WELCOME10's 10 % (rounded up) once
        CartActivity cart = Robolectric.buildActivity(CartActivity.class, next[0]).setup().get();
        // Waits until the cart has stored coupon details, so the total is read only after the
        // coupon is applied.
        assertTrue(waitFor(() -> !Prefs.getString(cart, "couponDetails").isEmpty()));
        // 599 − 150 = 449; 10 % of 449 is 44.9, rounded up to 45; 449 − 45 = 404. Applying the
        // coupon a second time would lower the total further.
        assertEquals("₹404", cart.totalToPayText.getText().toString());
    }

    @Test
    public void theUpsellOffersTheProductsComboWithItsPrice() throws Exception {
        // The theme is set before setup because AppCompat needs an AppCompat theme when the
        // content is created; this host exists only to hold the fragment.
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class);
        host.get().setTheme(R.style.AppTheme);
        AppCompatActivity shop = host.setup().get();
        HoroscopeLoaderTest.saveProfile(shop);
        // the shop's combo tab, twice: the first visit stores the backend's combos, the next makes the upsell list from them
        for (String stored : new String[] {"comboJsonData", "upselling_config"}) {
            // A new fragment on each pass; commitNow runs its lifecycle at once, so its loading
            // has begun before the poll.
            shop.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ComboReportsFragment()).commitNow();
            assertTrue(waitFor(() -> !Prefs.getString(shop, stored).isEmpty()));
        }
        ConfirmProfileActivity confirm = open();
        confirm.paymentButton.performClick();
        // The upsell list is shown in a dialog, so the test polls for the newest dialog to contain
        // it.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview) != null));
        RecyclerView offers = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview);
        // Lays the list out so that view holders exist for findViewHolderForAdapterPosition.
        CartActivityTest.layout(offers);
        // Exactly one stored combo is offered for the product "CP".
        assertEquals(1, offers.getAdapter().getItemCount());
        UpsellAdapter.UpsellViewHolder combo = (UpsellAdapter.UpsellViewHolder) offers.findViewHolderForAdapterPosition(0);
        assertEquals("Career and Wealth", combo.titleText.getText().toString());
        // 999 less its 200 discount
        assertEquals("₹799", combo.priceText.getText().toString());
    }

    @Test
    public void aDeepLinkOffersItsLanguage() {
        // The throwaway activity only supplies a Context for saving the profile.
        HoroscopeLoaderTest.saveProfile(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        // The deep link's JSON replaces the separate extras and names a single language.
        Intent link = new Intent().putExtra("deepLinkData", "{\"sku\":\"CP\",\"price\":\"499\",\"language\":\"English\"}");
        ConfirmProfileActivity confirm = Robolectric.buildActivity(ConfirmProfileActivity.class, link).setup().get();
        assertEquals("English", confirm.languageSpinner.getSelectedItem());
    }

    @Test
    public void missingPlaceStopsBeforePayment() {
        HoroscopeLoaderTest.saveProfile(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        ConfirmProfileActivity confirm = open();
        // Clears the prefilled place of birth so the check fails.
        confirm.placeInput.setText("");
        confirm.paymentButton.performClick();
        // Runs the main-thread work posted by the click, so the toast exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(confirm.getString(R.string.pob_error), ShadowToast.getTextOfLatestToast());
        // No activity was started, so payment never began.
        assertNull(shadowOf(confirm).getNextStartedActivity());
    }
}
