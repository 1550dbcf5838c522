package app.webview;

import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Process-wide state for the login screen. All fields are static.
 */
public final class LoginScreenState {
    public static TextView loginText;
    public static Button loginButton;
    public static String loginPhone;
    public static ProgressBar progressloginfindastro;
    public static EditText phone;

    static {
        // new Handler() with no arguments binds to the current thread's Looper. Loading this class
        // on a thread without one throws RuntimeException.
        k.i.b.d_2.e(new Handler(), "timeHandler");
    }

    /**
     * Always returns null.
     */
    public static final e.b.k.j_2 getDialog() {
        return null;
    }

    public static final EditText getPhoneEditText() {
        EditText editText = phone;
        if (editText != null) {
            return editText;
        }
        k.i.b.d_2.j("phone");
        throw null;
    }

    public static final ProgressBar getProgressBar() {
        ProgressBar progressBar = progressloginfindastro;
        if (progressBar != null) {
            return progressBar;
        }
        k.i.b.d_2.j("progressloginfindastro");
        throw null;
    }

    /**
     * Does nothing with the message.
     */
    public static final void setMessage(String message) {
    }
}
