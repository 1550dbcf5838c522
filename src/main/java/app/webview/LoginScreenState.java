/*
 * Holds login screen views and a phone string in static fields that any code in the process can
 * read. The two getters return the phone field and the progress bar, or throw
 * UninitializedPropertyAccessException if the field was never set.
 */
package app.webview;

import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;

public final class LoginScreenState {
    public static TextView loginText;
    public static Button loginButton;
    public static String loginPhone;
    public static ProgressBar progressloginfindastro;
    public static EditText phone;

    static {
        // A Handler built with no Looper argument binds to the current thread's Looper, so this
        // class must first be loaded on a thread that has one, such as the main thread.
        Intrinsics.checkNotNullParameter(new Handler(), "timeHandler");
    }

    public static final AppCompatActivity getDialog() {
        return null;
    }

    public static final EditText getPhoneEditText() {
        EditText editText = phone;
        if (editText != null) {
            return editText;
        }
        Intrinsics.throwUninitializedPropertyAccessException("phone");
        throw null;
    }

    public static final ProgressBar getProgressBar() {
        ProgressBar progressBar = progressloginfindastro;
        if (progressBar != null) {
            return progressBar;
        }
        Intrinsics.throwUninitializedPropertyAccessException("progressloginfindastro");
        throw null;
    }

    public static final void setMessage(String message) {
    }
}
