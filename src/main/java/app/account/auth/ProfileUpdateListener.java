/*
 * Continues the link flow once the Firebase profile update finishes. On success it sends a
 * USER-UPDATE request with the Google account's email, reusing the helper and dialog held by the
 * GoogleSignInListener. On failure it only closes the dialog.
 */
package app.account.auth;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/** Listener to start the user update flow after the Firebase profile is updated. */
public class ProfileUpdateListener implements OnCompleteListener<Void> {
    public final GoogleSignInListener listener;

    public ProfileUpdateListener(GoogleSignInListener listener) {
        this.listener = listener;
    }

    @Override
    public void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            SignInHelper.requestUserUpdate(listener.owner, listener.account.getEmail(),
                    listener.dialog);
        } else {
            SignInHelper.dismissDialog(listener.owner, listener.dialog);
        }
    }
}
