package com.alvorio.dailyhoroscope.view.subscription;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.util.AppUtils;

import com.alvorio.dailyhoroscope.view.prediction.activity.CartActivityTest;
import com.alvorio.dailyhoroscope.view.prediction.activity.InAppBilling;
import com.alvorio.horoscope.malayalam.R;
import com.android.billingclient.api.BillingResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The plans screen: three cards with their prices; subscribing opens Play billing for that plan, whose cancel is taken as such. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionListTest {

    @Test
    public void plansShowTheirPricesAndSubscribingStartsPlayBilling() {
        SubscriptionList plans = Robolectric.buildActivity(SubscriptionList.class).setup().get();
        String[][] prices = {{"299", "899"}, {"349", "1794"}, {"1249", "3588"}};
        ViewPager2 pager = (ViewPager2) plans.viewPager.getChildAt(0);
        View card = null;
        for (int i = 0; i < 3; i++) {
            pager.setCurrentItem(i, false);
            CartActivityTest.layout(plans.getWindow().getDecorView());
            shadowOf(Looper.getMainLooper()).idle();
            card = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(i).itemView;
            assertEquals(prices[i][0], ((TextView) card.findViewById(R.id.curprice)).getText().toString());
            assertEquals(prices[i][1], ((TextView) card.findViewById(R.id.previousprice)).getText().toString());
        }

        card.findViewById(R.id.subscribenowbtn).performClick();
        Intent billing = shadowOf(plans).getNextStartedActivity();
        assertEquals(InAppBilling.class.getName(), billing.getComponent().getClassName());
        assertEquals("dailypredictions_1year", billing.getStringExtra("sku"));
        assertEquals("subscription", billing.getStringExtra("purchaseType"));
        assertEquals("1249", AppUtils.getCouponAmount("dailypredictions_1year"));

        InAppBilling play = Robolectric.buildActivity(InAppBilling.class, billing).setup().get();
        assertEquals("subs", play.itemType);
        play.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(1).build(), null);
        assertEquals("Skipping payment..", ShadowToast.getTextOfLatestToast());
    }
}
