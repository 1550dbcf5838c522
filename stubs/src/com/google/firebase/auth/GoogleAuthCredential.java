// Stand-in for Firebase Authentication's GoogleAuthCredential: the account is the id token's email claim, else a test account.
package com.google.firebase.auth;

import android.util.Base64;

import org.json.JSONObject;

public class GoogleAuthCredential extends AuthCredential {
    private final String idToken;

    public GoogleAuthCredential(String idToken, String accessToken) {
        this.idToken = idToken;
    }

    @Override public String getProvider() { return "google.com"; }

    @Override String email() {
        try {
            String payload = new String(Base64.decode(idToken.split("\\.")[1], Base64.URL_SAFE));
            return new JSONObject(payload).getString("email");
        } catch (Exception e) {
            return "test.user@example.com";
        }
    }
}
