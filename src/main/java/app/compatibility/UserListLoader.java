/*
 * Loads every saved user record off the main thread and hands the records to
 * CompatabilityProfileSelection. doInBackground opens DailyHoroscopeDatabase, stores one
 * getAllUsers result through setProfiles and returns a second one. onPostExecute, on the main
 * thread, replaces activity.userList with the returned list. When the activity's intent has the
 * extra from equal to userAdd, the last record is used to fill the user fields.
 */
package app.compatibility;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import app.content.DailyHoroscopeDatabase;
import app.model2.NotificationRecord;

import com.alvorio.dailyhoroscope.view.compatibility.CompatabilityProfileSelection;

import java.util.ArrayList;
import java.util.List;

public final class UserListLoader extends AsyncTask<Void, Void, List<? extends NotificationRecord>> {
    public final CompatabilityProfileSelection activity;
    public final Context context;

    public UserListLoader(CompatabilityProfileSelection activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public List<NotificationRecord> doInBackground(Void[] p0) {
        DailyHoroscopeDatabase db = new DailyHoroscopeDatabase(context);
        // activity.profiles and the returned list come from two separate getAllUsers calls. They
        // are different list objects.
        activity.setProfiles(db.getAllUsers());
        List<NotificationRecord>list = db.getAllUsers();
        return list;
    }

    @Override
    public void onPostExecute(List<? extends NotificationRecord> tasks) {
        super.onPostExecute(tasks);
        ArrayList<NotificationRecord> arrayList = activity.userList;
        // The previous list object is emptied before the field is pointed at the new list, so any
        // other holder of the old list now sees it empty.
        arrayList.clear();
        activity.userList = (ArrayList)tasks;
        if (activity.getIntent() != null) {
            Intent intent = activity.getIntent();
            Bundle bundle = intent.getExtras();
            // Both the from key and its value userAdd are required; any other launch leaves the
            // fields untouched.
            if (bundle != null && (bundle.containsKey("from") && "userAdd".equals(bundle.getString("from")))) {
                ArrayList<NotificationRecord> arrayList1 = activity.userList;
                int count = arrayList1.size();
                // At least two records are required. With three records, lastindex is 2 and the
                // third record returned is passed on; with only one record, nothing is filled.
                if (count > 1) {
                    int lastindex = (count - 1);
                    ArrayList<NotificationRecord> arrayList2 = activity.userList;
                    Object object = arrayList2.get(lastindex);
                    NotificationRecord mainsend = (NotificationRecord)object;
                    String str = mainsend.defaultValue;
                    activity.fillUserFields(mainsend, str);
                }
            }
        }
    }
}
