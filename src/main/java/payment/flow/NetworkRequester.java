/*
 * Sends form-encoded POST requests through one Volley queue and routes each reply to a
 * ResponseCallback. fetchPaymentOptions, login and payByWallet each build a form body and pass it
 * to post with a handler for that API. post parses the reply text as JSON and posts a
 * ResponseDispatcher to the main thread, or reports a parse or network failure through onError.
 * The single shared instance holds the queue, the session's access token and the option parser.
 */
package payment.flow;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import payment.flow.handler.LoginResultHandler;
import payment.flow.listener.LoginCallback;
import payment.flow.listener.PaymentCallback;
import payment.flow.listener.PaymentEntityCallback;

/**
 * Sends the payment screens' requests to the payment gateway's API and hands each JSON reply, on
 * the main thread, to the request's ResponseCallback (network errors and non-JSON replies go to
 * onError).
 */
public class NetworkRequester {
    public static final String BASE_URL = "https://api.payment-gateway.example/payment/";

    public interface ResponseCallback {
        void onError(Throwable t);

        void onSuccess(JSONObject response);
    }

    /** The logged-in gateway user. */
    public static class Session {
        public String accessToken;
    }

    private static NetworkRequester instance;

    public final Context context;
    public final Session session = new Session();
    public final PaymentEntityParser entityParser = new PaymentEntityParser();
    private final RequestQueue queue;

    private NetworkRequester(Context context) {
        this.context = context;
        this.queue = Volley.newRequestQueue(context);
    }

    /**
     * Created once under the class lock. The application context is kept, so the instance does not
     * hold on to whichever activity asked first, and context arguments on later calls are ignored.
     */
    public static synchronized NetworkRequester getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkRequester(context.getApplicationContext());
        }
        return instance;
    }

    /** Events of the payment screens name where they come from; "SDK" when no source is given. */
    public static void addEventSource(NetworkRequester requester, String source, HashMap<String, Object> properties) {
        // Example: a null or empty source stores "SDK", while "Checkout" is stored as given.
        properties.put("EventSource", source == null || source.isEmpty() ? "SDK" : source);
    }

    /** The payment options (net banking, EMI, wallets) open for amount. */
    public void fetchPaymentOptions(double amount, List entities, PaymentEntityCallback listener, String label) {
        HashMap<String, String> body = new HashMap<>();
        // String.valueOf gives Java's text for the double, so an amount of 500 is sent as "500.0".
        body.put("amount", String.valueOf(amount));
        body.put("paymentMode", label);
        post("op/getPaymentOptions", body, new PaymentEntityHandler(this, amount, entities, listener, label));
    }

    /** Logs userId in with the OTP or password it was given. */
    public void login(String userId, String password, String source, LoginCallback callback, String apiName, LoginResultHandler resultHolder) {
        HashMap<String, String> body = new HashMap<>();
        body.put("username", userId);
        body.put("password", password);
        // An OAuth password grant: the token endpoint gets username, password and grant_type as
        // form fields.
        body.put("grant_type", "password");
        post("auth/oauth/token", body, new PaymentResponseHandler(this, userId, source, callback, apiName, resultHolder));
    }

    /** Pays the current session's amount from the user's wallet. */
    public void payByWallet(PaymentCallback callback, String label) {
        // Copies the session parameters so that adding access_token leaves PaymentSession.current
        // unchanged. The token is null until a login sets session.accessToken, and getParams then
        // leaves it out of the form.
        HashMap<String, String> body = new HashMap<>(PaymentSession.current.paymentParams.values);
        body.put("access_token", session.accessToken);
        post("payment/wallet/pay", body, new WalletResponseHandler(this, callback, label));
    }

    public void post(String path, final Map<String, String> body, final ResponseCallback callback) {
        // A handler on the main looper, so ResponseDispatcher runs on the UI thread whichever
        // thread delivers the reply.
        final Handler mainThread = new Handler(Looper.getMainLooper());
        StringRequest request = new StringRequest(Request.Method.POST, BASE_URL + path, new Response.Listener<String>() {
            @Override
            public void onResponse(String reply) {
                try {
                    // Reply text that is not valid JSON never reaches the dispatcher and goes to
                    // onError here instead.
                    mainThread.post(new ResponseDispatcher(NetworkRequester.this, callback, new JSONObject(reply)));
                } catch (JSONException e) {
                    callback.onError(e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley calls this for network failures and error status codes; the callback
                // receives the VolleyError itself.
                callback.onError(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley reads the form from getParams when it writes the body. Working on a copy
                // with null values removed keeps the caller's map unchanged and sends no field at
                // all for a missing value.
                HashMap<String, String> params = new HashMap<>(body);
                params.values().removeIf(value -> value == null);
                return params;
            }
        };
        // Nothing is sent until the request joins the queue; the queue's threads do the network
        // work and then call the listeners above.
        queue.add(request);
    }
}
