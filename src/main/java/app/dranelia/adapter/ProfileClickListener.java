/*
 * Handles a tap on a profile row. It loads the full user record for that profile's timestamp from
 * DailyHoroscopeDatabase and stores it in DraneliaFragment's static self or partner slot, chosen
 * by the adapter's mode. It then asks the fragment to refresh the matching view and closes the
 * dialog.
 */
package app.dranelia.adapter;

import android.view.View;

import app.content.DailyHoroscopeDatabase;
import app.horoscope.ui.prediction.DraneliaFragment;

public class ProfileClickListener
        implements View.OnClickListener {
    public final int position;
    public final ProfileAdapter adapter;

    public ProfileClickListener(ProfileAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.mode == 0) {
            DraneliaFragment.selfProfile = new DailyHoroscopeDatabase(DraneliaFragment.appContext).getUser(adapter.profiles.get(position).timestamp);
            adapter.selectionFragment.refreshProfileViews();
        } else {
            DraneliaFragment.partnerProfile = new DailyHoroscopeDatabase(DraneliaFragment.appContext).getUser(adapter.profiles.get(position).timestamp);
            adapter.selectionFragment.updatePartnerView();
        }
        // The sheet is dismissed only after the refresh call, so an exception there leaves it
        // open.
        adapter.dialog.dismiss();
    }
}
