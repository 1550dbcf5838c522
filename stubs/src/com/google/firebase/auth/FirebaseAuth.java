// Stand-in for Firebase Authentication's FirebaseAuth: signs in anonymously or with a Google credential at Firebase's server (the backend stand-in), and keeps the current user in memory.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.json.JSONObject;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() { return INSTANCE; }

    public FirebaseUser getCurrentUser() { return currentUser; }

    public Task<AuthResult> signInAnonymously() {
        // The uid is a random UUID made locally with no server call, while Firebase creates
        // anonymous accounts on its backend.
        currentUser = new FirebaseUser(UUID.randomUUID().toString(), null);
        return result(currentUser);
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        try {
            // Runs the request on the calling thread and returns an already completed task, where
            // Firebase's task completes asynchronously.
            JSONObject account = signInWithIdp(credential, null);
            currentUser = new FirebaseUser(account.getString("localId"), account.getString("email"));
            return result(currentUser);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    public void signOut() { currentUser = null; }

    static Task<AuthResult> result(FirebaseUser user) {
        return Tasks.forResult(() -> user);
    }

    /** Firebase's server signs in with the credential's account, or links it to the user localId; answers the account's uid and email. */
    static JSONObject signInWithIdp(AuthCredential credential, String localId) throws Exception {
        HttpURLConnection server = (HttpURLConnection) new URL("https://identitytoolkit.googleapis.com/v1/accounts:signInWithIdp").openConnection();
        server.setDoOutput(true);
        server.setRequestProperty("Content-Type", "application/json");
        JSONObject request = new JSONObject().put("postBody", "id_token=" + credential.idToken() + "&providerId=" + credential.getProvider()).put("localId", localId);
        try (OutputStream out = server.getOutputStream()) {
            out.write(request.toString().getBytes(StandardCharsets.UTF_8));
        }
        boolean ok = server.getResponseCode() == 200;
        try (InputStream in = ok ? server.getInputStream() : server.getErrorStream()) {
            JSONObject answer = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (!ok) throw new FirebaseException(answer.getJSONObject("error").getString("message"));
            return answer;
        }
    }
}
