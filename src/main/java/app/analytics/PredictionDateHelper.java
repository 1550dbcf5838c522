/*
 * Keeps a stored sookshma prediction timestamp from lying later than the current time, parsing
 * both with the shared yyyy-MM-dd HH:mm:ss format; any failure leaves the stored value untouched.
 */
package app.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import app.horoscope.callback.HoroscopeLoader;
import app.util.AppState;
import app.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class PredictionDateHelper {

    public static SimpleDateFormat dateFormat =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    public static void updateSookshmaDate(Context getContext) {
        try {
            SharedPreferences pref =
                    getContext.getSharedPreferences(AppState.sookshmaPredictionKey, 0);

            // Runs only when the key exists with a non-empty value; a timestamp equal to now also
            // counts as not after and is rewritten.
            if (pref.contains("sookshma_predictions")
                    && !AppUtils.getPreference(getContext, "sookshma_predictions").equals("")) {

                String sookshmaDate =
                        AppUtils.getPreference(getContext, "sookshma_predictions");

                // Stored date lies ahead of the current time: reset it to now
                if (!dateFormat.parse(HoroscopeLoader.currentDateTime())
                        .after(dateFormat.parse(sookshmaDate))) {
                    AppUtils.setPreference(getContext, "sookshma_predictions", HoroscopeLoader.currentDateTime());
                }
            }
        } catch (Exception e) {

        }
    }
}
