/*
 * Reads the profile list from getAllUsers on a background thread and, back on the main thread,
 * updates the fragment's loaded profiles. When the load follows the add-profile flow, the newest
 * record goes into the self or partner slot named by AppConstants.pendingText, which is then
 * reset.
 */
package app.horoscope.ui.prediction;

import android.os.AsyncTask;

import app.content.DailyHoroscopeDatabase;
import app.model2.NotificationRecord;
import app.util.AppConstants;

import java.util.ArrayList;
import java.util.List;

public class DraneliaLoadTask extends AsyncTask<Void, Void, List<NotificationRecord>> {

    public final DraneliaFragment fragment;
    public final boolean fromPickButton;
    public List<NotificationRecord> details;

    public DraneliaLoadTask(DraneliaFragment fragment, boolean fromPickButton) {
        this.fragment = fragment;
        this.fromPickButton = fromPickButton;
    }

    @Override
    public List<NotificationRecord> doInBackground(Void... voids) {
        // A new database helper is built on each run from the fragment's static application
        // context.
        DailyHoroscopeDatabase database = new DailyHoroscopeDatabase(DraneliaFragment.appContext);
        return database.getAllUsers();
    }

    @Override
    public void onPostExecute(List<NotificationRecord> users) {
        super.onPostExecute(users);
        details = new ArrayList<>();

        details = users;

        if (fromPickButton) {
            // Only a list that grew past the loaded one counts as a new profile: with 2 loaded and
            // 3 returned, index 2 is taken. An unchanged count leaves both slots, pendingText and
            // loadedProfiles untouched.
            if (users != null
                    && users.size() > 1
                    && fragment.menuVisible
                    && details.size() > fragment.loadedProfiles.size()) {
                // The newest profile fills the slot chosen in the gender dialog
                int index = details.size() - 1;
                NotificationRecord last = details.get(index);
                String pending = AppConstants.pendingText;
                if (pending != null && pending.equals("Self")) {
                    DraneliaFragment.selfProfile = last;
                    fragment.refreshProfileViews();
                } else if (pending != null && !pending.equals("")) {
                    DraneliaFragment.partnerProfile = last;
                    fragment.updatePartnerView();
                }
                // Reset after one use so that a later reload does not assign a slot again. An
                // empty or null pendingText assigns nothing.
                AppConstants.pendingText = "";
                fragment.loadedProfiles = details;
            }
        } else {
            fragment.loadedProfiles = users;
        }
    }
}
