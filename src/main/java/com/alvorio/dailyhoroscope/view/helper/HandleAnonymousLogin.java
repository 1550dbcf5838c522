/*
 * Signs a Google account into Firebase on top of the current Firebase user and syncs the result
 * with the app's server. getGoogleAccount opens the Google sign-in screen. With the returned
 * account, linkWithCredentials tries to attach it to the current user; on success the
 * LinkCredentialsListener and ProfileUpdateListener chain ends in updateUserEmail. If linking
 * fails, mergeWithAccounts signs in with the credential instead, mergeUserEmail asks the server to
 * merge, and parseJson replaces the local profiles. Both server paths save the server user ID,
 * dismiss the dialog and then call handleNavigation, which resumes the action named in
 * AppConstants.cachedHoroscope.
 */
package com.alvorio.dailyhoroscope.view.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.annotation.Keep;
import androidx.appcompat.app.AppCompatActivity;

import app.content.DailyHoroscopeDatabase;
import app.account.auth.ApiRequester;
import app.account.auth.ResponseListener;
import app.analytics.AnalyticsHelper;
import app.analytics.AnalyticsTracker;
import app.horoscope.career.CareerFragment;
import app.horoscope.career.IndepthFragment;
import app.horoscope.career.WealthFragment;
import app.horoscope.ui.prediction.CouplesMatchingFragment;
import app.horoscope.ui.prediction.PredictionFragment;
import app.model2.NotificationRecord;
import app.util.AppConstants;
import app.util.AppState;
import app.util.AppUtils;
import app.util.ProfileSaver;
import app.util.PurchaseHistoryTask;
import app.webview.LoginScreenState;
import app.webview.OtpLoginFragment;
import app.webview.RegisterFragment;

import com.android.volley.VolleyError;
import com.alvorio.dailyhoroscope.view.compatibility.CompatabilityProfileSelection;
import com.alvorio.dailyhoroscope.view.consultancy.activity.StartConsultation;
import com.alvorio.dailyhoroscope.view.prediction.activity.FeaturesActivity;
import com.alvorio.horoscope.malayalam.R;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.iid.FirebaseInstanceId;
import com.moe.pushlibrary.MoEHelper;

import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

@Keep
public class HandleAnonymousLogin {
    /**
     * user, inputJson and userData are read only by handleNavigation when type is null, where they
     * go to ProfileSaver.saveProfile under the "anonymous" tag; the other two constructors leave
     * them null.
     */
    public NotificationRecord user;
    public String inputJson;
    public Hashtable<String, String> userData;

    public HandleAnonymousLogin(NotificationRecord user, String inputJson, Hashtable<String, String> userData) {
        this.user = user;
        this.inputJson = inputJson;
        this.userData = userData;
    }

    public HandleAnonymousLogin() {
    }

    public HandleAnonymousLogin(Context context) {
    }

    /**
     * Starts the Google sign-in screen, and the caller's onActivityResult receives the account
     * under request code 9001. context must be an Activity, or the cast below throws
     * ClassCastException.
     */
    public void getGoogleAccount(Context context, ProgressDialog progressDialog) {
        // The ID token requested here is what linkWithCredentials later turns into a Firebase
        // credential; without requestIdToken, getIdToken on the account would return null.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build();

        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        Intent intent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        Activity activity = (Activity) context;

        // A dialog is built only when none is passed in; Back can cancel it, but a touch outside
        // it cannot.
        if (progressDialog ==null){
            progressDialog = new ProgressDialog(context);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(true);
            progressDialog.setMessage(context.getString(R.string.please_wait_google_sync));
        }

        if (!progressDialog.isShowing())
            progressDialog.show();

        activity.startActivityForResult(intent, 9001);
    }

    /**
     * Runs after a successful server sync, and always starts PurchaseHistoryTask first. Then type
     * picks one of three branches: any non-null value other than "consultancy_purchase" resumes
     * the pending action named in AppConstants.cachedHoroscope, "consultancy_purchase" restores
     * the saved consultation, and null saves this object's profile fields.
     */
    private void handleNavigation(String type, String horoName, String requestedLagna, Context context, ProgressDialog progressDialog) {
        // execute runs the task in the background and nothing here waits for it, so the navigation
        // below goes ahead at once.
        AsyncTask<Void, Void, Void> purchaseHistoryTask = new PurchaseHistoryTask(context);
        purchaseHistoryTask.execute();

        if (type != null && !type.equals("consultancy_purchase")) {
            // Each case clears cachedHoroscope before acting, so a pending action is attempted
            // once even if its call then throws; a value that matches no case is left in place.
            switch (AppConstants.cachedHoroscope) {
                case "TodayContent":
                    AppConstants.cachedHoroscope = "";
                    // Each action runs inside try, so any exception it raises is only printed and
                    // the switch still breaks normally.
                    try {
                        dismissProgress(progressDialog);

                        PredictionFragment.newInstance("", "").retryLoad();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case "Findastroreg":
                    AppConstants.cachedHoroscope = "";
                    try {
                        dismissProgress(progressDialog);

                        // RegisterFragment.instance is a static reference; if it is null,
                        // requireContext throws and the catch below prints it.
                        RegisterFragment registerFragment = RegisterFragment.instance;
                        if(AppUtils.isNetworkConnected(registerFragment.requireContext())){
                            if (FirebaseAuth.getInstance().getCurrentUser() != null)
                                FirebaseAuth.getInstance().getCurrentUser().isAnonymous();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case "TodayContentSigninCheck":
                    AppConstants.cachedHoroscope = "";
                    try {
                        dismissProgress(progressDialog);

                        PredictionFragment predictionFragment = PredictionFragment.newInstance("", "");
                        if (predictionFragment != null) {
                            throw null;
                        }
                        throw null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case "careerHoroscope":
                    AppConstants.cachedHoroscope = "";
                    try {
                        dismissProgress(progressDialog);

                        CareerFragment.getInstance("", "").startPurchase();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "wealthHoroscope":
                    AppConstants.cachedHoroscope = "";
                    try {
                        dismissProgress(progressDialog);

                        WealthFragment.getInstance("", "").requestPricing();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "Indepth":
                    AppConstants.cachedHoroscope = "";
                    try {
                        dismissProgress(progressDialog);

                        IndepthFragment.getInstance("", "").requestPricing();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case "Compatibility":
                    AppConstants.cachedHoroscope = "";
                    try {
                        dismissProgress(progressDialog);
                        ((CompatabilityProfileSelection) context).submitCompatibility();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case "compatibilityProfileAdd":
                    AppConstants.cachedHoroscope = "";
                    // Opens profile selection with from=userAdd. This case has no try and no
                    // dismiss of its own; both callers shown dismiss the dialog just before
                    // calling handleNavigation.
                    Intent compatabilityIntent = new Intent(context, CompatabilityProfileSelection.class);
                    compatabilityIntent.putExtra("from", "userAdd");
                    context.startActivity(compatabilityIntent);
                    break;

                case "matchingProfileAdd":
                    AppConstants.cachedHoroscope = "";
                    try {
                        dismissProgress(progressDialog);
                        CouplesMatchingFragment.instance.reloadProfiles();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case "Features":
                    AppConstants.cachedHoroscope = "";
                    try {
                        dismissProgress(progressDialog);
                        FeaturesActivity.OpenConfirmProfilePage();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case "Findastrologin":
                    AppConstants.cachedHoroscope = "";
                    try {
                        dismissProgress(progressDialog);
                        // The login screen message is cleared while the lock on
                        // OtpLoginFragment.companion is held, so it can't interleave with other
                        // code synchronized on that object.
                        synchronized (OtpLoginFragment.companion) {
                            LoginScreenState.setMessage("");
                        }
                        throw null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } else if (type != null) {
            StartConsultation.restoreSavedConsultation();
        } else {
            // A null type means no pending sign-in action. The profile passed to the
            // three-argument constructor is saved with the "anonymous" tag and an empty Bundle.
            ProfileSaver saver = new ProfileSaver(context);
            saver.saveProfile(user, inputJson, userData, "anonymous", new Bundle());
        }
    }


    /**
     * Fallback used when linking fails. It signs in directly with the Google credential, which
     * makes that account the current Firebase user, and then merges on the server by email. The
     * listener is tied to the activity, so the Tasks library drops it when the activity stops. A
     * failed sign-in only dismisses the dialog.
     */
    final void mergeWithAccounts(AuthCredential credential, AppCompatActivity activity, String type,
                           String horoName, String requestedLagna, ProgressDialog progressDialog) {
        FirebaseAuth.getInstance().signInWithCredential(credential)
                .addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // The email sent to the server comes from the newly signed-in Firebase
                            // user, not from the GoogleSignInAccount.
                            FirebaseUser user = task.getResult().getUser();
                            mergeUserEmail(user.getEmail(), activity, type, horoName, requestedLagna, progressDialog);
                        } else
                            dismissProgress(progressDialog);
                    }
                });

    }

    /**
     * Asks the server to merge the signed-in email and return the account's profiles. The email is
     * saved locally before the request, so it is kept even if the request fails. A Volley error,
     * or an "error" value other than 0, only dismisses the dialog.
     */
    private void mergeUserEmail(String email, Context context, String type, String horoName, String requestedLagna, ProgressDialog progressDialog) {

        AppUtils.saveEmail(context, email);

        HashMap<String, String> params = new HashMap<>();

        params.put("email", email);
        params.put("registration_token", FirebaseInstanceId.getInstance().getToken());

        // rt is the only parameter that differs from updateUserEmail's request: the MD5 of
        // "USER-MERGE" here, of "USER-UPDATE" there.
        params.put("rt", AppUtils.md5Hash("USER-MERGE"));

        ApiRequester apiRequester = new ApiRequester(new ResponseListener() {
            @Override
            public void onResponse(String response) {
                if (response != null) {

                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        // getInt throws if "error" is missing or not a number; that lands in the
                        // catch below, which dismisses the dialog.
                        if (jsonObject.getInt("error") == 0) {

                            // The stored server ID is read before the next lines overwrite it, so
                            // the comparison further down sees the previous ID.
                            String serverId = AppUtils.getServerUserId(context);
                            String userId = jsonObject.getString("userid");

                            AppUtils.saveServerUserId(context, userId);

                            // parseJson parses the same response again, saves the user ID again
                            // and rebuilds the local profiles. It catches its own exceptions, so a
                            // bad profile list does not stop the navigation below.
                            parseJson(response, context);

                            // The dialog is dismissed before handleNavigation, so the dismiss
                            // calls inside it find nothing showing and do nothing.
                            dismissProgress(progressDialog);
                            handleNavigation(type, horoName, requestedLagna, context, progressDialog);

                            AnalyticsTracker analyticsTracker = null;
                            analyticsTracker.trackLogin(context, "", type, "Google Sign-In");
                            boolean isLoggedIn = AppUtils.isLoggedIn();
                            MoEHelper moEHelper = MoEHelper.getInstance(context);
                            moEHelper.setUserAttribute("Login",isLoggedIn);

                            if (!userId.equals(serverId)) {
                                analyticsTracker.setAlias2(context, userId);
                            }

                        } else {
                            dismissProgress(progressDialog);
                        }
                    } catch (Exception e) {
                        dismissProgress(progressDialog);
                    }

                } else {
                    // A null response is retried with the same arguments, with no limit, while the
                    // device reports a network connection.
                    if (AppUtils.isNetworkConnected(context))
                        mergeUserEmail(email, context, type, horoName, requestedLagna, progressDialog);
                }
            }

            @Override
            public void onError(VolleyError error) {
                dismissProgress(progressDialog);
            }
        });

        apiRequester.request(context, "https://api.company.example/service/appcontroller.php", params);
    }

    /**
     * Does nothing for a null or hidden dialog, and prints any exception from dismiss instead of
     * throwing, so callbacks can call it more than once.
     */
    final void dismissProgress(ProgressDialog progressDialog) {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a successful merge response. It saves the server user ID, sets the analytics alias
     * to it, logs a google_signin event, and rebuilds User_table from the "profiles" array. Any
     * failure, such as a missing key or a malformed profile, is caught and printed, and profiles
     * inserted before it stay.
     */
    private void parseJson(String result, Context context) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getInt("error") == 0) {
                String userId = jsonObject.getString("userid");
                AppUtils.saveServerUserId(context, userId);

                // The alias is read back from storage just after saving, so it matches the ID that
                // was stored.
                AnalyticsTracker.setAlias2(context, AppUtils.getServerUserId(context));
                AnalyticsHelper.logEvent(context, "mca_general", new String[]{"google_signin", "api", "email_id", userId});

                if (jsonObject.has("profiles")) {
                    // The test passes for every string except "null": a non-empty value passes the
                    // first half and "" passes the second. For "", getJSONArray then throws, and
                    // the outer catch prints it before any row is deleted.
                    if ((!jsonObject.getString("profiles").equals("null") && !jsonObject.getString("profiles").isEmpty())
                            || (jsonObject.getString("profiles").equals(""))) {
                        JSONArray profiles = jsonObject.getJSONArray("profiles");


                        DailyHoroscopeDatabase databaseHelper = new DailyHoroscopeDatabase(context);
                        SQLiteDatabase db = databaseHelper.getWritableDatabase();

                        // All existing rows are deleted first, so after a full run the table holds
                        // only the server's profiles; an empty array leaves it empty.
                        db.execSQL("delete from " + "User_table");
                        db.close();

                        for (int i = 0; i < profiles.length(); i++) {
                            profiles.length();

                            // Each element must be a JSON string that holds a profile object; any
                            // other element type throws ClassCastException and ends the loop,
                            // keeping the profiles inserted so far.
                            String json = (String) profiles.get(i);
                            JSONObject object = new JSONObject(json);

                            // Every profile gets the app's current language tag, not a value from
                            // the server.
                            String language = AppState.languageTag;
                            // The server's chartStyle is stored in the record's time field.
                            String time = object.getString("chartStyle");
                            String defaultValue = "";
                            // The gender codes M and F become Male and Female; any other value is
                            // stored as it is, e.g. "Other" stays "Other".
                            if (object.getString("gender").equals("M")) {
                                defaultValue = "Male";
                            } else if (object.getString("gender").equals("F")) {
                                defaultValue = "Female";
                            } else {
                                defaultValue = object.getString("gender");
                            }

                            String timeOfBirth = object.getString("tob");
                            String dateOfBirth = object.getString("dob");
                            NotificationRecord notificationRecord = new NotificationRecord();
                            notificationRecord.userName = object.getString("name");
                            notificationRecord.userDob = dateOfBirth;
                            notificationRecord.userPlace = object.getString("place_name");
                            notificationRecord.userTob = timeOfBirth;
                            notificationRecord.userLang = language;
                            notificationRecord.defaultValue = defaultValue;
                            notificationRecord.time = time;
                            // The whole profile JSON string is kept next to the parsed fields.
                            notificationRecord.userPlaceJson = json;

                            // A nonzero row ID from insertUser becomes the record's timestamp
                            // before the record goes to saveUserPreferences; a zero result skips
                            // that step.
                            long l = databaseHelper.insertUser(notificationRecord);
                            if (l != 0) {
                                notificationRecord.timestamp = l;
                                AppUtils.saveUserPreferences(context, notificationRecord);
                            }
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Final sync after a successful link and profile update. Unlike mergeUserEmail it sends
     * "USER-UPDATE" and does not touch local profiles. Like it, it dismisses the dialog before
     * navigating. A null response is retried the same way.
     */
    final void updateUserEmail(String email, Context context, String type, String horoName, String requestedLagna, ProgressDialog progressDialog) {
        AppUtils.saveEmail(context, email);

        HashMap<String, String> params = new HashMap<>();

        params.put("email", email);
        params.put("registration_token", FirebaseInstanceId.getInstance().getToken());

        params.put("rt", AppUtils.md5Hash("USER-UPDATE"));

        ApiRequester apiRequester = new ApiRequester(new ResponseListener() {
            @Override
            public void onResponse(String response) {
                if (response != null) {

                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        if (jsonObject.getInt("error") == 0) {

                            String userId = jsonObject.getString("userid");

                            AppUtils.saveServerUserId(context, userId);

                            dismissProgress(progressDialog);
                            handleNavigation(type, horoName, requestedLagna, context, progressDialog);

                        } else {
                            dismissProgress(progressDialog);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dismissProgress(progressDialog);
                    }

                } else {
                    if (AppUtils.isNetworkConnected(context))
                        updateUserEmail(email, context, type, horoName, requestedLagna, progressDialog);
                }
            }

            @Override
            public void onError(VolleyError error) {
                dismissProgress(progressDialog);
            }
        });

        apiRequester.request(context, "https://api.company.example/service/appcontroller.php", params);
    }

    /**
     * Attaches the Google account to the current Firebase user, so that user keeps its ID. The
     * LinkCredentialsListener carries every argument on: success goes on to the profile update,
     * failure to mergeWithAccounts.
     */
    public void linkWithCredentials(GoogleSignInAccount account,  AppCompatActivity activity,
                                           String type, String horoName, String requestedLagna, ProgressDialog progressDialog) {
        // The ID token exists because getGoogleAccount asked for it; the access token is passed as
        // null.
        AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);

        // A Firebase user must already be signed in, or the linkWithCredential call below throws
        // NullPointerException.
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        // Fails at once with NullPointerException if no credential was built.
        Preconditions.checkNotNull(credential);
        currentUser.linkWithCredential(credential)
                .addOnCompleteListener(activity, new LinkCredentialsListener(this, account, activity, type, horoName, requestedLagna, progressDialog, credential));
    }
}
