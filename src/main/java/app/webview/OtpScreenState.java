/*
 * Holds views, strings, a context and an activity reference in static fields shared across the
 * process. The three getters return the context, the phone field and the progress bar. Each throws
 * UninitializedPropertyAccessException while its field is still null, so callers depend on other
 * code having assigned them first.
 */
package app.webview;

import android.content.Context;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;

public final class OtpScreenState {
    public static AppCompatActivity loadingDialog = new AppCompatActivity();
    public static EditText phone;
    public static String activityName = "";
    public static TextView otpLabel;
    /**
     * loginId and registerId start as fixed strings and activityName as empty, so they are not
     * null unless reassigned.
     */
    public static String loginId = "loginId";
    public static String registerId = "registerId";
    public static ProgressBar regprogress;
    public static Button resendButton;
    public static CheckBox dndCheckBox;
    public static Context mContext;
    public static String phoneNumber;
    public static TextView phoneNumberLabel;
    public static TextView loginnowtxt;
    public static TextView termsncondition;
    public static Button continuebtn;
    public static String usercode;
    public static AppCompatActivity mActivity;

    public static final Context getContext() {
        Context context = mContext;
        if (context != null) {
            return context;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mContext");
        throw null;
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
        ProgressBar progressBar = regprogress;
        if (progressBar != null) {
            return progressBar;
        }
        Intrinsics.throwUninitializedPropertyAccessException("regprogress");
        throw null;
    }
}
