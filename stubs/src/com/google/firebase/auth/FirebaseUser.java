// Stand-in for Firebase Authentication's FirebaseUser: an anonymous user, or the user of a Google account as Firebase's server answers it.
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

public class FirebaseUser {
    private final String uid;
    private String email;
    private String displayName;
    private Uri photoUrl;

    FirebaseUser(String uid, String email) {
        this.uid = uid;
        this.email = email;
    }

    public String getUid() { return uid; }
    public String getEmail() { return email; }
    public String getDisplayName() { return displayName; }
    public Uri getPhotoUrl() { return photoUrl; }
    public boolean isAnonymous() { return email == null; }

    /** Links a credential's account to an anonymous user; a user that already has an account cannot take another, nor an account that another user holds. */
    public Task<AuthResult> linkWithCredential(AuthCredential credential) {
        if (!isAnonymous()) return Tasks.forException(new FirebaseException("This user already has a linked account."));
        try {
            email = FirebaseAuth.signInWithIdp(credential, uid).getString("email");
            return FirebaseAuth.result(this);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        displayName = request.getDisplayName();
        photoUrl = request.getPhotoUri();
        return Tasks.forResult(null);
    }
}
