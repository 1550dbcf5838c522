/*
 * Stores long values in a private SharedPreferences file of its own; apply writes them to disk
 * asynchronously.
 */
package payment.flow.util;

import android.content.Context;

/**
 * The payment screens' own preferences.
 */
public class PreferenceStore {
    public static final String FILE = "payment_flow_preferences";

    public static void putLong(Context context, String key, long value) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }
}
