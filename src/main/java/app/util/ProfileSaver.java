/*
 * Saves a new user profile: saveProfile builds a NotificationRecord from a field table, serializes
 * it, logs an analytics event and posts it to the API. On a non-null response the record is
 * inserted into the local database, and the hosting activity is routed onward and finished. The
 * fields hold the state the anonymous response listener reads back, so the Context must be an
 * Activity. LocationSaveTask separately applies place details for a key and coordinates on a
 * background thread.
 */
package app.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.alvorio.dailyhoroscope.MyApplication;
import com.alvorio.dailyhoroscope.view.LauncherActivity;
import com.alvorio.dailyhoroscope.view.compatibility.CompatabilityProfileSelection;
import com.alvorio.dailyhoroscope.view.prediction.useractivity.UserAddNew;
import com.alvorio.dailyhoroscope.view.prediction.useractivity.UserListAll;
import com.alvorio.horoscope.malayalam.R;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.account.auth.ApiRequester;
import app.account.auth.ResponseListener;
import app.content.DailyHoroscopeDatabase;
import app.model2.NotificationRecord;

import java.util.HashMap;
import java.util.Hashtable;

public class ProfileSaver {

    /**
     * Serialized request payload; after a successful response it is also stored as the record's
     * userPlaceJson.
     */
    public String profileData = "";
    public NotificationRecord profile;
    public Bundle extras;
    public Context context;

    public DialogCallback listener;
    public ProfileSaver(Context context){
        this.context = context;
    }

    /**
     * The record is always rebuilt from userProfileHashTable, so the profile and profileData
     * arguments are replaced before use. from and extras decide where the user goes after a
     * successful save.
     */
    public void saveProfile(NotificationRecord profile, String profileData, Hashtable<String, String> userProfileHashTable, final String from, Bundle extras) {
        this.profile = profile;
        this.profileData = profileData;
        this.extras = extras;
        String user_dob = userProfileHashTable.get("dob");
        // Time of birth is changed to 24-hour form before it is stored and logged.
        String user_tob = AppUtils.formatTime24Hour(userProfileHashTable.get("tob"));

        this.profile = new NotificationRecord();
        this.profile.userName = userProfileHashTable.get("name");
        this.profile.userDob = user_dob;
        this.profile.userPlace = userProfileHashTable.get("pob");
        this.profile.userTob = user_tob;
        this.profile.userLang = userProfileHashTable.get("language");
        // Fields are mapped as the code has them: gender goes into defaultValue and
        // horoscope_style into time.
        this.profile.defaultValue = userProfileHashTable.get("gender");
        this.profile.time = userProfileHashTable.get("horoscope_style");

        this.profileData = AppUtils.buildHoroscopeRequest(this.profile);

        // A null or empty payload skips the network call and only shows a toast.
        if (this.profileData != null && !this.profileData.equals("")) {
            Bundle eventParams = new Bundle();
            eventParams.putString("user_name", userProfileHashTable.get("name"));
            eventParams.putString("user_dob", user_dob);
            eventParams.putString("place_of_birth", userProfileHashTable.get("pob"));
            eventParams.putString("time_of_birth", user_tob);
            eventParams.putString("gender", userProfileHashTable.get("gender"));
            FirebaseAnalytics.getInstance(context).logEvent("new_user_addition", eventParams);

            HashMap<String, String> paramMap = new HashMap<>();
            paramMap.put("input", this.profileData);
            paramMap.put("rt", AppUtils.md5Hash("ADD-PROFILE"));
            ApiRequester apiRequester = new ApiRequester(new ResponseListener() {

                @Override
                public void onResponse(String response) {

                    // Only a null response counts as failure; any non-null string takes the save
                    // path.
                    if (response != null) {
                        UserAddNew.dismissProgressDialog();
                        ProfileSaver.this.profile.userPlaceJson = ProfileSaver.this.profileData;
                        // insertUser returning 0 is treated as a failed insert; any other value
                        // becomes the record's timestamp.
                        long timeStamp = new DailyHoroscopeDatabase(context).insertUser(ProfileSaver.this.profile);

                        Activity act = (Activity) context;
                        // Even on a failed insert the code below still finishes the activity after
                        // the toast.
                        if (timeStamp == 0){
                            Toast.makeText(context, context.getString(R.string.network_error), Toast.LENGTH_LONG).show();
                        } else {
                            ProfileSaver.this.profile.timestamp = timeStamp;

                            // Routing order matters: the static requestContext 1005 wins over the
                            // launching intent's PICK_PROFILE extra, which wins over from, which
                            // wins over AppConstants.cachedHoroscope.
                            if (UserAddNew.requestContext == 1005) {
                                Intent intent = new Intent();
                                intent.putExtra("CONTEXT", 1005);

                                if (ProfileSaver.this.extras != null) {
                                    intent.putExtras(ProfileSaver.this.extras);
                                }

                                // The caller that started this screen for a result gets CONTEXT
                                // 1005 plus the original extras, delivered when the activity
                                // finishes below.
                                act.setResult(Activity.RESULT_OK, intent);
                            } else if (((Activity) context).getIntent() != null && ((Activity) context).getIntent().hasExtra("PICK_PROFILE") && ((Activity) context).getIntent().getIntExtra("PICK_PROFILE", 0) == 1005) {
                                // An anonymous save makes the new profile the active one before
                                // the list screen opens.
                                if(from.equals("anonymous")){
                                    AppUtils.clearChartData(context);
                                    AppUtils.saveUserPreferences(context, ProfileSaver.this.profile);
                                }

                                Intent launchIntent = new Intent(context, UserListAll.class);
                                launchIntent.putExtra("from", "googleSync");
                                act.startActivity(launchIntent);

                            } else {


                                // from is compared case-sensitively, so compatibility and Matching
                                // must match exactly.
                                if (from.equals("compatibility")) {
                                    Intent intent = new Intent(context, CompatabilityProfileSelection.class);
                                    intent.putExtra("from", "userAdd");
                                    act.startActivity(intent);

                                } else if (from.equals("Matching")) {
                                    act.finish();
                                } else if (AppConstants.cachedHoroscope.equals("compatibilityProfileAdd")) {
                                    AppConstants.cachedHoroscope = "";
                                    Intent intent = new Intent(context, CompatabilityProfileSelection.class);
                                    intent.putExtra("from", "userAdd");
                                    act.startActivity(intent);

                                } else if (AppConstants.cachedHoroscope.equals("matchingProfileAdd")) {
                                    AppConstants.cachedHoroscope = "";
                                    act.finish();
                                }
                                else {

                                    // Default route: the new profile becomes active, chart data is
                                    // cleared, and LauncherActivity opens with from set to ADD.
                                    AppUtils.clearChartData(context);
                                    AppUtils.saveUserPreferences(context, ProfileSaver.this.profile);
                                    Intent intent = new Intent(context, LauncherActivity.class);
                                    if (ProfileSaver.this.extras != null)
                                        intent.putExtras(ProfileSaver.this.extras);
                                    intent.putExtra("from", "ADD");
                                    act.startActivity(intent);
                                }
                            }
                        }

                        // Runs for every non-null response, whichever route was taken, so the
                        // adding screen always closes.
                        act.finish();
                        act.overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);

                    }else{
                        Toast.makeText(context, "Unable to save, Please try again", Toast.LENGTH_LONG).show();
                        // Retry the save while the network is available
                        if(AppUtils.isNetworkConnected(context)){
                            if(ProfileSaver.this.extras == null){
                                ProfileSaver.this.extras = new Bundle();
                            }
                            // Retrying calls saveProfile again with the same table and from, which
                            // rebuilds the record and sends a fresh request; the code keeps no
                            // retry count.
                            saveProfile(ProfileSaver.this.profile, ProfileSaver.this.profileData, userProfileHashTable, from, ProfileSaver.this.extras);

                        }
                    }



                }

                @Override
                public void onError(VolleyError error) {
                    // An error only dismisses the dialog: there is no toast, no retry, and the
                    // activity stays open.
                    UserAddNew.dismissProgressDialog();
                }
            });

            apiRequester.request(context, "https://api.service-host.example/app/appcontroller.php", paramMap);

        } else {
            // The progress dialog is dismissed here only when MyApplication.debugMode is set; the
            // toast shows in every case.
            if (MyApplication.debugMode) {
                if (UserAddNew.progressDialog != null && UserAddNew.progressDialog.isShowing())
                    try { UserAddNew.progressDialog.dismiss(); } catch (IllegalArgumentException ex) { ex.printStackTrace(); }
            }
            Toast.makeText(context, "Unable to save, Please try again", Toast.LENGTH_LONG).show();
        }
    }

    public ProfileSaver(Context context, DialogCallback listener) {
        this.listener = listener;
        this.context = context;
    }

    /**
     * Raw AsyncTask: doInBackground runs applyPlaceDetails off the main thread and returns success
     * even if that call threw.
     */
    public static class LocationSaveTask extends AsyncTask {

        public String key;
        public Context context;
        public LatLng location;
        public ProgressDialog progressDialog;

        public LocationSaveTask(String key, LatLng location, Context context, ProgressDialog progressDialog) {
            this.key = key;
            this.context = context;
            this.location = location;
            this.progressDialog = progressDialog;
        }

        @Override
        public Object doInBackground(Object[] objects) {
            // Work is done only when key is non-empty and location is non-null.
            if (key != null && !key.equals(""))
                if (location != null && !location.equals(""))
                    try {
                        AppUtils.applyPlaceDetails(key, location, context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            return "success";
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute((String) result);

            // The dialog is dismissed only in debug mode. Dismissing can throw
            // IllegalArgumentException when the dialog's window is already detached, for example
            // after its activity has gone, and the catch absorbs it.
            if (MyApplication.debugMode) {
                if (progressDialog != null && progressDialog.isShowing())
                    try { progressDialog.dismiss(); } catch (IllegalArgumentException e) { e.printStackTrace(); }
            }
        }
    }
}
