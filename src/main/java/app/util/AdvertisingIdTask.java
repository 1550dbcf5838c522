package app.util;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import e.b0.u;

/**
 * Reads the advertising ID off the main thread and passes it to u.U1 under "aaid".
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
        // to u.U1.
        try {
            str = adInfo.getId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    @Override // android.os.AsyncTask
    public void onPostExecute(String str) {
        u.U1(this.context, "aaid", str);
    }
}
