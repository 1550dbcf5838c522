// Stand-in for Firebase Authentication's AuthCredential.
package com.google.firebase.auth;

public abstract class AuthCredential {
    public abstract String getProvider();

    /** The account email this credential signs in as. */
    abstract String email();
}
