/*
 * Runs the phone-number registration screen: it checks the entered number and the terms checkbox,
 * asks a REST endpoint through Retrofit to send an OTP, and on success replaces the shared
 * container with OtpFragment. When AppUtils.isSignedUser reports false, both the "login now" text
 * and the continue button first start Google sign-in, whose result comes back through
 * onActivityResult and then SignInHelper. LinkResultHandler then resumes whichever action
 * OtpScreenState.activityName recorded at click time. View references, context and activity live
 * in static OtpScreenState fields, so onAttach and onViewCreated must run before requestOtp or
 * onActivityResult read them.
 */
package app.webview;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Size;
import android.util.SizeF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import common.helper.CommonHelper;
import app.account.auth.SignInHelper;
import app.analytics.AnalyticsTracker;
import app.dispatch.EventPayload;
import app.util.AppConstants;
import app.util.AppUtils;
import app.model.otp.OtpResponse;
import app.model.otp.OtpWrapper;

import com.alvorio.dailyhoroscope.view.LauncherActivity;
import com.alvorio.dailyhoroscope.view.helper.HandleAnonymousLogin;
import com.alvorio.horoscope.malayalam.R;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.moe.pushlibrary.MoEHelper;

import app.prefs.Prefs;

import java.io.Serializable;

import kotlin.Pair;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * All widget references are kept in static OtpScreenState fields rather than on the instance.
 * Because of this, each newly created view overwrites what requestOtp and the callbacks of any
 * earlier instance will read.
 */
public final class RegisterFragment extends Fragment {

    // id 0: "login now" text, id 1: continue button
    public static final class ActionClickListener implements View.OnClickListener {
        /**
         * The owner is cast to RegisterFragment in onClick, so passing any other object fails with
         * ClassCastException only when the view is clicked.
         */
        public ActionClickListener(int id, Object owner) {
            this.id=id;
            this.owner=owner;
        }

        @Override
        public final void onClick(View view) {
            // Ids other than 0 and 1 match no case, and the click does nothing.
            switch (id) {
                case 0:
                    // The name is stored before sign-in can start because onActivityResult reads
                    // it after the Google flow returns to choose LinkResultHandler id 0, which
                    // opens the login screen.
                    OtpScreenState.activityName = "loginnow";
                    Boolean isSigned = AppUtils.isSignedUser();
                    if (isSigned) {
                    // Signed users go straight to the login screen. Others go through Google
                    // sign-in first and reach the same screen later through LinkResultHandler id
                    // 0.
                    showLoginFragment((RegisterFragment)owner);
                    }
                    else {
                        ((RegisterFragment)owner).startGoogleSignIn();
                    }
                    break;
                case 1:
                    // Recording "continue" makes onActivityResult choose LinkResultHandler id 1,
                    // so requestOtp runs again once sign-in finishes.
                    OtpScreenState.activityName = "continue";
                    ((RegisterFragment)owner).requestOtp();
                    break;

            }
        }


        public final Object owner;
        public final int id;

    }



    /**
     * Validates the input, then sends the OTP request asynchronously. On a 200 or 201 reply with
     * data, it swaps in OtpFragment. An unsigned user is sent to Google sign-in instead, and this
     * method is called again afterwards by LinkResultHandler id 1.
     */
    public final void requestOtp() {
        Boolean isSigned = AppUtils.isSignedUser();
        if (isSigned) {
            try {
                // Only the character count is checked: a 9-character entry such as "987654321"
                // shows the toast and sends nothing, while any 10-character entry passes on.
                if (OtpScreenState.getPhoneEditText().getText().equals("") || OtpScreenState.getPhoneEditText().getText().length() < 10)
                    Toast.makeText(requireContext(), "Please enter valid phone number", Toast.LENGTH_SHORT).show();
                else {
                    // A null checkbox means onViewCreated has not bound the views, so the method
                    // returns without any message.
                    CheckBox checkBox = OtpScreenState.dndCheckBox;
                    if (checkBox == null) {
                        return;
                    }
                    if (checkBox.isChecked()) {
                        // The progress bar is shown before the network call. Each callback branch
                        // below hides it again.
                        OtpScreenState.getProgressBar().setVisibility(View.VISIBLE);
                        // A new Retrofit instance with a Gson converter is built for every
                        // request.
                        Retrofit.Builder builder = new Retrofit.Builder();
                        builder.baseUrl("https://api.sample-host.example/api/v1/");
                        GsonConverterFactory factory = GsonConverterFactory.create();
                        builder.addConverterFactory(factory);
                        // The call is enqueued, so it returns at once. The callbacks can arrive
                        // after the fragment has left its activity, which is why they check
                        // isAdded before calling requireContext.
                        builder.build().create(OtpApi.class).sendOtp(OtpScreenState.getPhoneEditText().getText().toString()).enqueue(new Callback<OtpWrapper>(){
                            @Override
                            public void onFailure(Call<OtpWrapper> call, Throwable t) {
                                // On a transport failure the number is recorded as unsuccessful.
                                // The toast is shown only while the fragment is added, because
                                // requireContext would throw otherwise.
                                OtpScreenState.getProgressBar().setVisibility(View.GONE);
                                AnalyticsTracker.setMobileNumber(OtpScreenState.getPhoneEditText().getText().toString(), OtpScreenState.getContext(), false);
                                if (isAdded()) {
                                    Toast.makeText(requireContext(), "Unable to Generate OTP. Please try again", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onResponse(Call<OtpWrapper> call, Response<OtpWrapper> response) {
                                OtpScreenState.getProgressBar().setVisibility(View.GONE);
                                // After hiding the progress bar, the callback stops here if the
                                // fragment is detached, so no analytics or navigation runs.
                                if (!isAdded()) {
                                    return;
                                }
                                // Only 200 and 201 count as success. Any other code, for example
                                // 400 or 500, takes the outer else branch with the generic
                                // connection toast.
                                if (response.code() == 200 || response
                                        .code() == 201) {
                                    // A success code whose body carries null data is handled like
                                    // an error.
                                    if (response.body().data != null) {
                                        AnalyticsTracker.setMobileNumber(OtpScreenState.getPhoneEditText().getText().toString(), OtpScreenState.getContext(), true);
                                        // MoEngage button event
                                        Context context = requireContext();
                                        EventPayload properties = new EventPayload();
                                        properties.addAttribute("Button Name", "Request OTP Registration");
                                        properties.addAttribute("Screen Name", "Registration Screen");
                                        properties.addAttribute("Target Screen Name", "OTP Screen");
                                        properties.addAttribute("Application Name", context.getResources().getString(R.string.app_name));
                                        MoEHelper.getInstance(context).trackEvent("Button Action", properties);
                                        OtpResponse otpResponse = response.body().data;
                                        // The numeric id becomes the user code string, for example
                                        // id 42 gives "42". It is kept in OtpScreenState and also
                                        // passed to OtpFragment under "id".
                                        OtpScreenState.usercode = String.valueOf(otpResponse.id.intValue());
                                        Fragment otpFragment = new OtpFragment();
                                        Bundle fragmentBundle = new Bundle();
                                        fragmentBundle.putString("phone", OtpScreenState.getPhoneEditText().getText().toString());
                                        fragmentBundle.putString("activity", "register");
                                        fragmentBundle.putString("id", OtpScreenState.usercode);
                                        otpFragment.setArguments(fragmentBundle);
                                        FragmentActivity activity = getActivity();
                                        FragmentTransaction transaction = null;
                                        if (activity != null) {
                                            FragmentManager fragmentManager = activity.getSupportFragmentManager();
                                            if (fragmentManager != null) {
                                                transaction = fragmentManager.beginTransaction();
                                            }
                                        }

                                        if (transaction != null) {
                                            transaction.replace(R.id.frameLayoutfindastro, otpFragment);
                                            // commitAllowingStateLoss is used because this
                                            // callback may run after the activity saved its state,
                                            // where a plain commit would throw
                                            // IllegalStateException.
                                            transaction.commitAllowingStateLoss();
                                        }
                                    } else {
                                        AnalyticsTracker.setMobileNumber(OtpScreenState.getPhoneEditText().getText().toString(), OtpScreenState.getContext(), false);
                                        OtpScreenState.getProgressBar().setVisibility(View.GONE);
                                        Toast.makeText(requireContext(), "Please check your internet connection and try again", Toast.LENGTH_SHORT).show();

                                    }
                                } else {
                                    AnalyticsTracker.setMobileNumber(OtpScreenState.getPhoneEditText().getText().toString(), OtpScreenState.getContext(), false);
                                    OtpScreenState.getProgressBar().setVisibility(View.GONE);
                                    Toast.makeText(requireContext(), "Please check your internet connection and try again", Toast.LENGTH_SHORT).show();

                                }

                            }
                        });
                    } else {
                        // With an unchecked checkbox no request is made and the progress bar is
                        // never shown.
                        Toast.makeText(requireContext(), "Please accept terms and conditions to continue", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception ignored) {
            }

        } else {
            // For unsigned users the button press is completed only after sign-in, through
            // onActivityResult and LinkResultHandler.
            startGoogleSignIn();
        }

    }

    /**
     * Starts the Google account flow with a dialog stored in the shared AppUtils.progressDialog.
     * When offline, it shows a snackbar on LauncherActivity.internetErrorView instead.
     */
    public final void startGoogleSignIn()
    {

        if (AppUtils.isNetworkConnected(requireContext())) {
            // This marker is what onActivityResult checks, so results from sign-ins not started
            // here are ignored.
            AppConstants.cachedHoroscope = "Findastroreg";
            HandleAnonymousLogin login = new HandleAnonymousLogin(requireContext());
            // The dialog is placed in the shared static field so onActivityResult and SignInHelper
            // work on the same instance.
            AppUtils.progressDialog = new ProgressDialog(requireContext());
            AppUtils.progressDialog.setCanceledOnTouchOutside(false);
            AppUtils.progressDialog.setCancelable(true);
            AppUtils.progressDialog.setMessage(requireContext().getString(R.string.please_wait_google_sync));
            login.getGoogleAccount(requireContext(), AppUtils.progressDialog);
        }
        else{
            AppUtils.showNoInternetSnackbar(requireContext(), LauncherActivity.internetErrorView);
        }
    }

    /**
     * Handles only request code 9001 when the marker set by startGoogleSignIn is present. It
     * relies on OtpScreenState.mActivity, which onAttach sets, for analytics and SignInHelper.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(OtpScreenState.mActivity);
        if (requestCode == 9001 && AppConstants.cachedHoroscope != null && AppConstants.cachedHoroscope.equals("Findastroreg")) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                GoogleSignInAccount account = result.getSignInAccount();
                Bundle bundle = CommonHelper.bundleOf( "item_name", "Anonymous converted to Google Account");
                mFirebaseAnalytics.logEvent("anonymous_to_google_converted", bundle);
                if (account != null) {
                    // If the shared dialog was cleared elsewhere, AppUtils recreates it before it
                    // is read below.
                    if (AppUtils.progressDialog == null) {
                        AppUtils.initProgressDialog(OtpScreenState.mActivity);
                    }
                    ProgressDialog progressDialog = AppUtils.progressDialog;
                    // When the shared dialog is not showing, a new one is shown and replaces the
                    // shared reference, so SignInHelper always receives a dialog that is on
                    // screen.
                    if (!progressDialog.isShowing()) {
                        ProgressDialog dialog = ProgressDialog.show(this.requireContext(), null, this.requireContext().getResources().getString(R.string.please_wait), false, true);
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                        AppUtils.progressDialog = dialog;
                    }
                    // "loginnow" selects handler id 0, which opens the login screen. Any other
                    // value, such as "continue", selects id 1, which reruns requestOtp.
                    if (OtpScreenState.activityName.equals("loginnow")) {
                        new SignInHelper(new RegisterFragment.LinkResultHandler(0, this), OtpScreenState.mActivity).signInWithGoogle(account, AppUtils.progressDialog);
                    } else {
                        new SignInHelper(new RegisterFragment.LinkResultHandler(1, this), OtpScreenState.mActivity).signInWithGoogle(account, AppUtils.progressDialog);
                    }
                }
            } else {
                // On a failed sign-in the dialog is dismissed only if it exists and is showing.
                // The failure is then logged, and no further action follows.
                if (AppUtils.progressDialog != null) {
                    ProgressDialog progressDialog = AppUtils.progressDialog;
                    if (progressDialog.isShowing()) {
                        AppUtils.progressDialog.dismiss();
                    }
                }
                Bundle bundle = CommonHelper.bundleOf("item_name", "link with google failed");
                mFirebaseAnalytics.logEvent("anonymous_login_linking_failed", bundle);

            }

        }
    }
    /**
     * Set on each attach to the most recently attached fragment and not cleared in this class.
     */
    public static RegisterFragment instance;

    /**
     * Builds arguments from two key/value pairs. The keys are the values of
     * OtpScreenState.registerId and loginId. Both values are String parameters, so in practice
     * only the null branch and the CharSequence branch of the type chain below are reached.
     */
    public static final RegisterFragment newInstance(String loginId, String registerId){
        Fragment fragment = new RegisterFragment();

        Pair[] pairs = new Pair[]{new Pair<>(OtpScreenState.registerId, registerId),new Pair<>(OtpScreenState.loginId, loginId)};
        // The initial capacity of 2 matches the two pairs.
        Bundle bundle = new Bundle(2);
        int count = pairs.length;

        Pair pair;
        for(int index = 0; index < count; ++index) {
            pair = pairs[index];
            String key = (String)pair.getFirst();
            Object value = pair.getSecond();
            // A null value is still stored, as a null String, so the key exists in the bundle.
            if (value == null) {
                bundle.putString(key, (String)null);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, ((Boolean)value).booleanValue());
            } else if (value instanceof Byte) {
                bundle.putByte(key, ((Number)value).byteValue());
            } else if (value instanceof Character) {
                bundle.putChar(key, ((Character)value).charValue());
            } else if (value instanceof Double) {
                bundle.putDouble(key, ((Number)value).doubleValue());
            } else if (value instanceof Float) {
                bundle.putFloat(key, ((Number)value).floatValue());
            } else if (value instanceof Integer) {
                bundle.putInt(key, ((Number)value).intValue());
            } else if (value instanceof Long) {
                bundle.putLong(key, ((Number)value).longValue());
            } else if (value instanceof Short) {
                bundle.putShort(key, ((Number)value).shortValue());
            } else if (value instanceof Bundle) {
                bundle.putBundle(key, (Bundle)value);
            } else if (value instanceof CharSequence) {
                bundle.putCharSequence(key, (CharSequence)value);
            } else if (value instanceof Parcelable) {
                bundle.putParcelable(key, (Parcelable)value);
            } else if (value instanceof boolean[]) {
                bundle.putBooleanArray(key, (boolean[])value);
            } else if (value instanceof byte[]) {
                bundle.putByteArray(key, (byte[])value);
            } else if (value instanceof char[]) {
                bundle.putCharArray(key, (char[])value);
            } else if (value instanceof double[]) {
                bundle.putDoubleArray(key, (double[])value);
            } else if (value instanceof float[]) {
                bundle.putFloatArray(key, (float[])value);
            } else if (value instanceof int[]) {
                bundle.putIntArray(key, (int[])value);
            } else if (value instanceof long[]) {
                bundle.putLongArray(key, (long[])value);
            } else if (value instanceof short[]) {
                bundle.putShortArray(key, (short[])value);
            } else if (value instanceof Object[]) {
                // Object arrays are dispatched by element type in this order: Parcelable, String,
                // CharSequence, then Serializable. For example, String[] uses putStringArray and
                // Integer[] falls to putSerializable.
                Class elementType = value.getClass().getComponentType();

                if (Parcelable.class.isAssignableFrom(elementType)) {
                    bundle.putParcelableArray(key, (Parcelable[])value);
                } else if (String.class.isAssignableFrom(elementType)) {
                    bundle.putStringArray(key, (String[])value);
                } else if (CharSequence.class.isAssignableFrom(elementType)) {
                    bundle.putCharSequenceArray(key, (CharSequence[])value);
                } else {
                    // An array whose element class is not Serializable throws
                    // IllegalArgumentException naming that class and the key.
                    if (!Serializable.class.isAssignableFrom(elementType)) {
                        String componentTypeName = elementType.getCanonicalName();
                        throw new IllegalArgumentException("Illegal value array type " + componentTypeName + " for key \"" + key + '"');
                    }

                    bundle.putSerializable(key, (Serializable)value);
                }
            } else if (value instanceof Serializable) {
                bundle.putSerializable(key, (Serializable)value);
            } else if (value instanceof IBinder) {
                bundle.putBinder(key, (IBinder)value);
            } else if (value instanceof Size) {
                bundle.putSize(key, (Size)value);
            } else {
                // SizeF is the last accepted type; any other value type throws
                // IllegalArgumentException with its class name.
                if (!(value instanceof SizeF)) {
                    String valueTypeName = value.getClass().getCanonicalName();
                    throw new IllegalArgumentException("Illegal value type " + valueTypeName + " for key \"" + key + '"');
                }

                bundle.putSizeF(key, (SizeF)value);
            }
        }

        fragment.setArguments(bundle);
      // The cast holds because the fragment was created as a RegisterFragment.
      return  (RegisterFragment) fragment;}

    /**
     * Publishes the context, and the activity when the context is an AppCompatActivity, into
     * OtpScreenState. For any other context the previously stored activity stays in place.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        OtpScreenState.mContext=context;
        if (context instanceof AppCompatActivity) {
            OtpScreenState.mActivity =(AppCompatActivity) context;
        }
        instance = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.findastro_reg_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View child = view.findViewById(R.id.loginnowtxt);
        OtpScreenState.loginnowtxt = (TextView)child;
        View continueView = view.findViewById(R.id.btn_continue_signup);
        OtpScreenState.continuebtn = (Button)continueView;
        child = view.findViewById(R.id.phonenumbersignup);
        OtpScreenState.phone = (EditText)child;
        child = view.findViewById(R.id.termsandcondition);
        OtpScreenState.termsncondition = (TextView)child;
        child = view.findViewById(R.id.checkboxterms);
        OtpScreenState.dndCheckBox = (CheckBox)child;
        child = view.findViewById(R.id.regprogress);
        OtpScreenState.regprogress = (ProgressBar)child;
        Context appContext = requireContext();
        // When the "loadwebview" preference is true, the container is replaced with
        // FindAstroFragment, which receives the stored email and token. The listener wiring below
        // still runs on this fragment's views.
        Boolean loadWebView = Prefs.getBoolean(appContext, "loadwebview");

        String email = Prefs.getString(requireContext(), "email");
        String token = Prefs.getString(requireContext(), "token");
        try {
            if (loadWebView) {
                Fragment webFragment = new FindAstroFragment();
                Bundle webArgs = new Bundle();
                webArgs.putString("email", email);
                webArgs.putString("token", token);
                webFragment.setArguments(webArgs);
                FragmentActivity activity = this.getActivity();
                FragmentTransaction fragmentTransaction = null;
                if (activity != null) {
                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    if (fragmentManager != null) {
                        fragmentTransaction = fragmentManager.beginTransaction();
                    }
                }

                if (fragmentTransaction != null) {
                    fragmentTransaction.replace(R.id.frameLayoutfindastro, webFragment);
                    // A plain commit is used here because this code runs during view creation
                    // rather than from an async callback.
                    fragmentTransaction.commit();
                }
            }

            // Each missing view ends the wiring early. For example, a null login text leaves the
            // continue button and the terms text without handlers.
            TextView loginNowText = OtpScreenState.loginnowtxt;
            if (loginNowText == null) {
                return;
            } else {

                loginNowText.setOnClickListener(new ActionClickListener( 0,this));
                Button continueButton = OtpScreenState.continuebtn;
                if (continueButton == null) {
                    return;
                } else {
                    continueButton.setOnClickListener(new ActionClickListener(1, this));
                    // The span offsets below are tied to this exact sentence, so any change to the
                    // wording needs new offsets.
                    SpannableString ss = new SpannableString("I accept the terms and conditions and privacy policy");
                    ClickableSpan clickableSpan1 = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // Both spans open TermsPrivacyFragment in the shared container. They
                            // differ only in the "termsprivacy" argument, "terms" here and
                            // "privacy" in the second span.
                            Fragment termsPrivacyFragment = new TermsPrivacyFragment();
                            Bundle args = new Bundle();
                            args.putString("termsprivacy","terms");
                            termsPrivacyFragment.setArguments(args);
                            FragmentActivity activity = RegisterFragment.this.getActivity();
                            FragmentTransaction fragmentTransaction = null;
                            if (activity != null) {
                                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                                if (fragmentManager != null) {
                                    fragmentTransaction = fragmentManager.beginTransaction();
                                }
                            }

                            if (fragmentTransaction != null) {
                                fragmentTransaction.replace(R.id.frameLayoutfindastro, termsPrivacyFragment);
                                fragmentTransaction.commit();
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(-16776961);
                            ds.setUnderlineText(false);
                        }
                    };
                    ClickableSpan clickableSpan2 = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            Fragment termsPrivacyFragment = new TermsPrivacyFragment();
                            Bundle args = new Bundle();
                            args.putString("termsprivacy","privacy");
                            termsPrivacyFragment.setArguments(args);
                            FragmentActivity activity = RegisterFragment.this.getActivity();
                            FragmentTransaction fragmentTransaction = null;
                            if (activity != null) {
                                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                                if (fragmentManager != null) {
                                    fragmentTransaction = fragmentManager.beginTransaction();
                                }
                            }

                            if (fragmentTransaction != null) {
                                fragmentTransaction.replace(R.id.frameLayoutfindastro, termsPrivacyFragment);
                                fragmentTransaction.commit();
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(-16776961);
                            ds.setUnderlineText(false);
                        }
                    };
                    ss.setSpan(clickableSpan1, 13, 33, 33);
                    ss.setSpan(clickableSpan2, 38, 52, 33);
                    TextView termsText = OtpScreenState.termsncondition;
                    if (termsText == null) {
                        return;
                    } else {
                        termsText.setText(ss);
                        // The field is read again before setting the movement method and checked
                        // once more for null.
                        termsText = OtpScreenState.termsncondition;
                        if (termsText == null) {
                            return;
                        } else {
                            // LinkMovementMethod is needed for taps on the ClickableSpans to reach
                            // their onClick methods.
                            termsText.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Nothing is written to outState and super is not called, so this fragment adds no saved state
     * of its own.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Logs the "Login Now Text" button action, then replaces the shared container with
     * OtpLoginFragment. requireContext throws if the fragment is detached, which matters because
     * LinkResultHandler can call this after an asynchronous sign-in.
     */
    public static final void showLoginFragment(RegisterFragment registerFragment) {
        Context context = registerFragment.requireContext();
        AnalyticsTracker.trackButtonAction(context, "Login Now Text", "SignUp Screen", "Login Screen", "NA");
        FragmentActivity activity = registerFragment.getActivity();
        FragmentTransaction fragmentTransaction = null;
        if (activity != null) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            if (fragmentManager != null) {
                fragmentTransaction = fragmentManager.beginTransaction();
            }
        }

        if (fragmentTransaction != null) {
            fragmentTransaction.replace(R.id.frameLayoutfindastro, new OtpLoginFragment());
            fragmentTransaction.commit();
        }
    }

    // id 0: open the login screen, id 1: go on with the OTP request
    public static final class LinkResultHandler implements SignInHelper.AuthCallback{
        /**
         * The error string is not read: both ids continue with their action whatever SignInHelper
         * reports.
         */
        @Override
        public final void onResult(String error){
            switch (id) {
                case 0:
                    showLoginFragment((RegisterFragment)owner);
                    break;
                case 1:
                    ((RegisterFragment)owner).requestOtp();
                    break;

            }
        }
        /**
         * As with ActionClickListener, the owner must be a RegisterFragment, or onResult throws
         * ClassCastException when the cast runs.
         */
        public LinkResultHandler(int id, Object owner){
            this.id=id;
            this.owner=owner;
        }


        public final Object owner;
        public final int id;

    }
}
