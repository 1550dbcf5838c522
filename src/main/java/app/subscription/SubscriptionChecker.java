/*
 * Posts a subscription check through ApiRequester and passes the server's message to a
 * SubscriptionCallback. On a successful JSON reply, expiryDate and statusCode go into Prefs and
 * the message, with CRLF removed, is kept in the static lastMessage before the callback runs. On a
 * network error, lastMessage becomes empty and that empty string is reported. The application
 * context is also kept statically so that SubscriptionClickListener can repeat the check later.
 */
package app.subscription;

import android.content.Context;

import app.account.auth.ApiRequester;
import app.account.auth.ResponseListener;
import app.util.AppUtils;

import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;

import app.prefs.Prefs;

import java.util.HashMap;

import org.json.JSONObject;

public final class SubscriptionChecker {

    public static Snackbar snackbar;
    public SubscriptionChecker() {
    }

    /**
     * Both result paths call this, so it must be supplied through the one-argument constructor
     * before checkSubscription is used.
     */
    public SubscriptionCallback listener = null;
    public static String lastMessage = "";
    public static Context appContext;

    public SubscriptionChecker(SubscriptionCallback listener) {
        this.listener = listener;
    }

    public void checkSubscription(String gmValue, Context applicationContext) {
        appContext = applicationContext;
        HashMap<String, String> params = new HashMap<>();
        params.put("GMValue", gmValue);
        params.put("Repcall", "ARD");
        // rt carries AppUtils.md5Hash of a fixed string.
        params.put("rt", AppUtils.md5Hash("SCME_SUBSCRIPTION_CHECK"));
        new ApiRequester(new ResponseListener() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject result = new JSONObject(response);
                    Prefs.putString(applicationContext, "expiryDate", result.getString("expiryDate"));
                    Prefs.putString(applicationContext, "statusCode", result.getString("statusCode"));
                    String message = result.getString("message");
                    message = message.replace("\r\n", "");
                    lastMessage = message;
                    listener.onResult(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                lastMessage = "";
                listener.onResult(lastMessage);
            }
        }).request(appContext, "https://horoscope.example/api/appcontroller.php", params);
    }

    public interface SubscriptionCallback {
        void onResult(String message);
    }
}
