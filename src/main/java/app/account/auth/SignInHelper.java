/*
 * Runs the Google sign-in against Firebase and the follow-up user requests to the app server.
 * signInWithGoogle tries to link the Google credential to the current Firebase user. A successful
 * link updates the Firebase profile and ends in requestUserUpdate, while a failed link signs in
 * with the credential and ends in requestUserMerge. Both requests carry the email and the Firebase
 * instance token. Their handlers report success through the shared callback and close the dialog
 * through dismissDialog, and a merge reply is also written into the local user table by
 * storeUserProfiles.
 */
package app.account.auth;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.analytics.AnalyticsHelper;
import app.content.DailyHoroscopeDatabase;
import app.model2.NotificationRecord;
import app.util.AppState;
import app.util.AppUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Google/Firebase sign-in flow and the matching user requests to the server.
 */
public class SignInHelper {

    /**
     * Passed to addOnCompleteListener, which scopes the Firebase listeners to this activity. It
     * also serves as the context for the server requests.
     */
    public AppCompatActivity activity;
    /**
     * Receives "Success" once the server accepts an update or merge. Failures never reach it; they
     * only close the dialog.
     */
    public AuthCallback callback;

    public interface AuthCallback {
        void onResult(String result);
    }

    public SignInHelper(AuthCallback callback, AppCompatActivity activity) {
        this.activity = activity;
        this.callback = callback;
    }

    /** Links the Google sign-in account's credential to the current Firebase user. */
    public void signInWithGoogle(final GoogleSignInAccount account, final ProgressDialog dialog) {
        // Only the ID token is used to build the credential; the access-token argument is null.
        String idToken = account.getIdToken();
        AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
        // A Firebase user must already be signed in. With none, requireNonNull throws
        // NullPointerException before any network call.
        FirebaseUser user = Objects.requireNonNull(FirebaseAuth.getInstance().getCurrentUser());
        Preconditions.checkNotNull(credential);
        user.linkWithCredential(credential)
                .addOnCompleteListener(activity, new GoogleSignInListener(this, account, dialog, credential));
    }

    /**
     * Saves the email and sends a USER-UPDATE request to the server.
     */
    public static void requestUserUpdate(final SignInHelper helper, final String email,
                                         final ProgressDialog dialog) {
        // The email is stored locally before the request is sent, so it stays stored even if the
        // server call fails.
        AppUtils.saveEmail(helper.activity, email);
        HashMap<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("registration_token", FirebaseInstanceId.getInstance().getToken());
        // The rt value is the md5Hash of the request name. USER-UPDATE and USER-MERGE differ only
        // here and in the response handler.
        params.put("rt", AppUtils.md5Hash("USER-UPDATE"));
        new HoroscopeFetcher(new UserUpdateResponseHandler(helper, dialog, email), helper.activity)
                .fetchHoroscope(helper.activity, params);
    }

    /**
     * Saves the email and sends a USER-MERGE request to the server.
     */
    public static void requestUserMerge(final SignInHelper helper, final String email,
                                        final Context context, final ProgressDialog dialog) {

        AppUtils.saveEmail(context, email);
        HashMap<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("registration_token", FirebaseInstanceId.getInstance().getToken());
        params.put("rt", AppUtils.md5Hash("USER-MERGE"));
        new HoroscopeFetcher(new MergeResponseHandler(helper, context, dialog, email), helper.activity)
                .fetchHoroscope(helper.activity, params);
    }

    /** Stores the server user id and replaces the local user profiles with those in the response. */
    public static void storeUserProfiles(final SignInHelper helper, final String response,
                                         final Context context) {
        try {
            // Nothing is stored unless the reply has error 0. Missing keys or a malformed reply
            // throw, and the catch at the end of the method handles them.
            JSONObject json = new JSONObject(response);
            if (json.getInt("error") == 0) {
                String userid = json.getString("userid");
                AppUtils.saveServerUserId(context, userid);
                AnalyticsHelper.logEvent(context, "mca_general", new String[]{
                        "google_signin", "api", "email_id", userid});

                if (json.has("profiles")) {
                    if (!json.getString("profiles").equals("null") &&
                            !json.getString("profiles").isEmpty() ||
                            json.getString("profiles").equals("")) {
                        JSONArray profiles = json.getJSONArray("profiles");
                        DailyHoroscopeDatabase dailyHoroscopeDatabase =
                                new DailyHoroscopeDatabase(context);
                        SQLiteDatabase database = dailyHoroscopeDatabase.getWritableDatabase();
                        // All existing local profiles are deleted before the new ones are
                        // inserted. An exception part way through the loop therefore leaves only
                        // the profiles inserted so far.
                        database.execSQL("delete from User_table");
                        database.close();
                        for (int i = 0; i < profiles.length(); i++) {
                            profiles.length();
                            // Each array element is itself a JSON string. It is parsed on its own
                            // and also kept whole as userPlaceJson.
                            String profileData = (String) profiles.get(i);
                            JSONObject profile = new JSONObject(profileData);
                            String language = AppState.languageTag;
                            String dob = profile.getString("dob");
                            String tob = profile.getString("tob");
                            NotificationRecord saveIntoUserTable = new NotificationRecord();
                            saveIntoUserTable.userName = profile.getString("name");
                            saveIntoUserTable.userDob = dob;
                            saveIntoUserTable.userPlace = profile.getString("place_name");
                            saveIntoUserTable.userTob = tob;
                            saveIntoUserTable.userLang = language;
                            // The profile's gender goes into defaultValue and chartStyle into
                            // time. The language comes from AppState, not from the server reply.
                            saveIntoUserTable.defaultValue = profile.getString("gender");
                            saveIntoUserTable.time = profile.getString("chartStyle");
                            saveIntoUserTable.userPlaceJson = profileData;
                            long nInsertUser = dailyHoroscopeDatabase.insertUser(saveIntoUserTable);
                            // A nonzero row id from insertUser becomes the record's timestamp
                            // before the record is saved to preferences.
                            if (nInsertUser != 0) {
                                saveIntoUserTable.timestamp = nInsertUser;
                                AppUtils.saveUserPreferences(context, saveIntoUserTable);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Dismisses the dialog if it is showing. */
    public static void dismissDialog(SignInHelper signInHelper, ProgressDialog dialog) {
        try {
            // A null dialog is ignored, and any exception thrown by dismiss is caught and printed.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
