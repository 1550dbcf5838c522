package app.webview;

import android.content.Context;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Process-wide state for the OTP screen. Every field is static and shared by all users of the
 * class.
 */
public final class OtpScreenState {
    public static e.b.k.j_2 loadingDialog = new e.b.k.j_2();
    public static EditText phone;
    public static String activityName = "";
    public static TextView otpLabel;
    public static String loginId = "";
    public static String registerId = "";
    public static ProgressBar regprogress;
    public static Button resendButton;
    public static CheckBox dndCheckBox;
    public static Context mContext;
    public static String phoneNumber;
    public static TextView phoneNumberLabel;

    /**
     * The getters throw when their field was never set, instead of returning null.
     */
    public static final Context getContext() {
        Context context = mContext;
        if (context != null) {
            return context;
        }
        k.i.b.d_2.j("mContext");
        throw null;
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
        ProgressBar progressBar = regprogress;
        if (progressBar != null) {
            return progressBar;
        }
        k.i.b.d_2.j("regprogress");
        throw null;
    }
}
