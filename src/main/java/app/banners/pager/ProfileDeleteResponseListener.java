/*
 * Receives the server's reply to a profile delete. On status "0" it removes the profile from
 * User_table. If that profile was the current one, it sets refresh flags, makes another profile
 * the default and disables notifications; it then drops the profile from UserListAll. Any other
 * status, or a body that is not JSON, shows a failure toast. Both callbacks dismiss the progress
 * dialog that ConfirmDeleteProfileListener opened, and each onResponse logs an analytics event.
 */
package app.banners.pager;

import android.database.sqlite.SQLiteDatabase;
import app.prefs.Prefs;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.alvorio.dailyhoroscope.view.prediction.useractivity.UserListAll;
import com.alvorio.horoscope.malayalam.R;

import app.account.auth.ResponseListener;
import app.analytics.AnalyticsHelper;
import app.content.DailyHoroscopeDatabase;
import app.model2.NotificationRecord;
import app.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileDeleteResponseListener implements ResponseListener {

    public final ProfileAdapter adapter;
    public final long userId;
    public final int position;

    public ProfileDeleteResponseListener(ProfileAdapter adapter, long userId, int position) {
        this.adapter = adapter;
        this.userId = userId;
        this.position = position;
    }

    @Override
    public void onError(VolleyError error) {
        // The error toast appears only while the progress dialog is still showing.
        if(adapter.progressDialog != null && adapter.progressDialog.isShowing()) {
            adapter.progressDialog.dismiss();
            Toast.makeText(adapter.context, "Couldn't delete profile. Please try again"
                    , Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResponse(String response) {
        if(adapter.progressDialog != null && adapter.progressDialog.isShowing()) {
            adapter.progressDialog.dismiss();
        }

        // A null body skips parsing and shows no toast, but the analytics event below is still
        // logged.
        if (null != response) {
            try {
                JSONObject jsObj = new JSONObject(response);

                // A missing status key throws JSONException and leads to the same failure toast as
                // a nonzero status.
                if (jsObj.getString("status").equals("0")) {
                    Toast.makeText(adapter.context, adapter.context.getResources()
                            .getString(R.string.profile_delete_success), Toast.LENGTH_SHORT).show();

                    DailyHoroscopeDatabase db = new DailyHoroscopeDatabase(adapter.context);

                    SQLiteDatabase sqldb = db.getWritableDatabase();
                    // userId is the profile's timestamp, matched against the table's userId
                    // column.
                    sqldb.delete("User_table", "userId = ?", new String[]{String.valueOf(userId)});
                    sqldb.close();

                    // the deleted profile was the current one: refresh and pick a new default
                    if ((userId == AppUtils.getCurrentUser(adapter.context).timestamp)) {
                        Prefs.putBoolean(adapter.context, "isEditedDefaultProfile", true);

                        Prefs.putBoolean(adapter.context, "shouldRefreshHoroscope", true);
                        Prefs.putBoolean(adapter.context, "shouldRefreshCareer", true);
                        Prefs.putBoolean(adapter.context, "shouldRefreshWealth", true);

                        // the first profile that is not being deleted becomes the default
                        int defaultProfileIndex = position == 0 ? 1 : 0;
                        // Must run before removeProfileAt, because defaultProfileIndex refers to
                        // the list as it was before the deletion.
                        AppUtils.saveUserPreferences(adapter.context, UserListAll.profiles.get(defaultProfileIndex));

                        NotificationRecord.disableNotifications(adapter.context);
                    }

                    // Removal comes last so every index used above still refers to the unchanged
                    // list.
                    UserListAll.removeProfileAt(position);

                } else {
                    Toast.makeText(adapter.context, adapter.context.getResources()
                            .getString(R.string.profile_delete_failed), Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                Toast.makeText(adapter.context, adapter.context.getResources()
                        .getString(R.string.profile_delete_failed), Toast.LENGTH_SHORT).show();
            }
        }

        AnalyticsHelper.logEvent(adapter.context, "mca_set",
                new String[]{
                        "profile",
                        "scr_my_profiles",
                        "none",
                        "delete"
                });
    }
}
