package app.account.auth;

import android.app.ProgressDialog;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseUser;

/**
 * Listener for signing in with the credential after linking failed. After signing in, requests
 * a user merge on the server.
 */
public class MergeSignInListener implements OnCompleteListener<AuthResult> {
    public final SignInHelper owner;
    public final ProgressDialog dialog;

    public MergeSignInListener(SignInHelper helper, ProgressDialog dialog) {
        this.owner = helper;
        this.dialog = dialog;
    }

    @Override
    public void onComplete(Task<AuthResult> task) {
        if (task.isSuccessful()) {
            FirebaseUser user = task.getResult().getUser();
            SignInHelper.requestUserMerge(owner, user.getEmail(), owner.activity, dialog);
        } else {
            SignInHelper.dismissDialog(owner, dialog);
        }
    }
}
