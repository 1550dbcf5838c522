// Stand-in for Firebase Authentication's GoogleAuthCredential: the Google id token, which Firebase's server reads the account from.
package com.google.firebase.auth;

public class GoogleAuthCredential extends AuthCredential {
    private final String idToken;

    public GoogleAuthCredential(String idToken, String accessToken) {
        this.idToken = idToken;
    }

    @Override public String getProvider() { return "google.com"; }

    @Override String idToken() { return idToken; }
}
