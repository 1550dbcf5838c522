package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alvorio.dailyhoroscope.data.utilities.NetworkCheckerService;
import com.alvorio.dailyhoroscope.view.helper.HandleAnonymousLogin;
import com.alvorio.dailyhoroscope.view.prediction.activity.InAppBilling;
import com.alvorio.horoscope.malayalam.R;
import com.firebase.jobdispatcher.Constraint;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.content.DailyHoroscopeDatabase;
import app.content.PurchaseDatabase;
import app.dialogs.GoogleAccountLinkDialog;
import app.horoscope.ui.prediction.DraneliaFragment;
import app.model2.NotificationRecord;
import app.picker.DatePickerSpinnerDialog;
import app.prefs.Prefs;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * App-wide helpers: the current profile, network state, messages and dialogs, dates, languages,
 * product sets and prices, and the bookkeeping around payments.
 */
public final class AppUtils {

    /** The shared "please wait" dialog of the sign-in and sync flows; created by initProgressDialog. */
    public static ProgressDialog progressDialog;
    /** The purchase history sync dialog. */
    public static ProgressDialog activeDialog;
    /** The no-internet snackbar; the network monitors dismiss it when the connection returns. */
    public static Snackbar snackbar;

    private static final HashMap<String, String> PRICES = new HashMap<>();
    private static final HashMap<String, String> COUPON_META = new HashMap<>();
    /** Birth place details from the last time-zone answer, for buildHoroscopeRequest. */
    private static JSONObject placeDetails;

    private AppUtils() {
    }

    // ---- network, messages, dialogs

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    public static void showNoInternetSnackbar(Context context, View view) {
        String text = context.getString(R.string.snackbar_text);
        if (view == null) {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
            return;
        }
        snackbar = Snackbar.make(view, text, Snackbar.LENGTH_INDEFINITE);
        snackbar.show();
        // NetworkCheckerService closes it once a network is there again
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
        dispatcher.mustSchedule(dispatcher.newJobBuilder().setService(NetworkCheckerService.class).setTag("network_checker")
                .setConstraints(Constraint.ON_ANY_NETWORK).build());
    }

    /** A toast shown just below the view it is about. */
    public static void showCustomToast(Context context, View view, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        if (view != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            toast.setGravity(Gravity.TOP | Gravity.START, location[0], location[1] + view.getHeight());
        }
        toast.show();
    }

    public static void showFieldError(Context context, int message, Activity activity, View view) {
        showCustomToast(activity, view, context.getResources().getString(message));
    }

    public static void showSnackbar(Context context, View view, String message) {
        if (view == null) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        } else {
            Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
        }
    }

    /** Creates progressDialog without showing it. */
    public static void initProgressDialog(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.syncing_data));
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    public static void dismissProgress() {
        if (activeDialog != null && activeDialog.isShowing()) {
            try {
                activeDialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /** Offers to link the anonymous account to Google; type names the screen that asked. */
    public static void showGoogleSignInDialog(Context context, HandleAnonymousLogin anonymousLogin, String type) {
        AppConstants.cachedHoroscope = type;
        if (!(context instanceof Activity)) return;
        Activity activity = (Activity) context;
        int text = type.equals("draneliaData") ? R.string.account_link_muhurtha : type.equals("paymentActivity") ? R.string.account_link_play : R.string.account_link_report;
        GoogleAccountLinkDialog dialog = new GoogleAccountLinkDialog(activity, activity.getString(text), null);
        dialog.show();
        dialog.setButtonText(activity.getString(R.string.btn_text_continue));
        dialog.setTitleText(activity.getString(R.string.link_account_title));
        dialog.setCanceledOnTouchOutside(true);
        if (dialog.readButton != null) {
            dialog.readButton.setOnClickListener(new SignInClickListener(activity, anonymousLogin, dialog));
        }
    }

    /** The star rating sheet: submit goes to RatingClickListener, "later" to FeedbackDismissListener. */
    public static void showRatingPrompt(Activity activity, String title, String stars) {
        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(32, 32, 32, 32);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        RatingBar ratingBar = new RatingBar(activity);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        ratingBar.setRating(Float.parseFloat(stars));
        Button submit = new Button(activity);
        submit.setText(android.R.string.ok);
        submit.setOnClickListener(new RatingClickListener(ratingBar, activity, dialog));
        Button later = new Button(activity);
        later.setText(android.R.string.cancel);
        later.setOnClickListener(new FeedbackDismissListener(activity, dialog));
        layout.addView(titleView);
        layout.addView(ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(submit);
        layout.addView(later);
        dialog.setContentView(layout);
        dialog.show();
    }

    /** After a good rating: asks to rate the app on the store and opens its page. */
    public static void showRatingDialog(final Activity activity, String message, String stars) {
        new AlertDialog.Builder(activity)
                .setTitle(stars + " \u2605")
                .setMessage(TextUtils.isEmpty(message) ? activity.getString(R.string.app_name) : message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (Exception e) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** "true" once the user has rated (the prompt then stops), "false" when put off. */
    public static void saveRating(Context context, String rated, int stars) {
        context.getSharedPreferences(AppState.playStoreRateKey, Context.MODE_PRIVATE).edit()
                .putString("playrating", rated).putInt("stars", stars).apply();
    }

    /** month is zero-based. */
    public static void showDatePicker(int year, int month, int day, DatePickerSpinnerDialog.DatePickerListener listener) {
        new DatePickerSpinnerDialog((Context) listener, listener, year, month, day).show();
    }

    /** Opens the picker at a dd-MM-yyyy date; throws when the text is not one. */
    public static void showDatePickerFromString(String date, DatePickerSpinnerDialog.DatePickerListener listener) {
        String[] parts = date.split("-");
        showDatePicker(Integer.parseInt(parts[2]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[0]), listener);
    }

    /** Picks today or a later day for the muhurtha search's from or to field. */
    public static void showFutureDatePicker(int year, int month, int day, Context context) {
        DatePickerDialog dialog = new DatePickerDialog(context, (view, y, m, d) -> {
            Calendar calendar = Calendar.getInstance();
            calendar.set(y, m, d);
            String text = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(calendar.getTime());
            (DraneliaFragment.activeDateField == 0 ? DraneliaFragment.fromDate : DraneliaFragment.toDate).setText(text);
        }, year, month, day);
        dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        dialog.show();
    }

    /** Shows the sun sign of a birth day and month ("03") as the image. */
    public static void loadZodiacIcon(int day, String month, ImageView view, Context context) {
        String[] signs = {"capricorn", "aquarius", "pisces", "aries", "taurus", "gemini", "cancer", "leo",
                "virgo", "libra", "scorpio", "sagittarius", "capricorn"};
        int[] lastDays = {19, 18, 20, 19, 20, 20, 22, 22, 22, 22, 21, 21};
        int m = Integer.parseInt(month) - 1;
        String sign = day <= lastDays[m] ? signs[m] : signs[m + 1];
        int id = context.getResources().getIdentifier(sign, "drawable", context.getPackageName());
        if (id != 0) view.setImageResource(id);
    }

    public static void initPlaces(Context context) {
        if (!Places.isInitialized()) {
            Places.initialize(context.getApplicationContext(), "YOUR_PLACES_API_KEY");
        }
    }

    // ---- the current profile and the user

    /** The profile chosen in the profile list, read from the database; never null (timestamp 0 = none). */
    public static NotificationRecord getCurrentUser(Context context) {
        long id = context.getSharedPreferences(Prefs.FILE, Context.MODE_PRIVATE).getLong("currentProfileId", 0);
        return id == 0 ? new NotificationRecord() : new DailyHoroscopeDatabase(context).getUser(id);
    }

    /** The profile saved for the purchase under way, or the current one when none was saved. */
    public static NotificationRecord getTempUser(Context context) {
        SQLiteDatabase db = new DailyHoroscopeDatabase(context).getReadableDatabase();
        NotificationRecord user = null;
        try (Cursor c = db.query("User_Temp_table", null, null, null, null, null, null)) {
            if (c.moveToFirst()) {
                user = new NotificationRecord();
                user.timestamp = c.getLong(c.getColumnIndexOrThrow("userTempId"));
                user.userName = c.getString(c.getColumnIndexOrThrow("userTempName"));
                user.userDob = c.getString(c.getColumnIndexOrThrow("userTempDob"));
                user.userTob = c.getString(c.getColumnIndexOrThrow("userTempTob"));
                user.defaultValue = c.getString(c.getColumnIndexOrThrow("userTempGender"));
                user.userLang = c.getString(c.getColumnIndexOrThrow("userTempLang"));
                user.userPlace = c.getString(c.getColumnIndexOrThrow("userTempPlace"));
                user.userPlaceJson = c.getString(c.getColumnIndexOrThrow("userTempPlaceJson"));
                user.userDailyHoro = c.getString(c.getColumnIndexOrThrow("userTempDailyHoro"));
                user.userHoroscope = c.getString(c.getColumnIndexOrThrow("userTempHoroscope"));
                user.time = c.getString(c.getColumnIndexOrThrow("userTempHoroscopeStyle"));
            }
        } finally {
            db.close();
        }
        return user != null ? user : getCurrentUser(context);
    }

    /** Makes the profile the current one. */
    public static void saveUserPreferences(Context context, NotificationRecord profile) {
        context.getSharedPreferences(Prefs.FILE, Context.MODE_PRIVATE).edit()
                .putLong("currentProfileId", profile.timestamp).apply();
        AppState.userProfile = profile;
    }

    public static boolean isProfileComplete(NotificationRecord profile) {
        return profile != null && !TextUtils.isEmpty(profile.userName) && !TextUtils.isEmpty(profile.userDob)
                && !TextUtils.isEmpty(profile.userTob) && !TextUtils.isEmpty(profile.defaultValue)
                && !TextUtils.isEmpty(profile.userPlace) && !TextUtils.isEmpty(profile.userPlaceJson);
    }

    public static String getUserName(Context context) {
        String name = getCurrentUser(context).userName;
        return name != null ? name : "";
    }

    /** The user id the app's server gave; "" before sign-up. */
    public static String getServerUserId(Context context) {
        return Prefs.getString(context, "serverUserId");
    }

    public static void saveServerUserId(Context context, String userId) {
        Prefs.putString(context, "serverUserId", userId);
    }

    public static String getLoginEmail(Context context) {
        return Prefs.getString(context, "loginEmail");
    }

    public static void saveEmail(Context context, String email) {
        Prefs.putString(context, "loginEmail", email);
    }

    /** Signed in to an account; an anonymous user is not. */
    public static boolean isLoggedIn() {
        return isSignedUser();
    }

    /** Signed in with a real (not anonymous) account. */
    public static Boolean isSignedUser() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        return user != null && !user.isAnonymous();
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Drops the chart data of the previous profile, so the next screen asks for it again. */
    public static void clearChartData(Context context) {
        SQLiteDatabase db = new DailyHoroscopeDatabase(context).getWritableDatabase();
        try {
            db.delete("calculationTable", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        Prefs.remove(context, "crjData");
        Prefs.remove(context, "liveDataLoaded");
    }

    /** Puts the current profile in the temp user table, which the purchase screens read. */
    public static void prepareForPurchase(Context context) {
        DailyHoroscopeDatabase db = new DailyHoroscopeDatabase(context);
        db.clearTempUserTable();
        db.saveTempUser(getCurrentUser(context));
    }

    public static String getDefaultProfileJson() {
        return AppState.userProfile != null && AppState.userProfile.userPlaceJson != null ? AppState.userProfile.userPlaceJson : "";
    }

    public static String getProfileNotSetError() {
        return "{\"error\":\"true\",\"message\":\"Profile not set\"}";
    }

    /** Place details from a time-zone answer ({dstOffset, timezone "05.30E", timeZoneId}) and the place. */
    public static void applyPlaceDetails(String timeZoneJson, LatLng location, Context context) throws Exception {
        JSONObject zone = new JSONObject(timeZoneJson);
        int latDeg = (int) Math.abs(location.latitude);
        int longDeg = (int) Math.abs(location.longitude);
        JSONObject details = new JSONObject();
        details.put("timeCorrection", String.valueOf((int) (zone.optDouble("dstOffset", 0) / 3600)));
        details.put("timeCorrectionValue", String.valueOf(zone.optDouble("dstOffset", 0) / 3600));
        details.put("time_zone", zone.getString("timezone"));
        details.put("latitude_deg", padNumber(latDeg, 2));
        details.put("latitude_min", padNumber((int) ((Math.abs(location.latitude) - latDeg) * 60), 2));
        details.put("lat_dir", location.latitude < 0 ? "S" : "N");
        details.put("longitude_deg", padNumber(longDeg, 3));
        details.put("longitude_min", padNumber((int) ((Math.abs(location.longitude) - longDeg) * 60), 2));
        details.put("long_dir", location.longitude > 0 ? "E" : "W");
        placeDetails = details;
        AppState.userLocation = location;
        if (zone.has("timeZoneId")) AppState.timeZoneId = zone.getString("timeZoneId");
    }

    /** The profile JSON for the servers, or "" when no birth place details are known yet. */
    public static String buildHoroscopeRequest(NotificationRecord profile) {
        if (placeDetails == null) return "";
        try {
            JSONObject json = new JSONObject(placeDetails.toString());
            json.put("name", profile.userName);
            json.put("dob", profile.userDob);
            json.put("tob", profile.userTob);
            json.put("gender", profile.defaultValue);
            json.put("place_name", profile.userPlace);
            json.put("chartStyle", profile.getTimeOrZero());
            json.put("language", profile.userLang != null ? profile.userLang : AppState.languageTag);
            json.put("version", "2.0.0.6-Mal");
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** Birth data of the user for a chart request of the given type; settings adds the astro settings. */
    public static String buildBirthChartJson(Context context, String type, String date, String time, boolean settings, NotificationRecord user) {
        try {
            JSONObject json = birthJson(user.userPlaceJson, date, time, "");
            json.put("ReportType", type);
            json.put("Name", user.userName);
            json.put("Gender", user.defaultValue);
            json.put("ChartStyle", user.getTimeOrZero());
            json.put("language", AppState.languageTag);
            if (settings && !Prefs.getString(context, "settingsItem").equals("")) {
                json.put("Settings", new JSONObject(Prefs.getString(context, "settingsItem")));
            }
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** Adds the partner's birth data (from the partner's profile JSON) with the "Partner" prefix. */
    public static String mergeChartJson(String partnerProfileJson, JSONObject json) throws Exception {
        JSONObject partnerProfile = new JSONObject(partnerProfileJson);
        JSONObject partner = birthJson(partnerProfileJson, partnerProfile.getString("dob"), partnerProfile.getString("tob"), "Partner");
        for (Iterator<String> keys = partner.keys(); keys.hasNext(); ) {
            String key = keys.next();
            json.put(key, partner.get(key));
        }
        json.put("PartnerName", partnerProfile.optString("name"));
        json.put("PartnerGender", partnerProfile.optString("gender"));
        return json.toString();
    }

    private static JSONObject birthJson(String profileJson, String date, String time, String prefix) throws Exception {
        JSONObject place = new JSONObject(profileJson);
        String[] day = splitDate(date);
        int[] clock = parseTime(time);
        JSONObject json = new JSONObject();
        json.put(prefix + "BirthDay", Integer.parseInt(day[0]));
        json.put(prefix + "BirthMonth", Integer.parseInt(day[1]));
        json.put(prefix + "BirthYear", Integer.parseInt(day[2]));
        json.put(prefix + "BirthHour", clock[0]);
        json.put(prefix + "BirthMinute", clock[1]);
        json.put(prefix + "BirthPlace", place.optString("place_name"));
        json.put(prefix + "Correction", Integer.parseInt(place.getString("timeCorrection")));
        json.put(prefix + "LatDegree", Integer.parseInt(place.getString("latitude_deg")));
        json.put(prefix + "LatMinute", Integer.parseInt(place.getString("latitude_min")));
        json.put(prefix + "LatDir", place.getString("lat_dir"));
        json.put(prefix + "LongDegree", Integer.parseInt(place.getString("longitude_deg")));
        json.put(prefix + "LongMinute", Integer.parseInt(place.getString("longitude_min")));
        json.put(prefix + "LongDir", place.getString("long_dir"));
        String[] zone = place.getString("time_zone").split("\\.");
        json.put(prefix + "TZHour", Integer.parseInt(zone[0]));
        json.put(prefix + "TZMinute", Integer.parseInt(zone[1].substring(0, 2)));
        json.put(prefix + "TZDir", zone[1].substring(2));
        return json;
    }

    /** Hour and minute of "HH:mm:ss", "HH:mm" or "hh:mm a". */
    private static int[] parseTime(String time) throws Exception {
        Date parsed = new SimpleDateFormat(time.matches("(?i).*[ap]m") ? "hh:mm a" : "HH:mm", Locale.ENGLISH).parse(time);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parsed);
        return new int[]{calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)};
    }

    /** The spinner entries: the prompt, then the values stored as the profile's gender. */
    public static ArrayList<String> getGenderOptions(Context context) {
        return new ArrayList<>(Arrays.asList(context.getString(R.string.select_gender), "Male", "Female"));
    }

    // ---- hashing, validation, dates

    /** Lower-case hex MD5 of the text; every "rt" request parameter is one. */
    public static String md5Hash(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean isValidName(String name) {
        return name != null && name.matches("[\\p{L}\\p{M} .]+");
    }

    public static boolean isValidPhone(String phone) {
        return phone != null && phone.matches("\\d{10}");
    }

    public static String padNumber(int number, int width) {
        return String.format(Locale.ENGLISH, "%0" + width + "d", number);
    }

    private static String reformat(String text, String from, String to) {
        try {
            return new SimpleDateFormat(to, Locale.ENGLISH).format(new SimpleDateFormat(from, Locale.ENGLISH).parse(text));
        } catch (Exception e) {
            return text;
        }
    }

    /** "hh:mm a" to "HH:mm:ss"; other text comes back unchanged. */
    public static String formatTime24Hour(String time) {
        return reformat(time, "hh:mm a", "HH:mm:ss");
    }

    /** "HH:mm:ss" to "hh:mm a". */
    public static String formatTime12Hour(String time) {
        return reformat(time, "HH:mm:ss", "hh:mm a");
    }

    /** "hh:mm a" to "HH:mm". */
    public static String formatTimeHourMinute(String time) {
        return reformat(time, "hh:mm a", "HH:mm");
    }

    /** dd-MM-yyyy */
    public static String getTodayDate() {
        return new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(new Date());
    }

    /** hh:mm a */
    public static String getCurrentTime12Hour() {
        return new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(new Date());
    }

    /** dd MMM yyyy, hh:mm a, the form purchase records keep. */
    public static String getCurrentDateTime() {
        return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH).format(new Date());
    }

    public static String[] splitDate(String date) {
        return date.split("-");
    }

    public static String[] splitTime(String time) {
        return time.split(":");
    }

    // ---- language and remote configuration

    /** The app language tag, e.g. "MAL" or "ENG". */
    public static String getAppLanguage(Context context) {
        String language = Prefs.getString(context, "appLanguage");
        return language.equals("") ? AppState.languageTag : language;
    }

    public static void setAppLanguage(String language, Context context) {
        Prefs.putString(context, "appLanguage", language);
        AppState.languageTag = language;
        AppState.locale = new Locale(languageCodeFor(language));
    }

    /** ISO 639-1 code of a language tag: "MAL" gives "ml". */
    public static String languageCodeFor(String tag) {
        String[][] codes = {{"ENG", "en"}, {"MAL", "ml"}, {"HIN", "hi"}, {"TAM", "ta"}, {"TEL", "te"},
                {"KAN", "kn"}, {"MAR", "mr"}, {"BEN", "bn"}, {"GUJ", "gu"}, {"ORI", "or"}};
        for (String[] code : codes) {
            if (code[0].equalsIgnoreCase(tag)) return code[1];
        }
        return "en";
    }

    /** The title of a product code as the splash screen stored it; the code itself when unknown. */
    public static String getLocalizedString(Context context, String sku) {
        return context.getSharedPreferences(AppState.skuTitleKey, Context.MODE_PRIVATE).getString(sku, sku);
    }

    /** Loads the saved language and the app's version into AppState. */
    public static void initialize(Context context) {
        AppState.languageTag = getAppLanguage(context);
        AppState.locale = new Locale(languageCodeFor(AppState.languageTag));
        AppState.deviceLanguage = Locale.getDefault().getLanguage();
        if (!Prefs.getString(context, "selectedLanguage").equals("")) {
            AppState.languageName = Prefs.getString(context, "selectedLanguage");
        }
        try {
            AppState.appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The app's configuration JSON from remote config (banners, coupons, place search, trial ...). */
    public static JSONObject getHoroscopeConfig() {
        try {
            return new JSONObject(FirebaseRemoteConfig.getInstance().getString("horoscope_config"));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    // ---- products and prices

    private static Set<String> productSet(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(AppState.prefsName, Context.MODE_PRIVATE);
        return new HashSet<>(prefs.getStringSet(key, new HashSet<>()));
    }

    public static Set<String> getInappProducts(Context context) {
        return productSet(context, "InappProducts");
    }

    public static Set<String> getSubscriptionProducts(Context context) {
        return productSet(context, "SubscriptionProducts");
    }

    public static Set<String> getAppProducts(Context context) {
        return productSet(context, "appProducts");
    }

    public static Set<String> getComboProducts(Context context) {
        return productSet(context, "appComboProducts");
    }

    public static Set<String> getCouponProducts(Context context) {
        return productSet(context, "CouponProducts");
    }

    /** Products delivered at once on payment: in-app, subscription and coupon products. */
    public static Set<String> getInstantReportSkus(Context context) {
        Set<String> set = getInappProducts(context);
        set.addAll(getSubscriptionProducts(context));
        set.addAll(getCouponProducts(context));
        return set;
    }

    /** The report and combo products: priced by the server, delivered as a file. */
    public static Set<String> getDownloadableProducts(Context context) {
        Set<String> set = getAppProducts(context);
        set.addAll(getComboProducts(context));
        return set;
    }

    /** The price to pay for the product, or null when no screen has priced it yet. */
    public static String getCouponAmount(String sku) {
        return PRICES.get(sku);
    }

    public static void setCouponAmount(String sku, String price) {
        PRICES.put(sku, price);
    }

    public static void setProductBasePrice(String sku, String price) {
        if (ProductPrices.actualPrices == null) ProductPrices.actualPrices = new HashMap<>();
        ProductPrices.actualPrices.put(sku, price);
    }

    public static void setCouponMeta(String sku, String meta) {
        COUPON_META.put(sku, meta);
    }

    /** The coupon code that a price request carries: none, since the cart applies a deep link's coupon itself. */
    public static String getCouponCode(Context context, String sku) {
        return "";
    }

    /** {"duration": days} of a subscription or coupon product, read off its code (zopper_10days, dailypredictions_6month). */
    public static JSONObject getSubscriptionData(Context context, String sku) {
        JSONObject json = new JSONObject();
        Matcher m = Pattern.compile("(\\d+)(day|month|year)").matcher(sku);
        try {
            if (m.find()) {
                int n = Integer.parseInt(m.group(1));
                json.put("duration", String.valueOf(m.group(2).equals("day") ? n : m.group(2).equals("month") ? n * 30 : n * 365));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /** 'a','b' from {a, b}, for an SQL list. */
    public static String joinQuoted(String[] values) {
        StringBuilder builder = new StringBuilder();
        for (String value : values) {
            if (builder.length() > 0) builder.append(",");
            builder.append("'").append(value).append("'");
        }
        return builder.toString();
    }

    /**
     * {mask, language}: mask "0" when the profile (the temp one when tempUser) bought one of the
     * quoted product codes, else "1". On first load (mode 0) the language is the one the report was
     * bought in, after a language change (mode 1) the one asked for.
     */
    public static String[] checkPurchaseHistory(Context context, String quotedCodes, String language, int mode, boolean tempUser) {
        NotificationRecord user = tempUser ? getTempUser(context) : getCurrentUser(context);
        PurchaseDatabase purchases = new PurchaseDatabase(context);
        for (String code : quotedCodes.replace("'", "").split(",")) {
            if (!purchases.queryPurchases(Arrays.asList(user.userName, user.userDob, code), 0).isEmpty()) {
                String bought = Prefs.getString(context, "reportLanguage_" + code);
                return new String[]{"0", mode == 0 && !bought.equals("") ? bought : language};
            }
        }
        return new String[]{"1", language};
    }

    /** True when the current profile already has a purchase of sku (on date, for mode 1). */
    public static boolean isPurchaseConfirmationNeeded(Context context, String sku, String date, int mode) {
        NotificationRecord user = getCurrentUser(context);
        return !new PurchaseDatabase(context).queryPurchases(Arrays.asList(user.userName, user.userDob, sku, date), mode).isEmpty();
    }

    // ---- preferences in the app's own files

    /** A string in the app's file (AppState.prefsName), e.g. notification settings. */
    public static void savePreference(Context context, String key, String value) {
        context.getSharedPreferences(AppState.prefsName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** "false" when the setting was never saved. */
    public static String getNotificationSetting(Context context, String key) {
        return context.getSharedPreferences(AppState.prefsName, Context.MODE_PRIVATE).getString(key, "false");
    }

    public static void saveNotificationTime(Context context, String time) {
        savePreference(context, "notificationTime", time);
    }

    /** Launches counted by the home screen. */
    public static int getLaunchCount(Context context) {
        return context.getSharedPreferences(AppState.prefsName, Context.MODE_PRIVATE).getInt("openCount", 0);
    }

    /** A value of the sookshma prediction file (AppState.sookshmaPredictionKey); "" when absent. */
    public static String getPreference(Context context, String key) {
        return context.getSharedPreferences(AppState.sookshmaPredictionKey, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void setPreference(Context context, String key, String value) {
        context.getSharedPreferences(AppState.sookshmaPredictionKey, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** The device's country code (AppState.deviceToken) when the SIM gave none. */
    public static void fetchCountryCode(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = manager != null ? manager.getNetworkCountryIso() : "";
        AppState.deviceToken = !TextUtils.isEmpty(country) ? country : Locale.getDefault().getCountry().toLowerCase(Locale.ENGLISH);
    }

    // ---- purchases and payments

    /**
     * Starts Play billing for sku. The order id goes where InAppBilling reads it; dayKey says where
     * the purchase started (today, couponRedemption ...), mode 1 buys a subscription.
     */
    public static void purchaseProduct(Context context, String sku, String orderId, String reportLanguage,
                                       String dayKey, String from, int mode) {
        AppConstants.dayKey = dayKey;
        AppConstants.cachedSign = sku;
        context.getSharedPreferences("TRANSACTION-KEY", Context.MODE_PRIVATE).edit()
                .putString("gPayIdentification", orderId).apply();
        Intent intent = new Intent(context, InAppBilling.class);
        intent.putExtra("sku", sku);
        intent.putExtra("reqid", "");
        intent.putExtra("rptLang", reportLanguage);
        intent.putExtra("activity", from);
        if (mode == 1) intent.putExtra("purchaseType", "subscription");
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Keeps a purchase report for the splash screen to send again until the server has it. */
    public static void savePaymentData(Context context, Map<String, String> data) {
        context.getSharedPreferences("paymentData", Context.MODE_PRIVATE).edit()
                .putString("paymentData", new JSONObject(data).toString()).apply();
    }

    public static void clearPaymentData(Context context) {
        context.getSharedPreferences("paymentData", Context.MODE_PRIVATE).edit().remove("paymentData").apply();
    }

    public static void clearTransactionData(Context context) {
        context.getSharedPreferences("AppSettings", Context.MODE_PRIVATE).edit().remove("transactionData").apply();
    }

    /** After a report payment (LI, CP, WL): on success its tab reloads, unmasked, in the bought language. */
    public static void handlePaymentResult(String status, String sku, String reportLanguage, Context context, String profileData) {
        if (!status.equals("success")) return;
        String tab = sku.equals("LI") ? "Horoscope" : sku.equals("CP") ? "Career" : sku.equals("WL") ? "Wealth" : null;
        if (tab != null) Prefs.putBoolean(context, "shouldRefresh" + tab, true);
        if (reportLanguage != null) Prefs.putString(context, "reportLanguage_" + sku, reportLanguage);
    }

    /** Leaves the payment outcome for the daily prediction page, which started the payment. */
    public static void syncPendingData(String status, String sku) {
        if (AppState.predictionCache == null) AppState.predictionCache = new HashMap<>();
        AppState.predictionCache.put(sku, status);
    }

    /** Stores a purchase in the purchase history, in PurchaseDatabase's column order. */
    public static void saveHoroscopeRecord(Context context, String userId, String userName, String dob, String orderId,
                                           String sku, String amount, String status, String purchaseDate,
                                           String productCode, String profile) {
        List<String> row = Arrays.asList(userId, userName, dob, "", orderId, sku, amount, status, purchaseDate,
                getLocalizedString(context, productCode), reformat(purchaseDate, "dd MMM yyyy, hh:mm a", "yyyy-MM-dd HH:mm"),
                profile != null ? profile : "");
        new PurchaseDatabase(context).insertPurchase(row);
    }

    /** Adds the parameters every report server call carries. */
    public static void addCommonParams(Context context, HashMap<String, String> params) {
        params.put("userid", getServerUserId(context));
        params.put("lang", getAppLanguage(context));
        params.put("versionCode", "28");
        params.put("versionName", "2.0.0.6-Mal");
    }
}
