// Stand-in for Firebase Authentication's AuthResult: the user a sign-in or link produced.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
