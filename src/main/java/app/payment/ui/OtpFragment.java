/*
 * Runs a two-step wallet login on one set of views, and isImageFlipped tells each method which
 * step is active. Before the flip, submit asks for an OTP and queues FlipImageTask. After the
 * flip, submit calls login with the number, the OTP and host as the receiver. validateInput runs
 * when the view is built and on each submit tap, and it keeps the submit button's enabled state
 * and dimming in line with the input. newInstance links the fragment and host both ways. The
 * resend button's hold and its 30-second delay come from OtpFragmentBase.
 */
package app.payment.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.payumoney.sdkui.ui.widgets.FlipImageView;

import java.util.HashMap;

import org.json.JSONObject;

import payment.flow.NetworkRequester;
import payment.flow.util.CardUtils;

/**
 * Wallet login: the user's mobile number (checked against validationRule) and then the OTP sent
 * to it. Submitting the number flips the image to the OTP step; submitting the OTP logs in, and
 * host (the payment options screen) gets the answer.
 */
public class OtpFragment extends OtpFragmentBase {
    /**
     * As a regex this is ten digits whose first digit is 6 to 9: "9876543210" fits and
     * "5876543210" does not. How much of the input must match is left to CardUtils.isValid.
     */
    public static final String MOBILE_RULE = "[6-9]\\d{9}";

    public FlipImageView flipImageView;
    public EditText inputEditText;
    public TextView inputErrorView;
    public TextView validationErrorView;
    /**
     * Public and defaulting to MOBILE_RULE, so it can be replaced before validation runs.
     */
    public String validationRule = MOBILE_RULE;
    public Button submitButton;
    /**
     * False for the number step and true for the OTP step; validateInput, submit and
     * onInvalidInput each branch on it.
     */
    public boolean isImageFlipped;
    public BankListFragment host;

    public static OtpFragment newInstance(BankListFragment host) {
        OtpFragment fragment = new OtpFragment();
        fragment.host = host;
        // host stays null if the fragment is made any other way, and login would then get a null
        // receiver.
        host.otpView = fragment;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        flipImageView = new FlipImageView(getActivity(), null);
        // A plain grey placeholder; submit flips it to a dark grey drawable.
        flipImageView.setImageDrawable(new ColorDrawable(Color.LTGRAY));
        inputEditText = new EditText(getActivity());
        inputEditText.setId(R.id.payu_mobile);
        inputEditText.setHint("Wallet mobile number");
        inputEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        inputEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        inputErrorView = new TextView(getActivity());
        validationErrorView = new TextView(getActivity());
        validationErrorView.setVisibility(View.INVISIBLE);
        // otpEditText, errorText and resendButton are fields of OtpFragmentBase. They must exist
        // before its SMS receiver and holdResend touch them.
        otpEditText = new EditText(getActivity());
        otpEditText.setId(R.id.payu_otp);
        otpEditText.setHint("OTP");
        otpEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Stays hidden until onImageFlipped shows it.
        otpEditText.setVisibility(View.GONE);
        errorText = new TextView(getActivity());
        errorText.setVisibility(View.GONE);
        submitButton = new Button(getActivity());
        submitButton.setId(R.id.payu_otp_submit);
        submitButton.setText(android.R.string.ok);
        resendButton = new Button(getActivity());
        resendButton.setVisibility(View.GONE);
        root.addView(flipImageView);
        root.addView(inputEditText);
        root.addView(inputErrorView);
        root.addView(validationErrorView);
        root.addView(otpEditText);
        root.addView(errorText);
        root.addView(submitButton);
        root.addView(resendButton);
        inputEditText.addTextChangedListener(new ValidatingTextWatcher(this));
        otpEditText.addTextChangedListener(new ErrorHidingTextWatcher(this));
        inputEditText.setOnEditorActionListener(new DoneActionListener(this));
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validateInput(OtpFragment.this)) {
                    submit();
                } else {
                    onInvalidInput();
                }
            }
        });
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendOtp();
                holdResend();
            }
        });
        // Checked once at build time, so with an empty field the button starts disabled and
        // dimmed.
        validateInput(this);
        return root;
    }

    /**
     * Whether the step's input can be submitted: the mobile number must match validationRule, the
     * OTP must be six digits. The submit button is enabled or dimmed to match.
     */
    public static boolean validateInput(OtpFragment fragment) {
        boolean valid;
        if (fragment.isImageFlipped) {
            // The OTP is not trimmed and must be exactly six digits: "123456" passes, but "12345"
            // and " 123456" fail.
            valid = fragment.otpEditText.getText().toString().matches("\\d{6}");
        } else {
            String input = fragment.inputEditText.getText().toString().trim();
            // The empty check comes before the rule, so blank input fails without calling
            // CardUtils.
            valid = !input.isEmpty() && CardUtils.isValid(input, fragment.validationRule);
        }
        fragment.submitButton.setEnabled(valid);
        // 255 is fully opaque and 100 dims the button to match its disabled state.
        fragment.submitButton.getBackground().setAlpha(valid ? 255 : 100);
        return valid;
    }

    /** The number step is over: the number is locked, the OTP field is shown and resend held back. */
    public static void onImageFlipped(OtpFragment fragment) {
        // Locking the number keeps the OTP tied to the number it was sent to.
        fragment.inputEditText.setEnabled(false);
        fragment.otpEditText.setVisibility(View.VISIBLE);
        fragment.otpEditText.requestFocus();
        fragment.resendButton.setVisibility(View.VISIBLE);
        // holdResend disables resend until EnableButtonTask runs RESEND_DELAY_MS, or 30000 ms,
        // later.
        fragment.holdResend();
    }

    public void submit() {
        if (!isImageFlipped) {
            sendOtp();
            // The flip is queued on the main thread's Handler rather than done inside this click.
            // The OTP request above is already sent, and its errors come back through sendOtp's
            // callback.
            new Handler(Looper.getMainLooper()).post(new FlipImageTask(this, new ColorDrawable(Color.DKGRAY)));
            return;
        }
        // The number is trimmed as in validateInput, the OTP goes as typed, and host receives the
        // login answer.
        NetworkRequester.getInstance(getActivity()).login(inputEditText.getText().toString().trim(),
                otpEditText.getText().toString(), "SDK", host, "validate_wallet_for_nitro_flow", null);
    }

    /** The gateway sends an OTP to the mobile number by SMS. */
    private void sendOtp() {
        HashMap<String, String> body = new HashMap<>();
        body.put("phone", inputEditText.getText().toString().trim());
        NetworkRequester.getInstance(getActivity()).post("auth/otp", body, new NetworkRequester.ResponseCallback() {
            @Override
            public void onError(Throwable t) {
                errorText.setText("The OTP could not be sent");
                errorText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(JSONObject response) {
                // A status of "-1" is treated as failure and reuses onError, which ignores its
                // argument, so passing null is harmless.
                if ("-1".equals(response.optString("status"))) {
                    onError(null);
                }
            }
        });
    }

    public void onInvalidInput() {
        // The message follows the active step.
        validationErrorView.setText(isImageFlipped ? "Enter the 6-digit OTP" : "Enter a valid mobile number");
        validationErrorView.setVisibility(View.VISIBLE);
        // The button stays disabled until validateInput runs again and finds valid input.
        submitButton.setEnabled(false);
    }
}
