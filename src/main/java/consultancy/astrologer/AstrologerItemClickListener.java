/*
 * Reacts to a click on an astrologer card. It reads the adapter's list at the position fixed when
 * the card was bound and passes a field-by-field copy of that entry to AstrologerDetails under the
 * extra "astro-list". It then logs a "mca_click" analytics event and sends a MoEngage "Consultancy
 * Selection Action" event. That event carries the astrologer's name, the user name and the English
 * app name.
 */
package consultancy.astrologer;

import android.content.Intent;
import android.view.View;

import app.analytics.AnalyticsHelper;
import app.util.AppUtils;
import app.dispatch.EventPayload;

import com.alvorio.dailyhoroscope.view.consultancy.activity.AstrologerDetails;
import com.alvorio.dailyhoroscope.view.consultancy.model.AstrologerModel;
import com.alvorio.horoscope.malayalam.R;
import com.moe.pushlibrary.MoEHelper;

public class AstrologerItemClickListener implements View.OnClickListener{

    public final AstrologerAdapter adapter;
    public final int position;

    /**
     * This constructor initializes the instance of {@link AstrologerAdapter} from the outer class
     * and initialized to the local astrologerAdapter of the current class.
     * @param adapter  initializes {@link AstrologerAdapter} to local variable astrologerAdapter
     * @param position initializes int to local variable position
     */
    public AstrologerItemClickListener(AstrologerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * Opens {@link AstrologerDetails} for the selected astrologer and tracks the selection.
     *
     * @param v the clicked view
     */
    @Override
    public void onClick(View v) {
        Intent i = new Intent(adapter.context, AstrologerDetails.class);
        // The list is read at click time. If the list has shrunk since binding and position is
        // past its end, get throws IndexOutOfBoundsException before any activity starts. The
        // constructor arguments must stay in the AstrologerModel parameter order.
        i.putExtra("astro-list",
                new AstrologerModel(adapter.astrologers.get(position).id,
                        adapter.astrologers.get(position).code,
                        adapter.astrologers.get(position).title,
                        adapter.astrologers.get(position).name,
                        adapter.astrologers.get(position).description,
                        adapter.astrologers.get(position).imageUrl,
                        adapter.astrologers.get(position).experience,
                        adapter.astrologers.get(position).expertiseList,
                        adapter.astrologers.get(position).rating,
                        adapter.astrologers.get(position).price,
                        adapter.astrologers.get(position).languages,
                        adapter.astrologers.get(position).status,
                        adapter.astrologers.get(position).gender,
                        adapter.astrologers.get(position).location,
                        adapter.astrologers.get(position).expertiseLabel,
                        adapter.astrologers.get(position).availability));
        // The activity is started before the tracking calls, so a failure in analytics or MoEngage
        // cannot stop the navigation request.
        adapter.context.startActivity(i);
        // Both names go to AnalyticsHelper.logEvent together with the "mca_click" event.
        String[] eventNames = {"select_astrologer", "tab_consultancy"};
        AnalyticsHelper.logEvent(adapter.context, "mca_click", eventNames);
        String astrologerName = adapter.astrologers.get(position).name;
        EventPayload eventAttributes = new EventPayload();
        eventAttributes.addAttribute("Astrologer Name", astrologerName);
        eventAttributes.addAttribute("User Name", AppUtils.getUserName(adapter.context));
        // The English app name string resource tags the event, whatever the device language is.
        eventAttributes.addAttribute("Application Name", adapter.context.getResources().getString(
                R.string.app_name_english));
        MoEHelper.getInstance(adapter.context).trackEvent("Consultancy Selection Action",eventAttributes);
    }
}
