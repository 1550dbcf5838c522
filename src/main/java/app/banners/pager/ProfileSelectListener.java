/*
 * Applies a profile picked in the matching bottom sheet. It reloads the full profile from the
 * database by timestamp, stores it on the fragment as the self or partner profile and refreshes
 * that view. It then records the index in CouplesMatchingFragment's static fields and dismisses
 * the sheet; every path ends in a dismiss.
 */
package app.banners.pager;

import android.view.View;

import app.content.DailyHoroscopeDatabase;
import app.horoscope.ui.prediction.CouplesMatchingFragment;

public class ProfileSelectListener implements View.OnClickListener {
    public final ProfileSelectAdapter adapter;
    public final int position;

    public ProfileSelectListener(ProfileSelectAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.mode != 0) {
            adapter.fragment.partnerProfile = new DailyHoroscopeDatabase(adapter.fragment.context).getUserProfile(adapter.profiles.get(position).timestamp);
            adapter.fragment.updatePartnerView();
            // The partner index is the position in the fragment's profileList with the same
            // timestamp; if nothing matches, the old index is kept and the sheet still closes.
            int j = 0;
            while (j < CouplesMatchingFragment.profileList.size()) {
                if (CouplesMatchingFragment.profileList.get(j).timestamp == adapter.profiles.get(position).timestamp) {
                    CouplesMatchingFragment.partnerProfileIndex = String.valueOf(j);
                    adapter.bottomSheet.dismiss();
                    return;
                }


                j++;
            }
            adapter.bottomSheet.dismiss();
        } else {
            adapter.fragment.selfProfile = new DailyHoroscopeDatabase(adapter.fragment.context).getUserProfile(adapter.profiles.get(position).timestamp);
            adapter.fragment.updateSelfView();
            // The self index is taken straight from this adapter's position, with no lookup in
            // profileList.
            CouplesMatchingFragment.selfProfileIndex = String.valueOf(position);
            adapter.bottomSheet.dismiss();
            return;
        }

    }
}
