/*
 * Collects a new birth profile (name, gender, date, time and place of birth, chart style) and
 * passes it to ProfileSaver once the device has a server user id. When no id is stored, onCreate
 * signs in anonymously with Firebase and then calls registerEmail, and the server's JSON reply
 * supplies the id. A place is picked through SolarPlacesActivity or the Places autocomplete
 * overlay, and its coordinates are then resolved to a timezone before a save can use them. Form
 * values and both progress dialogs sit in static fields that the listeners and helper classes
 * share. MyApplication.isActivityVisible is set in onResume and cleared in onPause, and it gates
 * most dialog calls.
 */
package com.alvorio.dailyhoroscope.view.prediction.useractivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;

import app.content.DailyHoroscopeDatabase;
import app.dialogs.GoogleAccountLinkDialog;
import app.account.auth.ApiRequester;
import app.account.auth.ResponseListener;
import app.picker.DatePickerSpinnerDialog;
import app.picker.TimePickerDialog2;
import app.model2.NotificationRecord;
import app.analytics.AnalyticsHelper;
import app.analytics.AnalyticsTracker;
import app.ui.activity.BaseActivity;
import app.ui.user.callbacks.AnonymousLoginClickListener;
import app.ui.user.callbacks.GeocodeResponseListener;
import app.util.AppConstants;
import app.util.AppState;
import app.util.AppUtils;
import app.util.DialogCallback;
import app.util.ProfileSaver;
import app.prefs.Prefs;
import app.dispatch.EventPayload;

import com.android.volley.VolleyError;
import com.alvorio.dailyhoroscope.MyApplication;
import com.alvorio.dailyhoroscope.data.customDatePicker.DatePicker;
import com.alvorio.dailyhoroscope.data.customDatePicker.TimePicker;
import com.alvorio.dailyhoroscope.view.compatibility.CompatabilityProfileSelection;
import com.alvorio.dailyhoroscope.view.helper.HandleAnonymousLogin;
import com.alvorio.dailyhoroscope.view.prediction.activity.SolarPlacesActivity;
import com.alvorio.horoscope.malayalam.R;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.iid.FirebaseInstanceId;
import com.moe.pushlibrary.MoEHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAddNew extends BaseActivity implements GoogleApiClient.OnConnectionFailedListener, DialogCallback, View.OnClickListener, DatePickerSpinnerDialog.DatePickerListener {

    /**
     * Form values are static, so every UserAddNew instance shares them and they outlive any single
     * instance. The text watchers and submitBirthDetails overwrite them, and buildUserParams then
     * reads them.
     */
    public static String userName;
    public static String dateOfBirth;
    public static String timeOfBirth;
    public static String placeOfBirth;
    public static String language = "Eng";
    /**
     * Replaced by onAccepted, showProgressDialog and startFirebaseSignIn. The dismiss helpers act
     * on whichever instance the field holds at that moment.
     */
    public static ProgressDialog progressDialog;
    public static ProgressDialog googleSyncDialog;
    /**
     * Set from the int extra "CONTEXT", with 0 when the extra is absent.
     */
    public static int requestContext;
    /**
     * Being static, an earlier launch's value is kept unless the new intent carries a "from"
     * extra.
     */
    public static String fromScreen = "userAdd";
    /**
     * Style code "0" to "3", kept equal to the style spinner position by its selection listener.
     */
    public static String horoscopeStyle = "0";
    public static String gender;
    /**
     * Set by handlePlaceSelected from the "lat,lng" string of the chosen place.
     */
    public static LatLng birthLatLng;
    public static ProfileSaver profileSaver;
    public static NotificationRecord userProfile;
    public static String selectedPlace = "";
    public static String selectedPlaceId = "";
    public TextInputEditText nameField;
    public TextInputEditText dobField;
    public TextInputEditText tobField;
    public TextInputEditText placeField;
    public Button saveButton;
    public AppCompatSpinner styleSpinner;
    public AppCompatSpinner genderSpinner;
    public DailyHoroscopeDatabase localProfileDb;
    public FirebaseAnalytics analytics;
    public FirebaseAuth firebaseAuth;
    /**
     * Counts failed anonymous sign-ins, so startFirebaseSignIn retries by itself only after the
     * first failure.
     */
    public int authFailureCount = 0;
    /**
     * Request code for SolarPlacesActivity. onActivityResult also handles 11, the autocomplete
     * overlay, and 9001, the Google sign-in result.
     */
    public int placeRequestCode = 101;
    public String userEmail = "";
    public HandleAnonymousLogin anonymousLogin;
    /**
     * Replaced in onAccepted by getIntent().getExtras(), which is null when the activity is
     * launched without extras.
     */
    public Bundle intentExtras = new Bundle();
    /**
     * Set when Save is pressed before a server user id exists. registerEmail's success path then
     * calls submitBirthDetails again.
     */
    public boolean signInPending = false;

    /**
     * Static bridge that lets code holding only an activity reference dismiss the shared progress
     * dialog.
     */
    public static void hideProgressFor(UserAddNew upActivity) {
        upActivity.hideProgressDialog();
    }

    /**
     * Static, so other classes holding the shared progressDialog can close it. The dismiss is
     * skipped when the activity is not visible or the dialog is already hidden.
     */
    public static void dismissProgressDialog() {
        try {
            // This activity sets MyApplication.isActivityVisible true in onResume and false in onPause. Dialog
            // calls gated on it are skipped while the activity is paused.
            if (MyApplication.isActivityVisible) {
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        } catch (IllegalArgumentException ex) {
            // Dismissing a dialog whose window is no longer attached throws
            // IllegalArgumentException. It is only logged here.
            ex.printStackTrace();
        }
    }

    /**
     * Instance version of dismissProgressDialog with the same visibility gate, but it catches any
     * exception.
     */
    public final void hideProgressDialog() {
        if (MyApplication.isActivityVisible) {
            if (progressDialog != null && progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The first dialog gets the cancel settings. ProgressDialog.show then builds and shows a
     * second, cancelable dialog that replaces it in the field.
     */
    public static void showProgressDialog(Context context) {
        try {
            // If MyApplication.isActivityVisible is false, progressDialog ends up as a new dialog that is never
            // shown rather than null. Later dismiss calls then see isShowing false and do nothing.
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);

            if (MyApplication.isActivityVisible) {
                if (progressDialog != null && !progressDialog.isShowing())
                    progressDialog = ProgressDialog.show(context, null, context.getResources().getString(R.string.please_wait), false, true);
            }
        } catch (Exception e) {
            // The dialog is optional; failures to show it are ignored
        }


    }

    /**
     * Not gated on visibility, so callers check MyApplication.isActivityVisible first, as
     * onActivityResult does.
     */
    public static void showGoogleSyncDialog(Context context) {
        googleSyncDialog = new ProgressDialog(context);
        googleSyncDialog = ProgressDialog.show(context, null, context.getResources().getString(R.string.please_wait_google_sync), false, true);
        googleSyncDialog.setCancelable(true);
        googleSyncDialog.setCanceledOnTouchOutside(false);
        googleSyncDialog.show();
    }

    /**
     * Registers this device with the server, and the reply supplies the server user id. The params
     * hold the email only when it is non-empty, the Firebase instance-id token, and "rt" as an MD5
     * hash of a fixed tag.
     */
    public void registerEmail(final String email) {
        HashMap<String, String> params = new HashMap<>();

        if (email != null && !email.isEmpty())
            params.put("email", email);

        // getToken returns null until a token has been issued, and the null is then stored in the
        // params as is.
        String regId = FirebaseInstanceId.getInstance().getToken();
        params.put("registration_token", regId);
        String rt = "REG-USER";
        params.put("rt", AppUtils.md5Hash(rt));

        new ApiRequester(new ResponseListener() {
            @Override
            public void onResponse(String response) {
                dismissProgressDialog();
                // A non-null reply is parsed by upresult. If a save was waiting on sign-in, the
                // form is submitted again now that the id may be stored.
                if (response != null) {
                    upresult(response);
                    if (signInPending)
                        submitBirthDetails();
                } else {
                    // A null reply while connected sends the same request again. With no network
                    // the chain stops and the id stays empty.
                    if (AppUtils.isNetworkConnected(UserAddNew.this)) {
                        registerEmail(email);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                // On a network error only the dialog is closed. signInPending stays set, so a
                // later Save goes back into the sign-in path.
                dismissProgressDialog();
            }
        }).request(this, "https://apps.example/horo-app/appcontroller.php", params);
    }

    /**
     * Reads "userid" from the reply and stores it as the server user id, then sets the
     * "moengageuserid" pref and passes the id to the analytics tracker. A reply that is not JSON,
     * or lacks "userid", throws JSONException and stores nothing, so the id stays empty.
     */
    private void upresult(String response) {
        try {
            JSONObject userObject = new JSONObject(response);
            Bundle emailDbBundle = new Bundle();
            emailDbBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "email_received_db");
            analytics.logEvent("email_received_db", emailDbBundle);
            AnalyticsHelper.logEvent(this, "mca_set", new String[]{"profie", "scr_my_profiles", "none", "add"});
            //Moengage user id check
            String moeMail = userObject.getString("userid");
            // The stored id is what onCreate and submitBirthDetails test for emptiness to decide
            // whether to sign in first.
            AppUtils.saveServerUserId(this, moeMail);
            Prefs.putBoolean(getApplicationContext(), "moengageuserid", true);
            AnalyticsTracker.setUniqueId2(this, moeMail);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Order matters here: the views are bound before initListeners dereferences them, and sign-in
     * starts only after that.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.user_add_new);
        // Kept in a static field so the dialog callbacks and handlePlaceSelected, through
        // profileSaver.context, can reach the saver.
        ProfileSaver saver = new ProfileSaver(this, this);
        profileSaver = saver;
        // The saver's listener callback runs at once. initListeners below uses nameField,
        // styleSpinner and the other views that onAccepted assigns, so they must be bound before
        // it runs.
        saver.listener.onAccepted();
        initListeners();
        firebaseAuth = FirebaseAuth.getInstance();
        AppUtils.initPlaces(this);
        // An empty server id means the device has not registered. Online it triggers anonymous
        // sign-in and then registerEmail. Offline it only shows a snackbar, and a later Save asks
        // for sign-in again.
        if (AppUtils.getServerUserId(this).equals("")) {
            if (AppUtils.isNetworkConnected(this)) {
                startFirebaseSignIn();
            } else {
                AppUtils.showNoInternetSnackbar(this, saveButton);
            }
        }
    }

    /**
     * Binds the views, creates fresh dialogs, reads the "from" extra, sets up the toolbar, caches
     * the saved profiles and fills both spinners.
     */
    @Override
    public void onAccepted() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        nameField = (TextInputEditText) findViewById(R.id.user_name);
        dobField = (TextInputEditText) findViewById(R.id.user_dob);
        tobField = (TextInputEditText) findViewById(R.id.user_time);
        placeField = (TextInputEditText) findViewById(R.id.user_place);
        saveButton = (Button) findViewById(R.id.save);
        genderSpinner = (AppCompatSpinner) findViewById(R.id.sp_user_gender);
        styleSpinner = (AppCompatSpinner) findViewById(R.id.user_horo_style);

        // Gives both static dialog fields non-null instances tied to this activity before any
        // dismiss call reaches them.
        progressDialog = new ProgressDialog(this);
        googleSyncDialog = new ProgressDialog(this);
        dobField.setOnClickListener(this);
        tobField.setOnClickListener(this);
        placeField.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        analytics = FirebaseAnalytics.getInstance(this);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.birth_details));
        }
        Intent uintent = getIntent();
        Bundle extras = uintent.getExtras();
        intentExtras = extras;
        // Without extras, fromScreen keeps its previous static value, which is "userAdd" on a
        // first launch.
        if (intentExtras != null) {
            if (intentExtras.containsKey("from"))
                fromScreen = intentExtras.getString("from", "userAdd");
        }

        // A "start" launch gets no back arrow. Otherwise the arrow clears the cached horoscope and
        // finishes with the same animation as onBackPressed.
        if (!fromScreen.equals("start")) {
            toolbar.setNavigationIcon(R.drawable.backarrow);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppConstants.cachedHoroscope = "";
                    finish();
                    overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
                }
            });
        }

        // language stays "Eng" unless AppState holds a non-empty tag.
        if (AppState.languageTag != null && !AppState.languageTag.equals(""))
            language = AppState.languageTag;

        requestContext = uintent.getIntExtra("CONTEXT", 0);
        anonymousLogin = new HandleAnonymousLogin();
        localProfileDb = new DailyHoroscopeDatabase(this);
        // Caches the saved profiles. submitBirthDetails uses their count to decide whether the
        // anonymous account must be linked before a further save.
        UserListAll.profiles = localProfileDb.getAllUsers();

        horoscopeStyle = getResources().getString(R.string.default_horoscope_style);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.chartstyles, R.layout.horoscope_style_spinner_text_view);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        styleSpinner.setAdapter(adapter);

        //gender spinner initialization
        ArrayList<String> genderList = AppUtils.getGenderOptions(this);
        ArrayAdapter<String> genderSpAdapter = new ArrayAdapter<String>(this,
               R.layout.horoscope_style_spinner_text_view, genderList);
        genderSpAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        genderSpinner.setAdapter(genderSpAdapter);

        // The default style resource is used as a spinner index. A non-numeric value is only
        // logged, and the spinner keeps its initial selection.
        try {
            styleSpinner.setSelection(Integer.parseInt(horoscopeStyle));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRejected() {
        finish();
    }

    /**
     * Both spinner listeners write the shared statics. Each text watcher runs after every edit,
     * copies the field into its static, and shows an error toast where the value is blank or still
     * the placeholder.
     */
    public void initListeners() {
        styleSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {

                        // Positions 0 to 3 map to "0" to "3". A fifth entry in the chartstyles
                        // array would index past this array.
                        String[] horoscopeStyleInt = new String[]{
                                "0", "1", "2", "3"};
                        horoscopeStyle = horoscopeStyleInt[position];

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });
        genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the item's display text. submitBirthDetails compares that text with the
                // select_gender prompt and with any required gender.
                gender = genderSpinner.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                gender = getResources().getString(R.string.select_gender);
            }
        });


        nameField.addTextChangedListener(new TextWatcher(){

            // Runs on every keystroke, so clearing the last character shows name_error at once.
            // Non-empty text that fails AppUtils.isValidName shows the validation message instead.
            public void afterTextChanged(Editable s) {
                    if (nameField != null && nameField.getText() != null
                            && !nameField.getText().toString().equals("")) {
                        String currentText = nameField.getText().toString();
                        if (!AppUtils.isValidName(currentText)){
                            AppUtils.showCustomToast(UserAddNew.this, nameField, getResources().getString(R.string.name_validation_message));
                            nameField.requestFocus();
                        }
                    } else {
                        AppUtils.showCustomToast(UserAddNew.this, nameField, getResources().getString(R.string.name_error));
                        nameField.requestFocus();
                    }



            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });

        dobField.addTextChangedListener(new TextWatcher(){

            public void afterTextChanged(Editable s) {
                // Text equal to the date placeholder counts as blank. This also fires when onClick
                // resets the field after a parse failure.
                dateOfBirth = Objects.requireNonNull(dobField.getText()).toString();
                if (dateOfBirth.equals(getResources().getString(R.string.date_of_birth))) {
                    dateOfBirth = "";

                    AppUtils.showCustomToast(UserAddNew.this, dobField, getResources().getString(R.string.dob_error));
                    dobField.requestFocus();
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });

        tobField.addTextChangedListener(new TextWatcher(){

            public void afterTextChanged(Editable s) {
                timeOfBirth = Objects.requireNonNull(tobField.getText()).toString();
                if (timeOfBirth.equals(getResources().getString(R.string.time_of_birth))) {
                    timeOfBirth = "";
                    AppUtils.showCustomToast(UserAddNew.this, tobField, getResources().getString(R.string.tob_error));
                    tobField.requestFocus();
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });

        placeField.addTextChangedListener(new TextWatcher(){

            public void afterTextChanged(Editable s) {
                placeOfBirth = (Objects.requireNonNull(placeField.getText())).toString();
                // The place placeholder becomes an empty string without any toast.
                // submitBirthDetails reports it later as pob_error.
                if (placeOfBirth.equals(getResources().getString(R.string.place_of_birth))) {
                    placeOfBirth = "";
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });
    }

    // Picks the horoscope style that fits the region of the chosen place
    public final void showDatePickerFromPlace(String place) {
        // The chosen address is matched by substring, and the first branch that matches wins. For
        // example, "Kochi, Kerala, India" contains ", Kerala" and selects position 3, while an
        // address matching no listed region selects 1. setSelection fires the style listener,
        // which updates horoscopeStyle to match.
        try {
            if (place.contains(", Kerala")) {
                styleSpinner.setSelection(3);
            } else if (place.contains(", Tamil Nadu") || place
                    .contains(", Karnataka") || place.contains(", Andhra Pradesh") || place.contains(", Telangana")) {

                styleSpinner.setSelection(0);
            } else if (place.contains(", Sikkim") || place.contains(", Odisha") || place.contains(", West Bengal") || place.contains(", Assam")) {
                styleSpinner.setSelection(2);
            } else {
                styleSpinner.setSelection(1);
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onBackPressed() {
        // The cached horoscope is cleared on every route. The target then depends on where the
        // form was opened from.
        super.onBackPressed();
        AppConstants.cachedHoroscope = "";
        switch (fromScreen) {
            case "start":
                android.os.Process.killProcess(android.os.Process.myPid());
                Intent startIntent = new Intent(Intent.ACTION_MAIN);
                startIntent.addCategory(Intent.CATEGORY_HOME);
                startActivity(startIntent);
                finish();
                overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
                break;

            // "compatibility" goes back to profile selection, "Matching" just finishes, and any
            // other origin opens UserListAll with from=ADD.
            case "compatibility":
                Intent intent = new Intent(this, CompatabilityProfileSelection.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
                break;
            case "Matching":
                finish();
                overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
                break;
            default:
                intent = new Intent(this, UserListAll.class);
                intent.putExtra("from", "ADD");
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated, so returning true shows an empty options menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // The time field opens the custom time picker, the date field the date picker, the place
        // field the place search, and Save runs the validation path.
        switch (v.getId()) {
            case R.id.user_time:
                showPicker(v);
                break;
            case R.id.user_dob:
                // A blank or placeholder date opens the picker at AppUtils.showDatePicker(1999, 0,
                // 1). Otherwise the current text seeds the picker, and a parse failure resets the
                // field to its placeholder.
                if (dobField.getText().toString()
                        .equals(this.getResources().getString(
                                R.string.date_of_birth))
                        || dobField.getText().toString().equals("")) {
                    AppUtils.showDatePicker(1999, 0, 1, this);
                } else {
                    try {
                        AppUtils.showDatePickerFromString(dobField.getText().toString(), this);
                    } catch (Exception ex) {
                        dobField.setText(this.getResources().getString(R.string.date_of_birth));
                    }

                }
                break;
            case R.id.user_place: {
                if (AppUtils.isNetworkConnected(this)) {
                    // Disabled so a second tap cannot launch another search. onActivityResult
                    // enables it again at its end, whatever the request code.
                    placeField.setEnabled(false);
                     startActivityForResult(new Intent(this, SolarPlacesActivity.class), placeRequestCode);
                } else {
                    AppUtils.showNoInternetSnackbar(this, v);
                }
            }
            break;
            case R.id.save:
                submitBirthDetails();
                break;
            default:
                break;
        }

    }

    /**
     * Reads the form into the statics and checks the fields in order: name, gender, required
     * gender, date, time, place. Only the first failing check shows a toast and takes focus. A
     * valid form then goes to account linking, the duplicate-name prompt, a direct save, or
     * sign-in.
     */
    public final void submitBirthDetails() {
        // The cached list is preferred. The database is read only when the cache is null.
        int profileCount = 0;
        if (UserListAll.profiles != null)
            profileCount = UserListAll.profiles.size();
        else
            profileCount = localProfileDb.getAllUsers().size();

        userName = nameField.getText().toString().trim();
        dateOfBirth = dobField.getText().toString();
        timeOfBirth = tobField.getText().toString();
        placeOfBirth = placeField.getText().toString();
        gender = genderSpinner.getSelectedItem().toString();
        String requiredGender = "";
        // A required gender is read from the "required" extra only when the form was opened from
        // "compatibility" or "Matching".
        if (intentExtras != null) {
            if (fromScreen.equals("compatibility") && intentExtras.containsKey("required")) {
                requiredGender = intentExtras.getString("required", "");
            } else if (fromScreen.equals("Matching") && intentExtras.containsKey("required")) {
                requiredGender = intentExtras.getString("required", "");
            }
        }

        // Names shorter than two characters after trimming are rejected before the pattern check.
        if (!(userName.length() >= 2)) {

            AppUtils.showCustomToast(this, nameField, getResources().getString(R.string.name_error));
            nameField.requestFocus();
        } else if(!AppUtils.isValidName(userName)){
            AppUtils.showCustomToast(this, nameField, getResources().getString(R.string.name_validation_message));
            nameField.requestFocus();
        } else if (gender.equals(getResources().getString(R.string.select_gender)) || gender.equals("")) {
            AppUtils.showCustomToast(this, genderSpinner, getResources().getString(R.string.select_gender_text));
            genderSpinner.requestFocus();
        } else if (!requiredGender.equals("") && !gender.equals(requiredGender)) {
            AppUtils.showCustomToast(this, genderSpinner, String.format(getResources().
                    getString(R.string.select_correct_gender_text), requiredGender));
            genderSpinner.requestFocus();
            genderSpinner.setSelection(0);
        } else if (dateOfBirth.equals(this.getResources().getString(R.string.date_of_birth)) || dateOfBirth.equals("")) {
            AppUtils.showCustomToast(this, dobField, getResources().getString(R.string.dob_error));
            dobField.requestFocus();

        } else if (timeOfBirth.equals(this.getResources().getString(R.string.time_of_birth)) || timeOfBirth.equals("")) {
            AppUtils.showCustomToast(this, tobField, getResources().getString(R.string.tob_error));
            tobField.requestFocus();

        } else if (placeOfBirth.equals(getResources().getString(R.string.place_of_birth)) || placeOfBirth.equals("")) {
            AppUtils.showCustomToast(this, placeField, getResources().getString(R.string.pob_error));
            placeField.requestFocus();

        } else {
            // With at least one saved profile and an anonymous Firebase user, the save is handed
            // to the account-link dialog. AnonymousLoginClickListener receives the params, and no
            // save happens here.
            if (profileCount > 0 &&
                    (FirebaseAuth.getInstance().getCurrentUser() != null) && (FirebaseAuth.getInstance().getCurrentUser().isAnonymous())) {

                // Built after the statics were assigned above, so the params reflect the form as
                // validated.
                final Hashtable<String, String> userParams = buildUserParams();

                final GoogleAccountLinkDialog customDialog = new GoogleAccountLinkDialog(UserAddNew.this, getString(R.string.account_link_user_add), null);
                customDialog.show();
                customDialog.setButtonText(getString(R.string.btn_text_continue));
                customDialog.setTitleText(getString(R.string.link_account_title));
                customDialog.setCanceledOnTouchOutside(true);

                final AnonymousLoginClickListener bttnOkListener = new AnonymousLoginClickListener(this, null, "", userParams, customDialog);


                if (customDialog.readButton != null) {
                    customDialog.readButton.setOnClickListener(bttnOkListener);
                }
            } else {
                AnalyticsTracker.trackButtonAction(this, "Save and continue", "Add first profile", "Home page(Your today)", "N/A");
                final String userN = userName;
                SQLiteOpenHelper mSqliteOpenHelper = localProfileDb;

                final String[] columnsArray = new String[]{"userName", "userDob", "userTob", "userGender", "userLang", "userPlace", "userPlaceJson",
                        "userDailyHoro", "userHoroscope", "userHoroscopeStyle"};
                // A row in User_table whose userName equals the trimmed name counts as a
                // duplicate. The cursor and database are closed before any dialog opens.
                boolean isExisting = false;
                SQLiteDatabase db1 = mSqliteOpenHelper.getWritableDatabase();
                String selection1 = "userName=?";
                Cursor cursor1 = db1.query("User_table", columnsArray, selection1, new String[]{String.valueOf(userN)}, null, null, null, null);
                if (cursor1.getCount() != 0) {
                    isExisting = true;
                    cursor1.close();
                    db1.close();
                } else {
                    cursor1.close();
                    db1.close();
                }

                if (isExisting) {

                    final AlertDialog.Builder userNameExistsDialog = new AlertDialog.Builder(UserAddNew.this) {
                    };
                    String titleMsg = getResources().getString(R.string.profile_name_exists, userName);
                    userNameExistsDialog.setMessage(titleMsg);
                    // "Change name" only closes the dialog so the user can edit the name. "No
                    // thanks" saves anyway under the duplicate name.
                    userNameExistsDialog.setPositiveButton(getResources().getString(R.string.change_name), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Auto Dismiss when clicked
                            dialog.dismiss();
                        }
                    });
                    userNameExistsDialog.setNegativeButton(getResources().getString(R.string.no_thanks), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // This path needs a network. Offline, nothing is saved and only a
                            // snackbar appears.
                            if (AppUtils.isNetworkConnected(UserAddNew.this)) {
                                if (MyApplication.isActivityVisible)
                                    showProgressDialog(UserAddNew.this);
                                profileSaver.saveProfile(null, "", buildUserParams(), fromScreen, intentExtras);
                            } else {
                                AppUtils.showNoInternetSnackbar(UserAddNew.this, saveButton);
                            }

                            dialog.dismiss();
                        }
                    });


                    userNameExistsDialog.show();
                } else {

                    // A stored server id allows the save. Without one, the user is told to pick an
                    // account, and when online signInPending makes registerEmail's success call
                    // this method again.
                    if (!AppUtils.getServerUserId(this).equals("")) {

                        if (AppUtils.isNetworkConnected(this)) {
                            showProgressDialog(this);
                            profileSaver.saveProfile(null, "", buildUserParams(), fromScreen, intentExtras);
                            AnalyticsTracker.trackProfileScreen(getApplicationContext(), "Add New User", getLocalClassName(), null);
                        } else {
                            dismissProgressDialog();
                            AppUtils.showNoInternetSnackbar(this, saveButton);
                        }
                    } else {

                        Toast.makeText(this, getString(R.string.select_account), Toast.LENGTH_LONG).show();
                        if (AppUtils.isNetworkConnected(this)) {
                            signInPending = true;
                            startFirebaseSignIn();
                        }
                    }

                }

            }
        }
        // Logged after every click, including ones that failed validation.
        AnalyticsHelper.logEvent(this, "mca_click", new String[]{"add", "scr_birth_details"});
    }

    /**
     * Shows a progress dialog, without the visibility gate, and starts anonymous sign-in. On
     * success it stores the email, usually empty for an anonymous user, under "emailId" and
     * registers the device. On failure it retries once: with the count at 0 it retries and becomes
     * 1, and a second failure sees 1 < 1 false and stops.
     */
    public final void startFirebaseSignIn() {
        String message = getString(R.string.please_wait);
        progressDialog = new ProgressDialog(this);

        progressDialog = ProgressDialog.show(this, null, message, false, true);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);

        firebaseAuth = FirebaseAuth.getInstance();

        Task<AuthResult> signInTask = firebaseAuth.signInAnonymously();

        signInTask.addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    Bundle loginCompletedBundle = new Bundle();
                    loginCompletedBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "google_signup_SKIP");
                    analytics.logEvent("google_signup_SKIP", loginCompletedBundle);
                    FirebaseUser user = firebaseAuth.getCurrentUser();
                    if (user != null) {
                        if (user.getEmail() != null && !user.getEmail().isEmpty())
                            userEmail = firebaseAuth.getCurrentUser().getEmail();
                    }
                    // The email is stored even when empty, so "emailId" holds "" for an anonymous
                    // user.
                    SharedPreferences.Editor editor = getSharedPreferences("AppSettings", MODE_PRIVATE).edit();
                    editor.putString("emailId", userEmail);
                    editor.apply();
                    registerEmail(userEmail);

                } else {
                    Toast.makeText(UserAddNew.this, getString(R.string.select_account), Toast.LENGTH_LONG).show();
                    dismissProgressDialog();
                    Bundle loginFailedBundle = new Bundle();
                    loginFailedBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Login screen SKIP_failed");
                    analytics.logEvent("SKIP_failed", loginFailedBundle);
                    if (authFailureCount < 1)
                        startFirebaseSignIn();
                    authFailureCount++;


                    // Failure tracking for the push and analytics helper. Its exceptions are only
                    // logged, so they cannot break the failure path.
                    try {
                        EventPayload properties = new EventPayload();
                        properties.addAttribute("Application Name", getResources().getString(R.string.app_name_english));
                        MoEHelper.getInstance(UserAddNew.this).trackEvent("Firebase Auth Failure", properties);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.isActivityVisible = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Dialog calls gated on MyApplication.isActivityVisible are allowed again once the activity is visible.
        MyApplication.isActivityVisible = true;
    }

    /**
     * Opens the custom time picker, seeded with the current time or with the time already in the
     * field. The chosen time is written as "hh:mm a" in English, so 14:05 becomes "02:05 PM", the
     * format handlePlaceSelected parses.
     */
    public void showPicker(
            View v) {
        try {
            Calendar ca = Calendar.getInstance();
            int curHour = ca.get(Calendar.HOUR_OF_DAY);
            final int curMinute = ca.get(Calendar.MINUTE);
            int curSeconds = ca.get(Calendar.SECOND);

            //Customized Time Picker
            TimePickerDialog2 timePickerDialog2 = new TimePickerDialog2(this, new TimePickerDialog2.TimePickerListener() {

                @Override
                public void onTimeSet(TimePicker timePicker, int hours, int minutes, int seconds) {
                    Calendar calendar = Calendar.getInstance();
                    // Today's date is used only to build a Date for formatting. Just the hour and
                    // minute reach the field.
                    GregorianCalendar cal = new GregorianCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), hours, minutes);
                    DateFormat df = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                    tobField.setText(df.format(cal.getTime()));

                }

            }, curHour, curMinute, curSeconds, false);

            if (!(tobField.getText().toString().equals("") || tobField.getText().toString().equals(this.getResources().getString(
                    R.string.time_of_birth)))) {
                // The field text goes through AppUtils.formatTime24Hour. The first two
                // colon-separated parts give the hour and minute, and seconds are set to 0.
                String strTime = AppUtils.formatTime24Hour(tobField.getText().toString().trim());
                String hrMin = strTime.split(":")[0] + ":" + strTime.split(":")[1];
                String[] dataArray = hrMin.split(":");
                timePickerDialog2.updateTime(Integer.parseInt(dataArray[0]), Integer.parseInt(dataArray[1]), 0);
            }
            timePickerDialog2.show();

        } catch (Exception e) {
            // Picker errors are ignored
        }

    }

    /**
     * The month is zero-based, as GregorianCalendar expects, so (1999, 0, 1) gives "01-01-1999".
     * This matches the "dd-MM-yyyy" part parsed in handlePlaceSelected.
     */
    @Override
    public void onDateSet(
            DatePicker view,
            int year,
            int monthOfYear,
            int dayOfMonth) {
        Calendar ca2 = new GregorianCalendar(year, monthOfYear, dayOfMonth);
        DateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        dobField.setText(df.format(ca2.getTime()));
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes from SolarPlacesActivity: 0, 5 and 6 show place errors, 7 opens the Places
        // autocomplete overlay under request 11, and 4 carries "ADDRESS" and "LAT_LNG" extras.
        if (requestCode == placeRequestCode) {
            if (resultCode == 0) {
                showPlaceError(0);
            } else if (resultCode == 5) {
                showPlaceError(5);
            } else if (resultCode == 7) {
                List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME,
                        Place.Field.ADDRESS, Place.Field.LAT_LNG);
                Autocomplete.IntentBuilder intentBuilder = new Autocomplete.IntentBuilder(
                        AutocompleteActivityMode.OVERLAY, placeFields);
                startActivityForResult(intentBuilder.build(UserAddNew.this), 11);

            } else if (resultCode == 6) {
                showPlaceError(6);
            } else if (resultCode == 4) {
                if (data != null) {
                    final String ADDRESS = data.getStringExtra("ADDRESS");
                    // An empty address is reported as a result error. A non-empty one fills the
                    // field, selects the chart style and resolves the timezone.
                    if (!ADDRESS.equals("")) {
                        final String LATLNG = data.getStringExtra("LAT_LNG");
                        placeField.setText(ADDRESS);
                        showDatePickerFromPlace(ADDRESS);
                        handlePlaceSelected(ADDRESS, LATLNG);


                    } else {
                        showPlaceError(5);
                    }
                }
            }
        } else if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Place place = Autocomplete.getPlaceFromIntent(data);


                    // Coordinates are joined as "lat,lng", for example "10.0,76.3". This is the
                    // shape of the LAT_LNG extra, which handlePlaceSelected splits on the comma.
                    String ADDRESS = place.getAddress();
                    if (!ADDRESS.equals("")) {
                        LatLng latLng = place.getLatLng();
                        final String LATLNG = latLng.latitude + ","
                                + latLng.longitude;
                        placeField.setText(ADDRESS);
                        showDatePickerFromPlace(ADDRESS);
                        handlePlaceSelected(ADDRESS, LATLNG);

                    }
                }
            } else {
                // Any result other than RESULT_OK, including the user closing the overlay, shows
                // the result-error toast.
                showPlaceError(5);
            }
        }


        // This is a separate if, not an else branch. A successful Google sign-in shows the sync
        // dialog and links the anonymous Firebase account to the Google account through
        // HandleAnonymousLogin, passing the current form params.
        if (requestCode == 9001 && data != null) {
            try {
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                if (result != null && result.isSuccess()) {

                    if (googleSyncDialog == null && MyApplication.isActivityVisible)
                        showGoogleSyncDialog(UserAddNew.this);
                    if (MyApplication.isActivityVisible && !googleSyncDialog.isShowing())
                        googleSyncDialog.show();

                    GoogleSignInAccount account = result.getSignInAccount();

                    if (account != null) {
                        Bundle loginFailedBundle = new Bundle();
                        loginFailedBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Anonymous converted to Google Account");
                        analytics.logEvent("anonymous_to_google_converted", loginFailedBundle);

                        Hashtable<String, String> params = buildUserParams();
                        anonymousLogin = new HandleAnonymousLogin(null, "", params);
                        anonymousLogin.linkWithCredentials(account, this, null, null, null, googleSyncDialog);
                    }

                } else {
                    // On failure the sync dialog is dismissed and the field set to null. A later
                    // success then builds a new one through showGoogleSyncDialog.
                    if ((MyApplication.isActivityVisible || !isFinishing()) && googleSyncDialog != null && googleSyncDialog.isShowing()) {
                        googleSyncDialog.dismiss();
                        googleSyncDialog = null;
                    }
                    Bundle googleFailedBundle = new Bundle();
                    googleFailedBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "link with google failed");
                    analytics.logEvent("anonymous_login_linking_failed", googleFailedBundle);
                }
            } catch (Exception e) {
                // Linking errors are ignored
            }
        }

        // Runs after every result, re-enabling the field that onClick disabled before launching
        // the place search.
        placeField.setEnabled(true);
    }

    /**
     * Splits "lat,lng" into doubles and stores them in birthLatLng and AppState.userLocation, then
     * resolves the timezone. Addresses ending in "India" use a fixed timezone JSON. Other places
     * need the date and time of birth, because the timezone request sends the birth moment as
     * seconds since the epoch.
     */
    public final void handlePlaceSelected(String place, String latlong) {
        if (AppUtils.isNetworkConnected(this)) {
            String[] latlongSplitted = latlong.split(",");
            double lati = Double.parseDouble(latlongSplitted[0]);
            double longi = Double.parseDouble(latlongSplitted[1]);


            LatLng latLng = new LatLng(lati, longi);
            birthLatLng = latLng;
            selectedPlace = place;
            AppState.userLocation = latLng;
            showProgressDialog(this);
            if (selectedPlace.endsWith("India")) {
                // Places in India use the fixed Indian Standard Time zone
                try {
                    // The fixed JSON goes straight to LocationSaveTask with the shared progress
                    // dialog, so no timezone request is sent for these places.
                    new ProfileSaver.LocationSaveTask("{ \"dstOffset\" : 0, \"rawOffset\" : 19800, \"status\" : \"OK\", \"timeZoneId\" : \"Asia/Calcutta\", \"timeZoneName\" : \"India Standard Time\", \"timezone\":\"05.30E\"}",
                            birthLatLng, profileSaver.context, progressDialog).execute(new String[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {

                dateOfBirth = dobField.getText().toString();
                timeOfBirth = tobField.getText().toString();
                // Without a date or time the timestamp cannot be built. The dialog is closed, the
                // missing field is flagged, and the place is reset to its placeholder, which the
                // place watcher turns into an empty placeOfBirth.
                if (dateOfBirth.equals("")) {

                    UserAddNew.hideProgressFor(UserAddNew.this);
                    dobField.setError(UserAddNew.this.getResources().getString(R.string.dob_error));
                    dobField.requestFocus();
                    placeField.setText(UserAddNew.this.getResources().getString(R.string.place_of_birth));
                    placeField.setError(null);
                    Toast.makeText(UserAddNew.this, "Please confirm your date of birth !", Toast.LENGTH_SHORT).show();
                } else if (timeOfBirth.equals("")) {

                    UserAddNew.hideProgressFor(UserAddNew.this);
                    tobField.setError(UserAddNew.this.getResources().getString(R.string.tob_error));
                    tobField.requestFocus();
                    placeField.setText(UserAddNew.this.getResources().getString(R.string.place_of_birth));
                    placeField.setError(null);
                    Toast.makeText(UserAddNew.this, "Please confirm your time of birth !", Toast.LENGTH_SHORT).show();
                } else {
                    Date birthDate = new Date();
                    // For example, "01-01-1999 06:30 AM" parses to a Date. A ParseException is
                    // only logged and leaves birthDate as the current moment.
                    SimpleDateFormat birthFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH);
                    try {
                        birthDate = birthFormat.parse(dateOfBirth + " " + timeOfBirth);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    long birthTime = birthDate.getTime();
                    String timezoneUrl = "https://apps.example/placesapi/timezoneapi.php?location=" + birthLatLng.latitude + ","
                            + birthLatLng.longitude + "&timestamp=" + (birthTime / 1000L) + "&key=&platform=android";
                    // GeocodeResponseListener receives the coordinates and the progress dialog, so
                    // the reply is handled and the dialog closed outside this class.
                    new ApiRequester(new GeocodeResponseListener(this, birthLatLng, progressDialog)).request(this, timezoneUrl, new HashMap<>());
                }
            }
        } else {
            AppUtils.showNoInternetSnackbar(this, placeField);
        }
    }

    /**
     * Takes a snapshot of the static form values for the saver and the link flows. Hashtable.put
     * throws NullPointerException on a null value, so every value read here must already be set.
     */
    public final Hashtable<String, String> buildUserParams() {
        final Hashtable<String, String> userPut = new Hashtable<>();

        userPut.put("dob", dateOfBirth);
        userPut.put("tob", timeOfBirth);
        userPut.put("name", userName);
        userPut.put("pob", placeOfBirth);
        userPut.put("language", language);
        userPut.put("gender", gender);
        userPut.put("horoscope_style", horoscopeStyle);
        return userPut;
    }

    /**
     * 5 shows the result error and 6 the API error. Any other code, 0 included, shows the
     * cancelled message.
     */
    public final void showPlaceError(int type) {

        if (type == 5) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.place_result_error), Toast.LENGTH_SHORT).show();
        } else if (type == 6) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.place_api_error), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.place_cancelled), Toast.LENGTH_SHORT).show();
        }
    }
}
