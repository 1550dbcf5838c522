/*
 * Posts the given parameters to the horoscope endpoint through ApiRequester and hands either the
 * raw response text or the Volley error to the FetchCallback in listener.
 */
package app.account.auth;

import android.app.Activity;
import android.content.Context;

import com.android.volley.VolleyError;

import java.util.HashMap;

public class HoroscopeFetcher {

    public FetchCallback listener;
    public Activity activity;

    public HoroscopeFetcher(FetchCallback listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    public void fetchHoroscope(Context context, HashMap<String, String> params) {
        // An exception from onSuccess is printed here; one from onFailure propagates to
        // ApiRequester, which catches and prints it.
        ApiRequester requester = new ApiRequester(new ResponseListener() {
            @Override
            public void onResponse(String response) {
                try {
                    listener.onSuccess(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) throws Exception {
                listener.onFailure(error);
            }
        });
        // ApiRequester adds its shared keys into params before the request is sent.
        requester.request(context, "https://api.example/app/appcontroller.php", params);
    }

    public interface FetchCallback {
        void onSuccess(String response);

        void onFailure(Exception e);
    }
}
