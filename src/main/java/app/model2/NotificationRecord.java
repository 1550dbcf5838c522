package app.model2;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class NotificationRecord implements Serializable {

    public long timestamp;
    public String value = "";
    public String title;
    public String body;
    public String date;
    public String clockTime;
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

    /**
     * Parses date as dd-MM-yyyy and clockTime as HH:mm:ss. If either is null or malformed, parsing
     * fails and the current time is returned.
     */
    public Calendar getDateTime() {
        Calendar cal = Calendar.getInstance();

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
        try {
            cal.setTime(sdf.parse(date + " " + clockTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return cal;
    }
}
