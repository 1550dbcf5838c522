package payment.flow.handler;

import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

/**
 * Holds the login dialog that a login request reports to: errors are shown on it, and it is
 * closed once the login succeeds.
 */
public class LoginResultHandler {
    public final LoginDialog dialog;

    public LoginResultHandler(LoginDialog dialog) {
        this.dialog = dialog;
    }

    /** The dialog that asks for the login; lastError is the message it shows last. */
    public static class LoginDialog extends DialogFragment {
        public String lastError;

        public void showError(String message) {
            lastError = message;
            if (getActivity() != null && !getActivity().isFinishing()) {
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            }
        }
    }
}
