// Stand-in for Firebase Authentication's FirebaseAuth: signs in anonymously or with a credential and keeps the current user in memory.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() { return INSTANCE; }

    public FirebaseUser getCurrentUser() { return currentUser; }

    public Task<AuthResult> signInAnonymously() {
        currentUser = new FirebaseUser(null);
        return result(currentUser);
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        currentUser = new FirebaseUser(credential);
        return result(currentUser);
    }

    public void signOut() { currentUser = null; }

    static Task<AuthResult> result(FirebaseUser user) {
        return Tasks.forResult(() -> user);
    }
}
