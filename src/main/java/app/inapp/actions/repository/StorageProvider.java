package app.inapp.actions.repository;

import android.content.Context;
import android.content.SharedPreferences;

import app.dispatch.PrivacyStore;

/** The preferences the in-app module keeps its sync times, campaigns and show state in. */
public class StorageProvider {
    public final Context context;

    public StorageProvider(Context context) {
        this.context = context;
    }

    public SharedPreferences getPreference() {
        return PrivacyStore.getInstance(context).getPreferences();
    }
}
