package app.locale;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

import app.util.AppState;

/**
 * Puts a context into the app's locale (AppState.locale).
 */
public class LocaleHelper {

    public LocaleHelper(Context context) {
    }

    /**
     * Sets the locale on the context's own resources too, so a call whose result is dropped (as
     * in onConfigurationChanged) still takes effect.
     */
    public Context updateLocale(Context context) {
        Locale.setDefault(AppState.locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(AppState.locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context.createConfigurationContext(configuration);
    }
}
