/*
 * Reads every stored profile from DailyHoroscopeDatabase off the UI thread, then on the UI thread
 * publishes the list to CouplesMatchingFragment's static profileList and the fragment's
 * allProfiles. loadMore picks a just-added profile; otherwise sourceType "3" restores a saved
 * self/partner pair.
 */
package app.horoscope.ui.prediction;

import android.os.AsyncTask;

import app.content.DailyHoroscopeDatabase;
import app.model2.NotificationRecord;
import app.util.AppConstants;

import java.util.ArrayList;
import java.util.List;

public class ProfileLoadTask extends AsyncTask<Void, Void, List<NotificationRecord>> {
    public final CouplesMatchingFragment fragment;
    public final boolean loadMore;
    public List<NotificationRecord> records;

    public ProfileLoadTask(CouplesMatchingFragment couplesMatchingFragment, boolean loadMore) {
        fragment = couplesMatchingFragment;
        this.loadMore = loadMore;
    }

    @Override
    public List<NotificationRecord> doInBackground(Void... params) {
        return new DailyHoroscopeDatabase(fragment.context).getAllUsers();
    }

    @Override
    public void onPostExecute(List<NotificationRecord> list) {
        super.onPostExecute(list);
        // Any exception, such as an index text that does not parse or lies past the list end, ends
        // the method silently and skips the remaining assignments.
        try {
            records = new ArrayList<>();
            CouplesMatchingFragment.profileList = new ArrayList();
            records = list;
            CouplesMatchingFragment.profileList = list;
            if (loadMore) {
                // a newly added profile is the last one in the list
                if (records != null && records.size() > 1 && fragment.isMenuVisible && records.size() > fragment.allProfiles.size()) {
                    NotificationRecord lastRecord = records.get(records.size() - 1);
                    CouplesMatchingFragment.selectProfile(fragment, lastRecord);
                    fragment.allProfiles = records;
                }
            } else if (CouplesMatchingFragment.sourceType.equals("3") && !fragment.selfProfileIndexText.equals("")) {
                AppConstants.pendingText = "Self";
                NotificationRecord selfRecord = records.get(Integer.parseInt(fragment.selfProfileIndexText));
                CouplesMatchingFragment.selectProfile(fragment, selfRecord);
                AppConstants.pendingText = "Partner";
                NotificationRecord partnerRecord = records.get(Integer.parseInt(fragment.partnerProfileIndexText));
                if (!selfRecord.defaultValue.equals(partnerRecord.defaultValue)) {
                    CouplesMatchingFragment.selectProfile(fragment, partnerRecord);
                } else {
                    CouplesMatchingFragment.selectProfile(fragment, null);
                }
                fragment.allProfiles = records;
            } else {
                fragment.allProfiles = records;
            }
        } catch (Exception ignored) {
        }
    }
}
