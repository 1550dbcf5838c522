/*
 * Feeds subscription plans into a card slider, one card per entry of the given list, each inflated
 * from the same layout and styled in onBindViewHolder. Binding reads the plan's subId to pick a
 * colour scheme, logs a product view, marks each feature row with a tick or a grey cross from the
 * plan's string flags, writes both prices, and attaches a PlanClickListener to the subscribe
 * button. That listener later calls this adapter's listener field with the plan's SKU and current
 * cost, so the callback given to the constructor receives every subscribe tap. The view holder
 * keeps no view references, so every bind looks its views up again.
 */
package app.subscription.plans;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.analytics.AnalyticsTracker;
import app.model2.AnalyticsEvent;
import com.github.islamkhsh.CardSliderAdapter;
import app.util.AppUtils;

import com.alvorio.horoscope.malayalam.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Generic over SubscriptionViewHolder so the create and bind hooks below receive that type; all
 * per-plan data lives in the subscriptions list, none of it in the holder.
 */
public final class SubscriptionAdapter
        extends CardSliderAdapter<SubscriptionAdapter.SubscriptionViewHolder> {

    /**
     * The adapter keeps the caller's list itself rather than a copy, so later changes to that list
     * change both the card count and the plan bound at each position.
     */
    public final List<SubscriptionMode> subscriptions;
    /**
     * Used on each bind to read the app language and to log product views, and handed to every
     * PlanClickListener created here.
     */
    public final Context context;
    /**
     * Public because PlanClickListener reads it through its adapter reference; each subscribe tap
     * ends in listener.onResult(skuName, curCost).
     */
    public final SubscriptionCallback listener;

    /**
     * Stores the three arguments as given, with no null check: a null list makes getItemCount
     * throw, while a null callback only fails later, when a subscribe button is tapped.
     */
    public SubscriptionAdapter(
            List<SubscriptionMode> subscriptionModel,
            Context mycontext,
            SubscriptionCallback myInterface) {

        subscriptions = subscriptionModel;
        context = mycontext;
        listener = myInterface;
    }

    @Override
    public int getItemCount() {
        // One card per list entry: an empty list gives an empty slider, and equal plans appearing
        // twice each get a card of their own.
        return subscriptions.size();
    }

    @Override
    public SubscriptionAdapter.SubscriptionViewHolder
    onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView adds the card itself; parent is passed
        // only so the layout's size parameters are resolved against it.
        View view =
                LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_card_content, parent, false);

        // Each holder wraps a freshly inflated card that the RecyclerView later reuses for other
        // positions, which is why binding has to overwrite every view it styles.
        return new SubscriptionViewHolder(view);
    }

    /**
     * Styles one card for the plan at position. All the work sits inside one try block, so a
     * failure at any step, such as a view id missing from the layout or a position past the end of
     * the list, stops the bind right there: the rows, prices and click listener not yet reached
     * keep whatever a previous bind of this recycled card left on them.
     */
    public void onBindViewHolder(
            SubscriptionAdapter.SubscriptionViewHolder holder, int position) {

        try {

            // A position outside the list throws IndexOutOfBoundsException, which the catch below
            // absorbs, leaving the card unchanged.
            SubscriptionMode plan = subscriptions.get(position);

            // A one-element list holding the current app language; the same list goes into every
            // AnalyticsEvent built below and is passed on to the click listener.
            ArrayList<String> language =
                    new ArrayList<>();

            language.add(AppUtils.getAppLanguage(context));

            // All lookups go through itemView because SubscriptionViewHolder stores no views of
            // its own.
            View containerView = holder.itemView;

            TextView planname = containerView.findViewById(R.id.planname);
            // The title is written before the subId check, so it is refreshed even for a plan that
            // matches none of the three styles.
            planname.setText(plan.getTitle());

            TextView monthlabel = containerView.findViewById(R.id.monthtext);
            // Which setText overload runs depends on the type getMonths returns: an int would be
            // read as a string resource id rather than shown as a number.
            monthlabel.setText(plan.getMonths());

            // subId "0", "1" and "2" select the 1-, 6- and 12-month card styles
            if ("0".equals(plan.getSubId())) {

                // Using "0".equals rather than calling equals on the subId keeps a null subId from
                // throwing. A subId other than "0", "1" or "2" skips all three branches, so a
                // recycled card keeps the images, colours, flags and prices of the plan it showed
                // before; only its title, month text and click listener are renewed.
                ImageView moonimg = containerView.findViewById(R.id.moonimg);
                moonimg.setImageResource(R.drawable.moonstart);

                RelativeLayout parent = containerView.findViewById(R.id.subParentRelativeLayout);
                // The card background drawable marks the plan length; the "1" and "2" branches set
                // their own drawables on this same RelativeLayout.
                parent.setBackgroundResource(R.drawable.bg_subscription_1_month);

                TextView subscribenowbtn =
                        containerView.findViewById(R.id.subscribenowbtn);

                // A colour resource passed to setBackgroundResource becomes a solid fill that
                // replaces any background drawable the layout gave the button.
                subscribenowbtn.setBackgroundResource(R.color.starterpackbtn);

                // Built from the plan's title, SKU and current cost, with "N/A" or null in the
                // other slots; the three branches build the same event and differ only in the card
                // style around it.
                AnalyticsEvent event =
                        new AnalyticsEvent(
                                plan.getTitle(),
                                "N/A",
                                "N/A",
                                "N/A",
                                "N/A",
                                plan.getSkuName(),
                                plan.getCurCost(),
                                "N/A",
                                null,
                                language
                        );

                // Runs on every bind of a card whose subId matches, so a card that is bound again,
                // for example after scrolling away and back, logs a further product view.
                AnalyticsTracker.trackProductView(context, event, "N/A");

                // The header tick takes the branch's colour: green here, orange for "1" and yellow
                // for "2".
                ImageView tick = containerView.findViewById(R.id.tick);
                tick.setImageResource(R.drawable.ic_tick_green);

                // Each feature row follows one rule: a flag exactly equal to "true" gives a
                // coloured tick and black text, while null, "false", "TRUE" or any other string
                // gives a grey cross and grey text. Both sides set the icon and the text colour,
                // so a recycled card never carries a row over from its last plan.
                if ("true".equals(plan.getSunSign())) {

                    ImageView sunsignpred =
                            containerView.findViewById(R.id.sunsignpredicon);

                    sunsignpred.setImageResource(R.drawable.ic_tick_green);

                    TextView sunsignpredtv =
                            containerView.findViewById(R.id.sunsignpredtv);

                    // Black marks an included feature; the colour is read from the card's own
                    // Resources on every bind rather than cached.
                    sunsignpredtv.setTextColor(
                            containerView.getResources().getColor(R.color.black));

                } else {

                    ImageView sunsignpred =
                            containerView.findViewById(R.id.sunsignpredicon);

                    // The grey cross is the same in all three styles, so only included features
                    // show the plan's colour.
                    sunsignpred.setImageResource(R.drawable.ic_cross_grey);

                    TextView sunsignpredtv =
                            containerView.findViewById(R.id.sunsignpredtv);

                    sunsignpredtv.setTextColor(
                            containerView.getResources().getColor(R.color.colorgraytext));
                }

                // Moon sign row, driven by getMoonSign under the same tick-or-cross rule.
                if ("true".equals(plan.getMoonSign())) {

                    ImageView moonsigndaily =
                            containerView.findViewById(R.id.moonsigndailyicon);

                    moonsigndaily.setImageResource(R.drawable.ic_tick_green);

                    TextView moonsigndailytv =
                            containerView.findViewById(R.id.moonsigndailytv);

                    moonsigndailytv.setTextColor(
                            containerView.getResources().getColor(R.color.black));

                } else {

                    ImageView moonsigndaily =
                            containerView.findViewById(R.id.moonsigndailyicon);

                    moonsigndaily.setImageResource(R.drawable.ic_cross_grey);

                    TextView moonsigndailytv =
                            containerView.findViewById(R.id.moonsigndailytv);

                    moonsigndailytv.setTextColor(
                            containerView.getResources().getColor(R.color.colorgraytext));
                }

                // Each row pairs an icon id with a text id; both must exist in item_card_content,
                // since a null from findViewById throws on the next call and the catch then ends
                // the whole bind.
                if ("true".equals(plan.getSookshmaPrana())) {

                    ImageView sookshmapranadaily =
                            containerView.findViewById(R.id.sookshmapranadailyicon);

                    sookshmapranadaily.setImageResource(R.drawable.ic_tick_green);

                    TextView sookshmapranadailytv =
                            containerView.findViewById(R.id.sookshmapranadailytv);

                    sookshmapranadailytv.setTextColor(
                            containerView.getResources().getColor(R.color.black));

                } else {

                    ImageView sookshmapranadaily =
                            containerView.findViewById(R.id.sookshmapranadailyicon);

                    sookshmapranadaily.setImageResource(R.drawable.ic_cross_grey);

                    TextView sookshmapranadailytv =
                            containerView.findViewById(R.id.sookshmapranadailytv);

                    sookshmapranadailytv.setTextColor(
                            containerView.getResources().getColor(R.color.colorgraytext));
                }

                // For example, getNumerology() returning "true" leaves numerologyicon showing
                // ic_tick_green with black numerologytv text, while returning null leaves
                // ic_cross_grey with colorgraytext.
                if ("true".equals(plan.getNumerology())) {

                    ImageView numerologyimg =
                            containerView.findViewById(R.id.numerologyicon);

                    numerologyimg.setImageResource(R.drawable.ic_tick_green);

                    TextView numerologytv =
                            containerView.findViewById(R.id.numerologytv);

                    numerologytv.setTextColor(
                            containerView.getResources().getColor(R.color.black));

                } else {

                    ImageView numerologyimg =
                            containerView.findViewById(R.id.numerologyicon);

                    numerologyimg.setImageResource(R.drawable.ic_cross_grey);

                    TextView numerologytv =
                            containerView.findViewById(R.id.numerologytv);

                    numerologytv.setTextColor(
                            containerView.getResources().getColor(R.color.colorgraytext));
                }

                // Mantra row, driven by getMantra.
                if ("true".equals(plan.getMantra())) {

                    ImageView mantraday =
                            containerView.findViewById(R.id.mantradayicon);

                    mantraday.setImageResource(R.drawable.ic_tick_green);

                    TextView mantradaytv =
                            containerView.findViewById(R.id.mantradaytv);

                    mantradaytv.setTextColor(
                            containerView.getResources().getColor(R.color.black));

                } else {

                    ImageView mantraday =
                            containerView.findViewById(R.id.mantradayicon);

                    mantraday.setImageResource(R.drawable.ic_cross_grey);

                    TextView mantradaytv =
                            containerView.findViewById(R.id.mantradaytv);

                    mantradaytv.setTextColor(
                            containerView.getResources().getColor(R.color.colorgraytext));
                }

                // The text view for this row is R.id.dailypanchangatv, not a name matching the
                // icon's; a rename must keep both ids in step with the layout.
                if ("true".equals(plan.getDailyPanchang())) {

                    ImageView dailypanchang =
                            containerView.findViewById(R.id.dailypanchangicon);

                    dailypanchang.setImageResource(R.drawable.ic_tick_green);

                    TextView dailypanchangtv =
                            containerView.findViewById(R.id.dailypanchangatv);

                    dailypanchangtv.setTextColor(
                            containerView.getResources().getColor(R.color.black));

                } else {

                    ImageView dailypanchang =
                            containerView.findViewById(R.id.dailypanchangicon);

                    dailypanchang.setImageResource(R.drawable.ic_cross_grey);

                    TextView dailypanchangtv =
                            containerView.findViewById(R.id.dailypanchangatv);

                    dailypanchangtv.setTextColor(
                            containerView.getResources().getColor(R.color.colorgraytext));
                }

                // Monthly report row, driven by getMonthlyHoroscopeReport.
                if ("true".equals(plan.getMonthlyHoroscopeReport())) {

                    ImageView monthlyhoroscopeimg =
                            containerView.findViewById(R.id.monthlyhoroscopeicon);

                    monthlyhoroscopeimg.setImageResource(R.drawable.ic_tick_green);

                    TextView monthlyhoroscopetv =
                            containerView.findViewById(R.id.monthlyhoroscopetv);

                    monthlyhoroscopetv.setTextColor(
                            containerView.getResources().getColor(R.color.black));

                } else {

                    ImageView monthlyhoroscopeimg =
                            containerView.findViewById(R.id.monthlyhoroscopeicon);

                    monthlyhoroscopeimg.setImageResource(R.drawable.ic_cross_grey);

                    TextView monthlyhoroscopetv =
                            containerView.findViewById(R.id.monthlyhoroscopetv);

                    monthlyhoroscopetv.setTextColor(
                            containerView.getResources().getColor(R.color.colorgraytext));
                }

                // Yearly report row, driven by getYearlyHoroscopeReport.
                if ("true".equals(plan.getYearlyHoroscopeReport())) {

                    ImageView yearlyhoroscopeimg =
                            containerView.findViewById(R.id.yearlyhoroscopeicon);

                    yearlyhoroscopeimg.setImageResource(R.drawable.ic_tick_green);

                    TextView yearlyhoroscopetv =
                            containerView.findViewById(R.id.yearlyhoroscopetv);

                    yearlyhoroscopetv.setTextColor(
                            containerView.getResources().getColor(R.color.black));

                } else {

                    ImageView yearlyhoroscopeimg =
                            containerView.findViewById(R.id.yearlyhoroscopeicon);

                    yearlyhoroscopeimg.setImageResource(R.drawable.ic_cross_grey);

                    TextView yearlyhoroscopetv =
                            containerView.findViewById(R.id.yearlyhoroscopetv);

                    yearlyhoroscopetv.setTextColor(
                            containerView.getResources().getColor(R.color.colorgraytext));
                }

                // Reads the same yearly flag and sets the same icon and colour again, so the
                // yearly row ends exactly as the block above left it.
                if ("true".equals(plan.getYearlyHoroscopeReport())) {

                    ImageView yearlyhoroscopeimg =
                            containerView.findViewById(R.id.yearlyhoroscopeicon);

                    yearlyhoroscopeimg.setImageResource(R.drawable.ic_tick_green);

                    TextView yearlyhoroscopetv =
                            containerView.findViewById(R.id.yearlyhoroscopetv);

                    yearlyhoroscopetv.setTextColor(
                            containerView.getResources().getColor(R.color.black));

                } else {

                    ImageView yearlyhoroscopeimg =
                            containerView.findViewById(R.id.yearlyhoroscopeicon);

                    yearlyhoroscopeimg.setImageResource(R.drawable.ic_cross_grey);

                    TextView yearlyhoroscopetv =
                            containerView.findViewById(R.id.yearlyhoroscopetv);

                    yearlyhoroscopetv.setTextColor(
                            containerView.getResources().getColor(R.color.colorgraytext));
                }

                // Both prices are shown exactly as the plan returns them; no formatting or
                // currency handling happens here.
                TextView prevcost =
                        containerView.findViewById(R.id.previousprice);

                prevcost.setText(plan.getPrevCost());

                TextView curcost =
                        containerView.findViewById(R.id.curprice);

                // Written last in this branch, so a failure earlier in the branch leaves the price
                // from a previous bind on screen.
                curcost.setText(plan.getCurCost());

            } else if ("1".equals(plan.getSubId())) {

                // 6-month style. The tick is set before the background and button colour here,
                // unlike the "0" branch; the order does not matter because each call targets a
                // different view.
                ImageView tick = containerView.findViewById(R.id.tick);
                tick.setImageResource(R.drawable.ic_tick_orange);

                ImageView moonimg = containerView.findViewById(R.id.moonimg);
                moonimg.setImageResource(R.drawable.moonmid);

                RelativeLayout parent = containerView.findViewById(R.id.subParentRelativeLayout);
                // Swaps in the 6-month background on the same container the "0" and "2" branches
                // use.
                parent.setBackgroundResource(R.drawable.bg_subscription_6_months);

                TextView subscribenowbtn =
                        containerView.findViewById(R.id.subscribenowbtn);

                // saverplanbtn becomes this button's solid fill, replacing the colour a previous
                // bind may have set.
                subscribenowbtn.setBackgroundResource(R.color.saverplanbtn);

                // Same event shape as in the "0" branch; only the plan values differ.
                AnalyticsEvent event =
                        new AnalyticsEvent(
                                plan.getTitle(),
                                "N/A",
                                "N/A",
                                "N/A",
                                "N/A",
                                plan.getSkuName(),
                                plan.getCurCost(),
                                "N/A",
                                null,
                                language
                        );

                // Logged on each bind of a "1" card, as in the other branches.
                AnalyticsTracker.trackProductView(context, event, "N/A");

                // Same row rule as the "0" branch, with ic_tick_orange for included features.
                if ("true".equals(plan.getSunSign())) {

                    ImageView sunsignpred =
                            containerView.findViewById(R.id.sunsignpredicon);

                    sunsignpred.setImageResource(R.drawable.ic_tick_orange);

                    TextView sunsignpredtv =
                            containerView.findViewById(R.id.sunsignpredtv);

                    sunsignpredtv.setTextColor(
                            containerView.getResources().getColor(R.color.black));

                } else {

                    ImageView sunsignpred =
                            containerView.findViewById(R.id.sunsignpredicon);

                    sunsignpred.setImageResource(R.drawable.ic_cross_grey);

                    TextView sunsignpredtv =
                            containerView.findViewById(R.id.sunsignpredtv);

                    sunsignpredtv.setTextColor(
                            containerView.getResources().getColor(R.color.colorgraytext));
                }

                // Moon sign row in orange.
                if ("true".equals(plan.getMoonSign())) {

                    ImageView moonsigndaily =
                            containerView.findViewById(R.id.moonsigndailyicon);

                    moonsigndaily.setImageResource(R.drawable.ic_tick_orange);

                    TextView moonsigndailytv =
                            containerView.findViewById(R.id.moonsigndailytv);

                    moonsigndailytv.setTextColor(
                            containerView.getResources().getColor(R.color.black));

                } else {

                    ImageView moonsigndaily =
                            containerView.findViewById(R.id.moonsigndailyicon);

                    moonsigndaily.setImageResource(R.drawable.ic_cross_grey);

                    TextView moonsigndailytv =
                            containerView.findViewById(R.id.moonsigndailytv);

                    moonsigndailytv.setTextColor(
                            containerView.getResources().getColor(R.color.colorgraytext));
                }

                // Sookshma prana row in orange.
                if ("true".equals(plan.getSookshmaPrana())) {

                    ImageView sookshmapranadaily =
                            containerView.findViewById(R.id.sookshmapranadailyicon);

                    sookshmapranadaily.setImageResource(R.drawable.ic_tick_orange);

                    TextView sookshmapranadailytv =
                            containerView.findViewById(R.id.sookshmapranadailytv);

                    sookshmapranadailytv.setTextColor(
                            containerView.getResources().getColor(R.color.black));

                } else {

                    ImageView sookshmapranadaily =
                            containerView.findViewById(R.id.sookshmapranadailyicon);

                    sookshmapranadaily.setImageResource(R.drawable.ic_cross_grey);

                    TextView sookshmapranadailytv =
                            containerView.findViewById(R.id.sookshmapranadailytv);

                    sookshmapranadailytv.setTextColor(
                            containerView.getResources().getColor(R.color.colorgraytext));
                }

                // For example, getNumerology() returning "false" gives ic_cross_grey and grey text
                // here, just as in the other two styles.
                if ("true".equals(plan.getNumerology())) {

                    ImageView numerologyimg =
                            containerView.findViewById(R.id.numerologyicon);

                    numerologyimg.setImageResource(R.drawable.ic_tick_orange);

                    TextView numerologytv =
                            containerView.findViewById(R.id.numerologytv);

                    numerologytv.setTextColor(
                            containerView.getResources().getColor(R.color.black));

                } else {

                    ImageView numerologyimg =
                            containerView.findViewById(R.id.numerologyicon);

                    numerologyimg.setImageResource(R.drawable.ic_cross_grey);

                    TextView numerologytv =
                            containerView.findViewById(R.id.numerologytv);

                    numerologytv.setTextColor(
                            containerView.getResources().getColor(R.color.colorgraytext));
                }

                // Mantra row in orange.
                if ("true".equals(plan.getMantra())) {

                    ImageView mantraday =
                            containerView.findViewById(R.id.mantradayicon);

                    mantraday.setImageResource(R.drawable.ic_tick_orange);

                    TextView mantradaytv =
                            containerView.findViewById(R.id.mantradaytv);

                    mantradaytv.setTextColor(
                            containerView.getResources().getColor(R.color.black));

                } else {

                    ImageView mantraday =
                            containerView.findViewById(R.id.mantradayicon);

                    mantraday.setImageResource(R.drawable.ic_cross_grey);

                    TextView mantradaytv =
                            containerView.findViewById(R.id.mantradaytv);

                    mantradaytv.setTextColor(
                            containerView.getResources().getColor(R.color.colorgraytext));
                }

                // Daily panchang row in orange, again using the dailypanchangatv text id.
                if ("true".equals(plan.getDailyPanchang())) {

                    ImageView dailypanchang =
                            containerView.findViewById(R.id.dailypanchangicon);

                    dailypanchang.setImageResource(R.drawable.ic_tick_orange);

                    TextView dailypanchangtv =
                            containerView.findViewById(R.id.dailypanchangatv);

                    dailypanchangtv.setTextColor(
                            containerView.getResources().getColor(R.color.black));

                } else {

                    ImageView dailypanchang =
                            containerView.findViewById(R.id.dailypanchangicon);

                    dailypanchang.setImageResource(R.drawable.ic_cross_grey);

                    TextView dailypanchangtv =
                            containerView.findViewById(R.id.dailypanchangatv);

                    dailypanchangtv.setTextColor(
                            containerView.getResources().getColor(R.color.colorgraytext));
                }

                // Monthly report row in orange.
                if ("true".equals(plan.getMonthlyHoroscopeReport())) {

                    ImageView monthlyhoroscopeimg =
                            containerView.findViewById(R.id.monthlyhoroscopeicon);

                    monthlyhoroscopeimg.setImageResource(R.drawable.ic_tick_orange);

                    TextView monthlyhoroscopetv =
                            containerView.findViewById(R.id.monthlyhoroscopetv);

                    monthlyhoroscopetv.setTextColor(
                            containerView.getResources().getColor(R.color.black));

                } else {

                    ImageView monthlyhoroscopeimg =
                            containerView.findViewById(R.id.monthlyhoroscopeicon);

                    monthlyhoroscopeimg.setImageResource(R.drawable.ic_cross_grey);

                    TextView monthlyhoroscopetv =
                            containerView.findViewById(R.id.monthlyhoroscopetv);

                    monthlyhoroscopetv.setTextColor(
                            containerView.getResources().getColor(R.color.colorgraytext));
                }

                // Yearly report row in orange.
                if ("true".equals(plan.getYearlyHoroscopeReport())) {

                    ImageView yearlyhoroscopeimg =
                            containerView.findViewById(R.id.yearlyhoroscopeicon);

                    yearlyhoroscopeimg.setImageResource(R.drawable.ic_tick_orange);

                    TextView yearlyhoroscopetv =
                            containerView.findViewById(R.id.yearlyhoroscopetv);

                    yearlyhoroscopetv.setTextColor(
                            containerView.getResources().getColor(R.color.black));

                } else {

                    ImageView yearlyhoroscopeimg =
                            containerView.findViewById(R.id.yearlyhoroscopeicon);

                    yearlyhoroscopeimg.setImageResource(R.drawable.ic_cross_grey);

                    TextView yearlyhoroscopetv =
                            containerView.findViewById(R.id.yearlyhoroscopetv);

                    yearlyhoroscopetv.setTextColor(
                            containerView.getResources().getColor(R.color.colorgraytext));
                }

                // The yearly flag is applied a second time with identical results, matching the
                // pattern of the other branches.
                if ("true".equals(plan.getYearlyHoroscopeReport())) {

                    ImageView yearlyhoroscopeimg =
                            containerView.findViewById(R.id.yearlyhoroscopeicon);

                    yearlyhoroscopeimg.setImageResource(R.drawable.ic_tick_orange);

                    TextView yearlyhoroscopetv =
                            containerView.findViewById(R.id.yearlyhoroscopetv);

                    yearlyhoroscopetv.setTextColor(
                            containerView.getResources().getColor(R.color.black));

                } else {

                    ImageView yearlyhoroscopeimg =
                            containerView.findViewById(R.id.yearlyhoroscopeicon);

                    yearlyhoroscopeimg.setImageResource(R.drawable.ic_cross_grey);

                    TextView yearlyhoroscopetv =
                            containerView.findViewById(R.id.yearlyhoroscopetv);

                    yearlyhoroscopetv.setTextColor(
                            containerView.getResources().getColor(R.color.colorgraytext));
                }

                // Prices are written at the end of the branch, as in the "0" branch.
                TextView prevcost =
                        containerView.findViewById(R.id.previousprice);

                prevcost.setText(plan.getPrevCost());

                TextView curcost =
                        containerView.findViewById(R.id.curprice);

                curcost.setText(plan.getCurCost());

            } else if ("2".equals(plan.getSubId())) {

                // 12-month style: ic_tick_yellow, the full moon image, its own background and the
                // supersaverplanbtn button fill.
                ImageView tick = containerView.findViewById(R.id.tick);
                tick.setImageResource(R.drawable.ic_tick_yellow);

                ImageView moonimg = containerView.findViewById(R.id.moonimg);
                moonimg.setImageResource(R.drawable.moonfull);

                RelativeLayout parent = containerView.findViewById(R.id.subParentRelativeLayout);
                // Replaces the background set by any earlier bind of this recycled card.
                parent.setBackgroundResource(R.drawable.bg_subscription_12_months);

                TextView subscribenowbtn =
                        containerView.findViewById(R.id.subscribenowbtn);

                // supersaverplanbtn becomes the button's solid fill.
                subscribenowbtn.setBackgroundResource(R.color.supersaverplanbtn);

                // Same event shape as the other two branches.
                AnalyticsEvent event =
                        new AnalyticsEvent(
                                plan.getTitle(),
                                "N/A",
                                "N/A",
                                "N/A",
                                "N/A",
                                plan.getSkuName(),
                                plan.getCurCost(),
                                "N/A",
                                null,
                                language
                        );

                // Logged on each bind of a "2" card.
                AnalyticsTracker.trackProductView(context, event, "N/A");

                // Same row rule once more, with ic_tick_yellow for included features.
                if ("true".equals(plan.getSunSign())) {

                    ImageView sunsignpred =
                            containerView.findViewById(R.id.sunsignpredicon);

                    sunsignpred.setImageResource(R.drawable.ic_tick_yellow);

                    TextView sunsignpredtv =
                            containerView.findViewById(R.id.sunsignpredtv);

                    sunsignpredtv.setTextColor(
                            containerView.getResources().getColor(R.color.black));

                } else {

                    ImageView sunsignpred =
                            containerView.findViewById(R.id.sunsignpredicon);

                    sunsignpred.setImageResource(R.drawable.ic_cross_grey);

                    TextView sunsignpredtv =
                            containerView.findViewById(R.id.sunsignpredtv);

                    sunsignpredtv.setTextColor(
                            containerView.getResources().getColor(R.color.colorgraytext));
                }

                // Moon sign row in yellow.
                if ("true".equals(plan.getMoonSign())) {

                    ImageView moonsigndaily =
                            containerView.findViewById(R.id.moonsigndailyicon);

                    moonsigndaily.setImageResource(R.drawable.ic_tick_yellow);

                    TextView moonsigndailytv =
                            containerView.findViewById(R.id.moonsigndailytv);

                    moonsigndailytv.setTextColor(
                            containerView.getResources().getColor(R.color.black));

                } else {

                    ImageView moonsigndaily =
                            containerView.findViewById(R.id.moonsigndailyicon);

                    moonsigndaily.setImageResource(R.drawable.ic_cross_grey);

                    TextView moonsigndailytv =
                            containerView.findViewById(R.id.moonsigndailytv);

                    moonsigndailytv.setTextColor(
                            containerView.getResources().getColor(R.color.colorgraytext));
                }

                // Sookshma prana row in yellow.
                if ("true".equals(plan.getSookshmaPrana())) {

                    ImageView sookshmapranadaily =
                            containerView.findViewById(R.id.sookshmapranadailyicon);

                    sookshmapranadaily.setImageResource(R.drawable.ic_tick_yellow);

                    TextView sookshmapranadailytv =
                            containerView.findViewById(R.id.sookshmapranadailytv);

                    sookshmapranadailytv.setTextColor(
                            containerView.getResources().getColor(R.color.black));

                } else {

                    ImageView sookshmapranadaily =
                            containerView.findViewById(R.id.sookshmapranadailyicon);

                    sookshmapranadaily.setImageResource(R.drawable.ic_cross_grey);

                    TextView sookshmapranadailytv =
                            containerView.findViewById(R.id.sookshmapranadailytv);

                    sookshmapranadailytv.setTextColor(
                            containerView.getResources().getColor(R.color.colorgraytext));
                }

                // For example, getNumerology() returning "true" gives ic_tick_yellow with black
                // text on this card.
                if ("true".equals(plan.getNumerology())) {

                    ImageView numerologyimg =
                            containerView.findViewById(R.id.numerologyicon);

                    numerologyimg.setImageResource(R.drawable.ic_tick_yellow);

                    TextView numerologytv =
                            containerView.findViewById(R.id.numerologytv);

                    numerologytv.setTextColor(
                            containerView.getResources().getColor(R.color.black));

                } else {

                    ImageView numerologyimg =
                            containerView.findViewById(R.id.numerologyicon);

                    numerologyimg.setImageResource(R.drawable.ic_cross_grey);

                    TextView numerologytv =
                            containerView.findViewById(R.id.numerologytv);

                    numerologytv.setTextColor(
                            containerView.getResources().getColor(R.color.colorgraytext));
                }

                // Mantra row in yellow.
                if ("true".equals(plan.getMantra())) {

                    ImageView mantraday =
                            containerView.findViewById(R.id.mantradayicon);

                    mantraday.setImageResource(R.drawable.ic_tick_yellow);

                    TextView mantradaytv =
                            containerView.findViewById(R.id.mantradaytv);

                    mantradaytv.setTextColor(
                            containerView.getResources().getColor(R.color.black));

                } else {

                    ImageView mantraday =
                            containerView.findViewById(R.id.mantradayicon);

                    mantraday.setImageResource(R.drawable.ic_cross_grey);

                    TextView mantradaytv =
                            containerView.findViewById(R.id.mantradaytv);

                    mantradaytv.setTextColor(
                            containerView.getResources().getColor(R.color.colorgraytext));
                }

                // Daily panchang row in yellow.
                if ("true".equals(plan.getDailyPanchang())) {

                    ImageView dailypanchang =
                            containerView.findViewById(R.id.dailypanchangicon);

                    dailypanchang.setImageResource(R.drawable.ic_tick_yellow);

                    TextView dailypanchangtv =
                            containerView.findViewById(R.id.dailypanchangatv);

                    dailypanchangtv.setTextColor(
                            containerView.getResources().getColor(R.color.black));

                } else {

                    ImageView dailypanchang =
                            containerView.findViewById(R.id.dailypanchangicon);

                    dailypanchang.setImageResource(R.drawable.ic_cross_grey);

                    TextView dailypanchangtv =
                            containerView.findViewById(R.id.dailypanchangatv);

                    dailypanchangtv.setTextColor(
                            containerView.getResources().getColor(R.color.colorgraytext));
                }

                // Monthly report row in yellow.
                if ("true".equals(plan.getMonthlyHoroscopeReport())) {

                    ImageView monthlyhoroscopeimg =
                            containerView.findViewById(R.id.monthlyhoroscopeicon);

                    monthlyhoroscopeimg.setImageResource(R.drawable.ic_tick_yellow);

                    TextView monthlyhoroscopetv =
                            containerView.findViewById(R.id.monthlyhoroscopetv);

                    monthlyhoroscopetv.setTextColor(
                            containerView.getResources().getColor(R.color.black));

                } else {

                    ImageView monthlyhoroscopeimg =
                            containerView.findViewById(R.id.monthlyhoroscopeicon);

                    monthlyhoroscopeimg.setImageResource(R.drawable.ic_cross_grey);

                    TextView monthlyhoroscopetv =
                            containerView.findViewById(R.id.monthlyhoroscopetv);

                    monthlyhoroscopetv.setTextColor(
                            containerView.getResources().getColor(R.color.colorgraytext));
                }

                // Yearly report row in yellow.
                if ("true".equals(plan.getYearlyHoroscopeReport())) {

                    ImageView yearlyhoroscopeimg =
                            containerView.findViewById(R.id.yearlyhoroscopeicon);

                    yearlyhoroscopeimg.setImageResource(R.drawable.ic_tick_yellow);

                    TextView yearlyhoroscopetv =
                            containerView.findViewById(R.id.yearlyhoroscopetv);

                    yearlyhoroscopetv.setTextColor(
                            containerView.getResources().getColor(R.color.black));

                } else {

                    ImageView yearlyhoroscopeimg =
                            containerView.findViewById(R.id.yearlyhoroscopeicon);

                    yearlyhoroscopeimg.setImageResource(R.drawable.ic_cross_grey);

                    TextView yearlyhoroscopetv =
                            containerView.findViewById(R.id.yearlyhoroscopetv);

                    yearlyhoroscopetv.setTextColor(
                            containerView.getResources().getColor(R.color.colorgraytext));
                }

                // The yearly flag is applied a second time with identical results.
                if ("true".equals(plan.getYearlyHoroscopeReport())) {

                    ImageView yearlyhoroscopeimg =
                            containerView.findViewById(R.id.yearlyhoroscopeicon);

                    yearlyhoroscopeimg.setImageResource(R.drawable.ic_tick_yellow);

                    TextView yearlyhoroscopetv =
                            containerView.findViewById(R.id.yearlyhoroscopetv);

                    yearlyhoroscopetv.setTextColor(
                            containerView.getResources().getColor(R.color.black));

                } else {

                    ImageView yearlyhoroscopeimg =
                            containerView.findViewById(R.id.yearlyhoroscopeicon);

                    yearlyhoroscopeimg.setImageResource(R.drawable.ic_cross_grey);

                    TextView yearlyhoroscopetv =
                            containerView.findViewById(R.id.yearlyhoroscopetv);

                    yearlyhoroscopetv.setTextColor(
                            containerView.getResources().getColor(R.color.colorgraytext));
                }

                // Prices close the branch, so they are only refreshed when the 12-month branch
                // runs to its end.
                TextView prevcost =
                        containerView.findViewById(R.id.previousprice);

                prevcost.setText(plan.getPrevCost());

                TextView curcost =
                        containerView.findViewById(R.id.curprice);

                curcost.setText(plan.getCurCost());
            }

            // Runs after the if/else chain, so every card that gets this far, even one with an
            // unknown subId, receives a fresh listener bound to the current plan;
            // setOnClickListener replaces any listener left by a previous bind of a recycled view.
            TextView subscribenowbtn =
                    containerView.findViewById(R.id.subscribenowbtn);

            // The language list fills the listener's category parameter and the adapter's context
            // its last one.
            subscribenowbtn.setOnClickListener(
                    new PlanClickListener(containerView, this, plan, language, context));

        } catch (Exception e) {
            // a card that fails to bind is left as it is
        }
    }

    /**
     * A bare holder around the inflated card; it stores no views, so each bind looks them up
     * through itemView.
     */
    public static final class SubscriptionViewHolder
            extends RecyclerView.ViewHolder {

        /**
         * Only passes the inflated card to RecyclerView.ViewHolder.
         */
        public SubscriptionViewHolder(View view) {
            super(view);
        }
    }

}
