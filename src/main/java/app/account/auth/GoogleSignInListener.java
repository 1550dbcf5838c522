package app.account.auth;

import android.app.ProgressDialog;
import android.net.Uri;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;

/**
 * Handles the result of linking the Google credential to the current user. On success the Google
 * name and photo are set on the Firebase profile, otherwise the credential is used to sign in.
 */
public class GoogleSignInListener implements OnCompleteListener<AuthResult> {
    public final SignInHelper owner;
    public final GoogleSignInAccount account;
    public final ProgressDialog dialog;
    public final AuthCredential credential;

    public GoogleSignInListener(SignInHelper helper, GoogleSignInAccount account,
                                ProgressDialog dialog, AuthCredential credential) {
        this.owner = helper;
        this.account = account;
        this.dialog = dialog;
        this.credential = credential;
    }

    @Override
    public void onComplete(Task<AuthResult> task) {
        if (!task.isSuccessful()) {
            // Linking failed - sign in with the credential and merge on the server.
            FirebaseAuth.getInstance().signInWithCredential(credential)
                    .addOnCompleteListener(owner.activity, new MergeSignInListener(owner, dialog));
            return;
        }

        FirebaseUser user = task.getResult().getUser();
        // Set the Firebase profile from the Google account.
        String displayName = account.getDisplayName();
        // A missing Google name or photo (null) clears the Firebase value instead of keeping it.
        Uri photoUri = account.getPhotoUrl();

        UserProfileChangeRequest changeRequest = new UserProfileChangeRequest.Builder()
                .setDisplayName(displayName).setPhotoUri(photoUri).build();
        // The server update is sent only after the profile change completes.
        user.updateProfile(changeRequest).addOnCompleteListener(new ProfileUpdateListener(this));
    }
}
