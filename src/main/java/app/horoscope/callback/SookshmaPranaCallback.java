/*
 * Records the date range of a sookshma prana request in preferences, then passes the raw response,
 * the activity and the two given prediction lists to HoroscopeLoader.loadPredictions. Any
 * exception clears requestState and reports failed to the loader's listener.
 */
package app.horoscope.callback;

import android.app.Activity;

import app.util.AppState;

import app.prefs.Prefs;

import java.util.ArrayList;

public class SookshmaPranaCallback implements ResultCallback {
    public final HoroscopeLoader callback;
    public final Activity activity;
    public final String startDate;
    public final String endDate;
    public final ArrayList moonList;
    public final ArrayList sunList;

    public SookshmaPranaCallback(HoroscopeLoader callback, Activity activity, String startDate,
                                 String endDate, ArrayList moonList, ArrayList sunList) {
        this.callback = callback;
        this.activity = activity;
        this.startDate = startDate;
        this.endDate = endDate;
        this.moonList = moonList;
        this.sunList = sunList;
    }

    @Override
    public void onResult(String result) {
        try {
            // Both dates are written before loadPredictions runs, so they stay saved even when it
            // throws.
            Prefs.putString(activity, "sookshmaPranaDate", startDate);
            Prefs.putString(activity, "sookshmaPranaEndDate", endDate);
            HoroscopeLoader.loadPredictions(callback, result, activity, moonList, sunList);
        } catch (Exception e) {
            AppState.requestState = "";
            ((HoroscopeListener) callback.listener).onStatus("failed");
        }
    }
}
