/*
 * Handles a tap on a plan card's subscribe button: it disables the button, logs a "Subscribe Now"
 * action with the plan's SKU, then hands the SKU and current cost to the adapter's listener.
 */
package app.subscription.plans;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.analytics.AnalyticsTracker;

import com.alvorio.horoscope.malayalam.R;

import java.util.ArrayList;

public final class PlanClickListener
        implements View.OnClickListener {

    public final View view;
    public final SubscriptionAdapter adapter;
    public final SubscriptionMode plan;

    @Override
    public final void onClick(View v) {

        // Searches the card view stored at construction, not v, so the button in this plan's own
        // card is the one disabled.
        TextView subscribenowbtn =
                (TextView) view.findViewById(R.id.subscribenowbtn);

        subscribenowbtn.setEnabled(false);

        final Context ctx = view.getContext();

        AnalyticsTracker.trackButtonAction(
                ctx,
                "Subscribe Now",
                "Subscription screen",
                "InAppBilling",
                plan.skuName);

        adapter.listener.onResult(plan.skuName, plan.curCost);
    }

    public PlanClickListener(
            View view, SubscriptionAdapter adapter,
            SubscriptionMode plan, ArrayList category,
            Context context) {

        this.view = view;
        this.adapter = adapter;
        this.plan = plan;
    }

}
