// Stand-in for Firebase Authentication's FirebaseUser: an anonymous user, or a test account taken from a Google credential.
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import java.util.UUID;

public class FirebaseUser {
    private final String uid = UUID.randomUUID().toString();
    private String email;
    private String displayName;
    private Uri photoUrl;

    FirebaseUser(AuthCredential credential) {
        if (credential != null) email = credential.email();
    }

    public String getUid() { return uid; }
    public String getEmail() { return email; }
    public String getDisplayName() { return displayName; }
    public Uri getPhotoUrl() { return photoUrl; }
    public boolean isAnonymous() { return email == null; }

    /** Links a credential to an anonymous user; a user that already has an account cannot take another. */
    public Task<AuthResult> linkWithCredential(AuthCredential credential) {
        if (!isAnonymous()) return Tasks.forException(new FirebaseException("This user already has a linked account."));
        email = credential.email();
        return FirebaseAuth.result(this);
    }

    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        displayName = request.getDisplayName();
        photoUrl = request.getPhotoUri();
        return Tasks.forResult(null);
    }
}
