// Stand-in for Firebase Authentication's AuthCredential.
package com.google.firebase.auth;

public abstract class AuthCredential {
    public abstract String getProvider();

    /** The id token that Firebase's server reads the account from. */
    abstract String idToken();
}
