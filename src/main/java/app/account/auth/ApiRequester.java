/*
 * Sends a form-encoded POST through the app-wide Volley queue and reports the outcome to a
 * ResponseListener. request() builds the StringRequest, sets a retry policy and tag, creates the
 * queue on the application singleton if needed, enqueues the request and returns at once. Volley
 * later calls getParams to build the body, then one of the two inner listeners, which forward to
 * listener. Anything the listener throws is caught and printed.
 */
package app.account.auth;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.alvorio.dailyhoroscope.MyApplication;
import com.alvorio.horoscope.malayalam.R;

import app.util.AppUtils;

import app.prefs.Prefs;

import java.util.Map;

public class ApiRequester {

    public ResponseListener listener;
    /**
     * Holds "data" until a success arrives, then the latest response body.
     */
    public String response = "data";

    public ApiRequester(ResponseListener listener) {
        this.listener = listener;
    }

    public String request(Context context, String url, Map<String, String> params) {
        StringRequest postRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ApiRequester.this.response = response;
                    ApiRequester.this.listener.onResponse(ApiRequester.this.response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    ApiRequester.this.listener.onError(error);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // Runs when Volley builds the body, after request() has returned. It writes into
                // the caller's map and returns that same map, so the caller's map keeps these
                // keys. profile is the current profile's timestamp as text.
                String ProfileID = String.valueOf(AppUtils.getCurrentUser(context).timestamp);
                params.put("userid", AppUtils.getServerUserId(context));
                params.put("profile", ProfileID);
                params.put("appid", context.getResources().getString(R.string.app_identifier));
                params.put("lang", AppUtils.getAppLanguage(context));
                params.put("versionCode", "28");
                params.put("versionName", "2.0.0.6-Mal");
                // Drops every entry whose value is null, whether it was added here or by the
                // caller.
                params.values().removeIf(value -> value == null);
                return params;
            }
        };
        // Sets a 10 s timeout, one retry and a backoff multiplier of 1. Volley grows the timeout
        // by timeout × multiplier, so the retry gets 20 s.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                1,
                1f));
        MyApplication application = MyApplication.getInstance();
        postRequest.setTag(MyApplication.TAG);
        // Create the shared request queue on first use
        if (application.requestQueue == null) {
            application.requestQueue = Prefs.newRequestQueue(application.getApplicationContext());
        }
        application.requestQueue.add(postRequest);

        // Returns the url it was given, not a response; the body only arrives through listener.
        return url;
    }
}
