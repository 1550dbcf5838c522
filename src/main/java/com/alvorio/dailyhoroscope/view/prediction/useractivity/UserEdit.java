/*
 * Loads one stored profile into the shared birth-details form, lets the user change date, time and
 * place through pickers, and on save posts the profile to the server. A newly picked place first
 * goes through a time zone step: a fixed answer for addresses ending in India, a network lookup
 * otherwise. LocationUpdateTask sets placeChanged from whether that answer applied, and
 * saveProfile uses the flag to choose between rebuilding the request JSON and patching the stored
 * one. The static userProfile is the record every step edits, and ProfileUpdateTask writes it back
 * to the database once the server answers status "0".
 */
package com.alvorio.dailyhoroscope.view.prediction.useractivity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;

import app.account.auth.ApiRequester;
import app.content.DailyHoroscopeDatabase;
import app.model2.NotificationRecord;
import app.picker.DatePickerSpinnerDialog;
import app.picker.TimePickerDialog2;
import app.prefs.Prefs;
import app.ui.activity.BaseActivity;
import app.ui.user.callbacks.UserEditGeocodeResponseListener;
import app.ui.user.callbacks.UserEditLoginResponseListener;
import app.util.AppUtils;

import com.alvorio.dailyhoroscope.MyApplication;
import com.alvorio.dailyhoroscope.data.customDatePicker.DatePicker;
import com.alvorio.dailyhoroscope.data.customDatePicker.TimePicker;
import com.alvorio.dailyhoroscope.view.prediction.activity.SolarPlacesActivity;
import com.alvorio.horoscope.malayalam.R;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.textfield.TextInputEditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Edits a stored profile (extras userId and userIndex, from the profile list). The changed profile
 * goes to the server as EDIT-USER at its list index; on status "0" the local row is updated. A new
 * birth place is resolved to its time zone first, as in UserAddNew.
 */
public class UserEdit extends BaseActivity implements View.OnClickListener, DatePickerSpinnerDialog.DatePickerListener {

    /**
     * Static, so it outlives this instance; onCreate replaces it each time the screen opens, and
     * saveProfile overwrites its fields in place before sending.
     */
    public static NotificationRecord userProfile;
    public TextInputEditText nameField, dobField, tobField, placeField;
    public AppCompatSpinner styleSpinner, genderSpinner;
    public int userIndex;
    /**
     * In this class only LocationUpdateTask.onPostExecute sets it; while false, saveProfile keeps
     * the stored place JSON.
     */
    public boolean placeChanged = false;
    /**
     * The JSON last sent by saveProfile; on success ProfileUpdateTask stores this same text as the
     * row's userPlaceJson, so the next edit starts from it.
     */
    public String profileJson = "";

    /**
     * The dialog is UserAddNew's static one, the same one that UserAddNew.showProgressDialog opens
     * for this screen.
     */
    public static void hideProgressFor(UserEdit userEdit) {
        UserAddNew.dismissProgressDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the add-profile layout, so the same field ids serve both screens.
        setContentView(R.layout.user_add_new);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.birth_details));
        }
        toolbar.setNavigationIcon(R.drawable.backarrow);
        // Routes the toolbar arrow through onBackPressed, so it also reopens the profile list.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        nameField = findViewById(R.id.user_name);
        dobField = findViewById(R.id.user_dob);
        tobField = findViewById(R.id.user_time);
        placeField = findViewById(R.id.user_place);
        genderSpinner = findViewById(R.id.sp_user_gender);
        styleSpinner = findViewById(R.id.user_horo_style);
        Button saveButton = findViewById(R.id.save);

        ArrayAdapter<CharSequence> styles = ArrayAdapter.createFromResource(this, R.array.chartstyles, R.layout.horoscope_style_spinner_text_view);
        styles.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        styleSpinner.setAdapter(styles);
        ArrayAdapter<String> genders = new ArrayAdapter<>(this, R.layout.horoscope_style_spinner_text_view, AppUtils.getGenderOptions(this));
        genders.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        genderSpinner.setAdapter(genders);

        // Defaults to 0 when the extra is missing; the value is sent as the server's index for
        // this profile.
        userIndex = getIntent().getIntExtra("userIndex", 0);
        // userId is a numeric string, parsed as a long, that names the database row.
        userProfile = new DailyHoroscopeDatabase(this).getUser(Long.parseLong(getIntent().getStringExtra("userId")));
        nameField.setText(userProfile.userName);
        dobField.setText(userProfile.userDob);
        // Stored times are in 24-hour form; the field shows 12-hour text, and saveProfile converts
        // it back.
        tobField.setText(AppUtils.formatTime12Hour(userProfile.userTob));
        placeField.setText(userProfile.userPlace);
        // indexOf gives -1 for a gender not among the options, such as an empty stored value, and
        // Math.max turns that into the first option.
        genderSpinner.setSelection(Math.max(0, AppUtils.getGenderOptions(this).indexOf(userProfile.defaultValue)));
        // The chart style is stored as the spinner position written as text (see saveProfile), so
        // it parses straight back into a selection index.
        styleSpinner.setSelection(Integer.parseInt(userProfile.getTimeOrZero()));

        dobField.setOnClickListener(this);
        tobField.setOnClickListener(this);
        placeField.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_dob:
                AppUtils.showDatePickerFromString(dobField.getText().toString(), this);
                break;
            case R.id.user_time:
                Calendar now = Calendar.getInstance();
                TimePickerDialog2 picker = new TimePickerDialog2(this, new TimePickerDialog2.TimePickerListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hours, int minutes, int seconds) {
                        // Only hour and minute matter; the fixed date just lets SimpleDateFormat
                        // render them, so 14 and 5 become "02:05 PM".
                        Calendar cal = new GregorianCalendar(2000, 0, 1, hours, minutes);
                        tobField.setText(new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(cal.getTime()));
                    }
                }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), 0, false);
                // The dialog was built at the current clock time; here the field's 12-hour text is
                // converted and its first two colon-separated parts become the picker's hour and
                // minute.
                String[] time = AppUtils.formatTime24Hour(tobField.getText().toString()).split(":");
                picker.updateTime(Integer.parseInt(time[0]), Integer.parseInt(time[1]), 0);
                picker.show();
                break;
            case R.id.user_place:
                if (AppUtils.isNetworkConnected(this)) {
                    // Disabled while the place picker is open so a second tap can't launch it
                    // again; onActivityResult re-enables it.
                    placeField.setEnabled(false);
                    startActivityForResult(new Intent(this, SolarPlacesActivity.class), 101);
                } else {
                    AppUtils.showNoInternetSnackbar(this, v);
                }
                break;
            case R.id.save:
                saveProfile(v);
                break;
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based as in Calendar, so (1990, 0, 5) is written as "05-01-1990".
        Calendar cal = new GregorianCalendar(year, monthOfYear, dayOfMonth);
        dobField.setText(new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(cal.getTime()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-enabled before the request-code check, so the field becomes tappable again whatever
        // result comes back.
        placeField.setEnabled(true);
        if (requestCode != 101) return;
        // Result code 4 with a non-empty ADDRESS is the picker's success case; anything else,
        // including a cancelled pick, shows the error toast.
        if (resultCode == 4 && data != null && !data.getStringExtra("ADDRESS").equals("")) {
            // LAT_LNG is "latitude,longitude", e.g. "9.93,76.26" gives LatLng(9.93, 76.26).
            String[] latLng = data.getStringExtra("LAT_LNG").split(",");
            LatLng location = new LatLng(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]));
            placeField.setText(data.getStringExtra("ADDRESS"));
            // The dialog stays up until the time zone step ends; LocationUpdateTask or the catch
            // below closes it.
            UserAddNew.showProgressDialog(this);
            // Skips the lookup and uses a fixed India Standard Time answer: rawOffset 19800
            // seconds is 5 h 30 min, with no daylight offset.
            if (data.getStringExtra("ADDRESS").endsWith("India")) {
                new LocationUpdateTask("{ \"dstOffset\" : 0, \"rawOffset\" : 19800, \"status\" : \"OK\", \"timeZoneId\" : \"Asia/Calcutta\", \"timeZoneName\" : \"India Standard Time\", \"timezone\":\"05.30E\"}",
                        location, this).execute();
            } else {
                try {
                    // The zone is looked up for the birth moment, so date and time must parse
                    // together, e.g. "05-01-1990 02:05 PM"; a blank or malformed field lands in
                    // the catch.
                    long birthTime = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH)
                            .parse(dobField.getText() + " " + tobField.getText()).getTime();
                    String url = "https://apps.example/placesapi/timezoneapi.php?location=" + location.latitude + "," + location.longitude
                            + "&timestamp=" + (birthTime / 1000L) + "&key=&platform=android";
                    new ApiRequester(new UserEditGeocodeResponseListener(this, location)).request(this, url, new HashMap<>());
                } catch (Exception e) {
                    hideProgressFor(this);
                    Toast.makeText(this, getString(R.string.tob_error), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(this, getString(R.string.place_result_error), Toast.LENGTH_SHORT).show();
        }
    }

    public final void saveProfile(View v) {
        String name = nameField.getText().toString().trim();
        // Checks run in order and stop at the first failure, whose field gets the message; a
        // one-letter name like "A" fails on length before the name check runs.
        if (name.length() < 2 || !AppUtils.isValidName(name)) {
            AppUtils.showCustomToast(this, nameField, getString(R.string.name_validation_message));
        } else if (dobField.getText().toString().equals("")) {
            AppUtils.showCustomToast(this, dobField, getString(R.string.dob_error));
        } else if (tobField.getText().toString().equals("")) {
            AppUtils.showCustomToast(this, tobField, getString(R.string.tob_error));
        } else if (placeField.getText().toString().equals("")) {
            AppUtils.showCustomToast(this, placeField, getString(R.string.pob_error));
        } else if (!AppUtils.isNetworkConnected(this)) {
            // Network is checked only after every field passes.
            AppUtils.showNoInternetSnackbar(this, v);
        } else {
            userProfile.userName = name;
            userProfile.userDob = dobField.getText().toString();
            userProfile.userTob = AppUtils.formatTime24Hour(tobField.getText().toString());
            userProfile.userPlace = placeField.getText().toString();
            userProfile.defaultValue = genderSpinner.getSelectedItem().toString();
            // Written as the position's text, which onCreate parses back into a selection.
            userProfile.time = String.valueOf(styleSpinner.getSelectedItemPosition());
            // An unchanged place keeps the stored coordinates and time zone.
            if (placeChanged) {
                // After a new place applied, the whole request is rebuilt from the record so the
                // new place details go out.
                profileJson = AppUtils.buildHoroscopeRequest(userProfile);
            } else {
                try {
                    // Overwrites just the five user-editable keys in the previously sent JSON.
                    JSONObject json = new JSONObject(userProfile.userPlaceJson);
                    json.put("name", userProfile.userName);
                    json.put("dob", userProfile.userDob);
                    json.put("tob", userProfile.userTob);
                    json.put("gender", userProfile.defaultValue);
                    json.put("chartStyle", userProfile.time);
                    profileJson = json.toString();
                } catch (Exception e) {
                    // A missing or unparsable stored JSON falls back to a full rebuild.
                    profileJson = AppUtils.buildHoroscopeRequest(userProfile);
                }
            }
            UserAddNew.showProgressDialog(this);
            HashMap<String, String> params = new HashMap<>();
            params.put("userProfile", profileJson);
            params.put("index", String.valueOf(userIndex));
            // The action name is sent as a hash from AppUtils.md5Hash, not as plain text.
            params.put("rt", AppUtils.md5Hash("EDIT-USER"));
            // The server's answer is handled by UserEditLoginResponseListener, which is given this
            // activity.
            new ApiRequester(new UserEditLoginResponseListener(this)).request(this, "https://apps.horoscope-app.example/horo/appcontroller.php", params);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reopens the profile list explicitly and finishes, so back always lands on a newly
        // started list.
        startActivity(new Intent(this, UserListAll.class));
        finish();
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    @Override
    public void onPause() {
        super.onPause();
        // App-wide flag, cleared here and set again in onResume, so other code can tell whether a
        // screen is in front.
        MyApplication.isActivityVisible = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.isActivityVisible = true;
    }

    /** Applies the time zone answer for a newly chosen place (key = the answer's JSON). */
    public class LocationUpdateTask extends AsyncTask<Object, Integer, Boolean> {
        public final String timeZoneJson;
        public final LatLng location;
        public final UserEdit userEdit;

        public LocationUpdateTask(String timeZoneJson, LatLng location, UserEdit userEdit) {
            this.timeZoneJson = timeZoneJson;
            this.location = location;
            this.userEdit = userEdit;
        }

        @Override
        protected Boolean doInBackground(Object... objects) {
            try {
                // Runs off the main thread; any exception while applying the answer becomes false
                // instead of crashing the task.
                AppUtils.applyPlaceDetails(timeZoneJson, location, userEdit);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean applied) {
            // A failed apply leaves placeChanged false, so saveProfile keeps the stored place JSON
            // even though the field shows the new address.
            userEdit.placeChanged = applied;
            hideProgressFor(userEdit);
        }
    }

    /**
     * Expects the profile at objects[0] and the server response at objects[1]. Status "0" stores
     * the sent JSON and updates the row; an edited current profile is flagged for the list's back
     * navigation to reload.
     */
    public class ProfileUpdateTask extends AsyncTask<Object, Integer, Long> {

        /** The argument is a placeholder; callers pass null. */
        public ProfileUpdateTask(Object unused) {
        }

        @Override
        protected Long doInBackground(Object... objects) {
            NotificationRecord profile = (NotificationRecord) objects[0];
            try {
                // A null response or any status other than "0" falls through to 0; a malformed
                // response throws into the catch and also gives 0.
                if (objects[1] != null && new JSONObject((String) objects[1]).getString("status").equals("0")) {
                    // Keeps the JSON that was sent, so the next edit's unchanged-place path starts
                    // from what the server received.
                    profile.userPlaceJson = profileJson;
                    long result = new DailyHoroscopeDatabase(UserEdit.this).updateUser(profile, profile.timestamp);
                    // Profiles are matched by timestamp; when the edited one is the current
                    // profile, its preferences are refreshed and the flag tells the list to
                    // reload.
                    if (profile.timestamp == AppUtils.getCurrentUser(UserEdit.this).timestamp) {
                        AppUtils.saveUserPreferences(UserEdit.this, profile);
                        Prefs.putBoolean(UserEdit.this, "isEditedDefaultProfile", true);
                    }
                    return result;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0L;
        }

        @Override
        protected void onPostExecute(Long result) {
            UserAddNew.dismissProgressDialog();
            // Any positive row result counts as saved; 0, from a failure or a status other than
            // "0", keeps the user on the form.
            if (result > 0) {
                startActivity(new Intent(UserEdit.this, UserListAll.class));
                finish();
            } else {
                Toast.makeText(UserEdit.this, "Unable to save, Please try again", Toast.LENGTH_LONG).show();
            }
        }
    }
}
