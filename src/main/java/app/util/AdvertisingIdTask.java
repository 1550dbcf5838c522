package app.util;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import app.prefs.Prefs;

/**
 * Reads the advertising ID off the main thread and passes it to Prefs.putString under "aaid".
 */
public final class AdvertisingIdTask extends AsyncTask<Void, Void, String> {
    public final Context context;

    public AdvertisingIdTask(Context context) {
        this.context = context;
    }

    @Override // android.os.AsyncTask
    public String doInBackground(Void... p0) {
        String str = null;

        AdvertisingIdClient.Info adInfo = null;

        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (Exception ignored) {
        }
        // If the lookup failed, adInfo is null and getId throws. That is caught, so null is passed
        // to Prefs.putString.
        try {
            str = adInfo.getId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    @Override // android.os.AsyncTask
    public void onPostExecute(String str) {
        Prefs.putString(this.context, "aaid", str);
    }
}
