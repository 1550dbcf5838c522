/*
 * Sends analytics events to Firebase Analytics and reads a stored install referrer. logEvent maps
 * a positional string array onto six fixed parameter names, shortens long values and stores
 * "value" as a number. logEventBundle passes a caller-built Bundle through unchanged, and
 * getInstallReferrer reads a saved preference with a fallback.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.prefs.Prefs;

public class AnalyticsHelper {

	/**
	 * Firebase Analytics Event
	 *
	 * @param eventName event name
	 * @param properties values for source, screen, product, label, value and currency, in that order
     */
	public static void logEvent(Context context, String eventName, String[] properties) {

		FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);

		String prop = "source,screen,product,label,value,currency";

		// The split gives the six names in a fixed order, so properties[i] is always paired with
		// propsName[i].
		String[] propsName = prop.split(",");

		int index = 0;

		Bundle bundle = new Bundle();

		for (String property : propsName) {
			String value = "";
			// A shorter array leaves the missing positions empty so they are skipped; entries past
			// the sixth are never read.
			if (properties.length > index) {
				value = properties[index];
			}
			if (value != null && !value.equals("")) {
				// A value longer than 100 characters is cut to its first 99 characters, so 150
				// characters become 99.
				if (value.length() > 100) {
					value = value.substring(0, 99);
				}
			}
			if (value != null && !value.equals("")) {
				// Only "value" is stored as a double, so "49.5" becomes 49.5; every other
				// parameter stays a string.
				if (property.equals("value")) {
					try {
						bundle.putDouble(property, Double.parseDouble(value));
					} catch (NumberFormatException e) {
						// non-numeric value is left out; the event is still logged
					}
				} else bundle.putString(property, value);
			}
			index++;
		}

		firebaseAnalytics.logEvent(eventName, bundle);
	}

	public static void logEventBundle(Context context, String eventName, Bundle bundle) {
		FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
		firebaseAnalytics.logEvent(eventName, bundle);
	}

	public static String getInstallReferrer(Context context) {

        String referrerURL = "none";

		// An empty stored referrer gives the literal "none".
		if (!Prefs.getString(context, "installReferrerUrl").equals("")) {
            referrerURL = Prefs.getString(context, "installReferrerUrl");
        }

        return referrerURL;
    }
}
