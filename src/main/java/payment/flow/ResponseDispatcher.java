/*
 * Runnable that passes a stored JSON response to a callback's onSuccess when run; the constructor
 * accepts a requester but does not keep it.
 */
package payment.flow;

import org.json.JSONObject;

public class ResponseDispatcher implements Runnable {
    public final NetworkRequester.ResponseCallback callback;
    public final JSONObject response;

    public ResponseDispatcher(NetworkRequester requester, NetworkRequester.ResponseCallback callback, JSONObject response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.onSuccess(response);
    }
}
