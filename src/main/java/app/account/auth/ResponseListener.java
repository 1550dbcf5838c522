/*
 * Result callbacks from ApiRequester, which catches and prints whatever either one throws.
 */
package app.account.auth;

import com.android.volley.VolleyError;

public interface ResponseListener {
    void onResponse(String response) throws Exception;

    void onError(VolleyError error) throws Exception;
}
