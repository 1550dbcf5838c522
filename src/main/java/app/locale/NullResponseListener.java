/*
 * Gives callers a ResponseListener whose two callbacks do nothing; the constructor takes a
 * messaging service but stores nothing from it.
 */
package app.locale;

import app.account.auth.ResponseListener;

import com.android.volley.VolleyError;
import com.alvorio.dailyhoroscope.service.AppFirebaseMessagingService;

// Listener that ignores both responses and errors.
public class NullResponseListener implements ResponseListener {

    public NullResponseListener(AppFirebaseMessagingService appFirebaseMessagingService) { }

    @Override
    public void onResponse(String response) {
    }

    @Override
    public void onError(VolleyError error) {

    }
}
