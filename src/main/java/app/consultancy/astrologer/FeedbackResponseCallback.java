/*
 * Handles the server reply to feedback sent from the PaymentFailed screen. A reply that parses
 * shows its "message" text as a toast, closes that screen and opens LauncherActivity; a network
 * error or unparsable reply only prints a stack trace.
 */
package app.consultancy.astrologer;

import android.content.Intent;
import android.widget.Toast;

import app.account.auth.ResponseListener;

import com.android.volley.VolleyError;
import com.alvorio.dailyhoroscope.view.LauncherActivity;
import com.alvorio.dailyhoroscope.view.consultancy.activity.PaymentFailed;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackResponseCallback implements ResponseListener {

    public final PaymentFailed activity;

    public FeedbackResponseCallback(PaymentFailed activity) {
        this.activity = activity;
    }

    @Override
    public void onError(VolleyError error) {
        error.printStackTrace();
    }

    @Override
    public void onResponse(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // getString throws JSONException when "message" is missing, so the reply is then
            // ignored and no navigation happens.
            String message = jsonObject.getString("message");
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            activity.finish();
            Intent backHome = new Intent(activity, LauncherActivity.class);
            activity.startActivity(backHome);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
