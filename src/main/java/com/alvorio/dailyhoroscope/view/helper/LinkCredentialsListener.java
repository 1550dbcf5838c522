/*
 * Continues the Google linking chain started by HandleAnonymousLogin.linkWithCredentials. After a
 * successful link it copies the Google account's display name and photo into the Firebase profile
 * and hands off to ProfileUpdateListener. After a failed link it falls back to
 * parent.mergeWithAccounts with the same arguments. The fields hold everything either path passes
 * on, so the chain needs no other shared state.
 */
package com.alvorio.dailyhoroscope.view.helper;

import android.app.ProgressDialog;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;

public class LinkCredentialsListener implements OnCompleteListener<AuthResult> {
    public final HandleAnonymousLogin parent;
    public final GoogleSignInAccount account;
    public final AppCompatActivity activity;
    /**
     * extra1 and extra2 receive horoName and requestedLagna by position from linkWithCredentials
     * and are passed back in the same order.
     */
    public final String type, extra1;
    public final String extra2;
    public final ProgressDialog dialog;
    public final AuthCredential credential;

    public LinkCredentialsListener(HandleAnonymousLogin parent, GoogleSignInAccount account, AppCompatActivity activity,
                            String type, String extra1, String extra2, ProgressDialog dialog, AuthCredential credential) {
        this.parent = parent;
        this.account = account;
        this.activity = activity;
        this.type = type;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.dialog = dialog;
        this.credential = credential;
    }

    @Override
    public void onComplete(Task<AuthResult> task) {
        if (task.isSuccessful()) {
            FirebaseUser firebaseUser = task.getResult().getUser();

            String name = this.account.getDisplayName();
            String url = null;
            boolean isNameSet = false;
            boolean isUrlSet = false;
            if (name == null) {
                name = null;
                isNameSet = true;
            }

            Uri photoUrl = this.account.getPhotoUrl();
            if (photoUrl == null) {
                photoUrl = null;
                isUrlSet = true;
            }
            if (photoUrl != null)
                url = photoUrl.toString();

            // Name and photo URI go into one change request; a null from the Google account is
            // passed to the builder as it is.
            firebaseUser.updateProfile(new UserProfileChangeRequest.Builder()
                    .setDisplayName(name).setPhotoUri(photoUrl).build())
                    .addOnCompleteListener(new ProfileUpdateListener(this));

        } else {
            parent.mergeWithAccounts(credential, activity, type, extra1, extra2, dialog);
        }
    }
}
