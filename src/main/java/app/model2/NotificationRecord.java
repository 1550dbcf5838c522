package app.model2;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A user profile as the local database (User_table) stores it. timestamp is the row id and time
 * the chart style.
 */
public class NotificationRecord implements Serializable {

    public long timestamp;
    public String value = "";
    public String title;
    public String body;
    public String userName;
    /** dd-MM-yyyy */
    public String userDob;
    /** HH:mm:ss */
    public String userTob;
    /** The gender, "Male" or "Female". */
    public String defaultValue;
    public String userLang;
    public String userPlace;
    /** The profile JSON sent to the servers: name, dob, tob, gender, chartStyle, place and its coordinates. */
    public String userPlaceJson;
    public String userDailyHoro;
    public String userHoroscope;
    public boolean profileComplete;
    public String time;
    /**
     * RowId and rowId are separate fields.
     */
    public String RowId;
    public String topic;
    public String image;
    public String rowId;
    public Boolean active;

    /**
     * Writes false to ActiveNotification in NOTIF_PREF; apply() saves it asynchronously.
     */
    public static void disableNotifications(Context context) {
        SharedPreferences appPrefs = context.getSharedPreferences("NOTIF_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = appPrefs.edit();
        prefsEditor.putBoolean("ActiveNotification", false).apply();
    }

    /**
     * A null or empty time yields "0".
     */
    public String getTimeOrZero() {
        if (time == null || time.equals(""))
            return "0";
        else
            return time;
    }

    public String getLanguageCode() {
        return userLang;
    }

    /**
     * Parses userDob as dd-MM-yyyy and userTob as HH:mm:ss. If either is null or malformed, parsing
     * fails and the current time is returned.
     */
    public Calendar getDateTime() {
        Calendar cal = Calendar.getInstance();

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
        try {
            cal.setTime(sdf.parse(userDob + " " + userTob));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return cal;
    }
}
