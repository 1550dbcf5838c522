/*
 * Bridges network results to a PurchaseHistoryLoader. An error goes to the loader's callback as a
 * failure. Response text is passed to saveHistory, and any exception there is printed, not
 * reported to the callback.
 */
package app.account.auth;

import com.android.volley.VolleyError;

public class ResponseAdapter implements ResponseListener {
    public final PurchaseHistoryLoader request;

    public ResponseAdapter(PurchaseHistoryLoader purchaseHistoryLoader) {
        this.request = purchaseHistoryLoader;
    }

    @Override
    public void onError(VolleyError error) throws Exception {
        request.callback.onFailure(error);
    }

    @Override
    public void onResponse(String response) {
        try {
            PurchaseHistoryLoader.saveHistory(request, response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
