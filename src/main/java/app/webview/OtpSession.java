/*
 * Static holder for the OTP and registration screen's views and entered values, shared by the
 * callbacks and the timer in this package. Because the fields are static they outlive any single
 * fragment, so they must be filled or refreshed before a callback or timer reads them. A callback
 * that runs after the views are gone still reaches the old references. The getters return the
 * fields unchanged.
 */
package app.webview;

import android.content.Context;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class OtpSession {
    public static TextView phoneNumberTxt;
    public static TextView phoneNumberText;
    public static Button resend;
    public static Button submitButton;
    public static Button verifyButton;
    public static String phoneNumber;
    public static String fromName;
    public static String lastName;
    public static String userCode;
    public static String gender;
    public static CheckBox termsCheckBox;
    public static CheckBox privacyCheckBox;
    public static Context appContext;

    public static EditText otpInput;
    public static ImageView backbtnotp;
    public static CheckBox whatsappcheckbox;
    public static LinearLayout termslinlayout;
    public static String otpstring;
    public static String whatsappval;
    public static String latitude;
    public static String longitude;
    public static String placeName;
    /**
     * Number shown on the resend countdown; ResendOtpTimer lowers it by one on each tick and sets
     * it back to 30 when it finishes.
     */
    public static int resendCountdown = 30;

    public static ImageView avatarImage;
    public static LinearLayout formLayout;
    public static ProgressBar progressOtpScreen;
    public static String pendingEmail = "";
    public static String pendingToken = "";
    public static String pendingPhone = "";
    /**
     * Selected language codes, starting with the single entry "1"; only its size is sent with the
     * language submit event.
     */
    public static List<String> languageList = new ArrayList<>(Arrays.asList(new String[]{"1"}));

    public static final String getFromName() {
        return fromName;
    }

    public static final String getPhoneNumber() {
        return phoneNumber;
    }

    public static final TextView getPhoneNumberTxt() {
        return phoneNumberTxt;
    }

    public static final ProgressBar getProgressOtpScreen() {
        return progressOtpScreen;
    }

    public static final Button getResend() {
        return resend;
    }

    public static final String getUserCode() {
        return userCode;
    }
}
