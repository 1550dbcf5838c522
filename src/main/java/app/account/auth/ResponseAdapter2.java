/*
 * Forwards ApiRequester results to a HoroscopeFetcher's FetchCallback. Exceptions from onSuccess
 * are printed here, while those from onFailure pass to the caller.
 */
package app.account.auth;

import com.android.volley.VolleyError;

public class ResponseAdapter2 implements ResponseListener {

    public final HoroscopeFetcher listener;

    public ResponseAdapter2(HoroscopeFetcher listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(String response) {
        try {
            this.listener.listener.onSuccess(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) throws Exception {
        this.listener.listener.onFailure(error);
    }
}
