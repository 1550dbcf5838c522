/*
 * Holds a Context and an optional HttpURLConnection for one network call. cachedJson is static, so
 * every instance shares it.
 */
package app.network;

import android.content.Context;

import java.net.HttpURLConnection;

import org.json.JSONObject;

public class ConnectionHolder {
    public HttpURLConnection connection = null;
    public Context context;
    public static JSONObject cachedJson;

    public ConnectionHolder(Context context) {
        this.context = context;
    }
}
