/*
 * Shows a phone-number login screen and, depending on whether AppUtils reports a signed user,
 * either requests an OTP from a REST backend or starts linking an anonymous account to Google.
 * onViewCreated finds the views, stores them in static LoginScreenState fields and wires the
 * sign-up text and the continue button; the continue button calls requestOtp, which reads those
 * shared fields back. A successful OTP request swaps the container frameLayoutfindastro to an
 * OtpFragment carrying the typed phone and the id returned by the server. The Google path sets a
 * marker in AppConstants.cachedHoroscope, and onActivityResult checks that marker before finishing
 * the link through SignInHelper. Progress is shown through the shared ProgressBar and the static
 * AppUtils.progressDialog.
 */
package app.webview;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.account.auth.SignInHelper;
import app.analytics.AnalyticsTracker;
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

import common.helper.CommonHelper;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The view references live in static LoginScreenState fields rather than in instance fields, so
 * each instance that creates its view overwrites the references stored by the one before.
 */
public final class OtpLoginFragment extends Fragment {
    /**
     * Holds the single Companion, built with a null marker.
     */
    public static final Companion companion = new Companion(null);

    /**
     * Runs on each tap of the continue button. Signed users take the OTP path. Other users take
     * the Google-link path when the network is connected, or get the no-internet snackbar when it
     * is not. Nothing is returned; the outcome shows up as a toast, a fragment swap or the Google
     * flow.
     */
    public final void requestOtp() {
        Boolean isSigned = AppUtils.isSignedUser();
        Intrinsics.checkNotNullExpressionValue(isSigned, "StaticMethods.isSignedUser()");
        if (isSigned.booleanValue()) {
            try {
                // The phone text must be at least 10 characters long. For example, 9 digits skip
                // the request and reach the "Please enter valid phone number" toast below, while
                // 10 digits start it. Only the length is checked, not which characters were typed.
                if (!LoginScreenState.getPhoneEditText().getText().equals("") && LoginScreenState.getPhoneEditText().getText().length() >= 10) {
                    // The spinner is shown before the call, and each callback outcome below hides
                    // it again.
                    LoginScreenState.getProgressBar().setVisibility(View.VISIBLE);
                    // A new Retrofit client is built on every tap, and Gson turns the response
                    // JSON into an OtpWrapper.
                    Retrofit.Builder builder = new Retrofit.Builder();
                    builder.baseUrl("https://api.backend.example/api/v1/");
                    GsonConverterFactory converterFactory = GsonConverterFactory.create();
                    builder.addConverterFactory(converterFactory);
                    // enqueue sends the request in the background and returns at once. The
                    // callbacks deliver the result later, possibly after the fragment has been
                    // detached, so they must not assume a context.
                    builder.build().create(OtpApi.class).sendOtp(LoginScreenState.getPhoneEditText().getText().toString()).enqueue(new Callback<OtpWrapper>() {
                        @Override
                        public void onFailure(Call<OtpWrapper> call, Throwable t) {
                            Intrinsics.checkNotNullParameter(call, "call");
                            Intrinsics.checkNotNullParameter(t, "t");
                            LoginScreenState.getProgressBar().setVisibility(View.GONE);
                            // requireContext throws once the fragment is detached, so the toast is
                            // skipped when isAdded is false.
                            if (OtpLoginFragment.this.isAdded()) {
                                Toast.makeText(OtpLoginFragment.this.requireContext(), "Unable to Generate OTP. Please try again", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onResponse(Call<OtpWrapper> call, Response<OtpWrapper> response) {
                            Intrinsics.checkNotNullParameter(call, "call");
                            Intrinsics.checkNotNullParameter(response, "response");
                            OtpWrapper otpWrapper = response.body();
                            // The request counts as a success only with status 200 or 201 and a
                            // non-null body. Any other status, or an empty body, hides the spinner
                            // and shows response.message() as a toast.
                            if (response.code() != 200 || otpWrapper == null) {
                                OtpWrapper otpWrapper2 = response.body();
                                if (response.code() != 201 || otpWrapper2 == null) {
                                    LoginScreenState.getProgressBar().setVisibility(View.GONE);
                                    // getContext returns null after detachment, so the error toast
                                    // is dropped rather than thrown on.
                                    Context context = OtpLoginFragment.this.getContext();
                                    if (context != null) {
                                        Toast.makeText(context, "" + response.message(), Toast.LENGTH_SHORT).show();
                                    }
                                    return;
                                }
                            }
                            LoginScreenState.getProgressBar().setVisibility(View.GONE);
                            Context requireContext = OtpLoginFragment.this.getContext();
                            if (requireContext == null) {
                                return;
                            }
                            // The analytics action is recorded only for accepted responses.
                            AnalyticsTracker.trackButtonAction(requireContext, "Request OTP Login", "Login Screen", "OTP Screen", "NA");
                            // otpWrapper and otpWrapper2 both read response.body(), so on the 201
                            // path otpWrapper is non-null here as well.
                            OtpResponse otpResponse = otpWrapper.data;
                            Intrinsics.checkNotNullExpressionValue(otpResponse, "response.body()!!.data");
                            // The numeric id in the response data is stored as text in the static
                            // loginPhone; for example, an id of 4521 becomes "4521". The typed
                            // phone number goes separately into the bundle under "phone".
                            LoginScreenState.loginPhone = String.valueOf(otpResponse.id.intValue());
                            // OtpFragment receives three arguments: "phone" as typed, "activity"
                            // set to "login", and "id".
                            OtpFragment otpFragment = new OtpFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("phone", LoginScreenState.getPhoneEditText().getText().toString());
                            bundle.putString("activity", "login");
                            String str = LoginScreenState.loginPhone;
                            if (str != null) {
                                bundle.putString("id", str);
                                otpFragment.setArguments(bundle);
                                FragmentActivity lifecycleActivity = OtpLoginFragment.this.getActivity();
                                FragmentTransaction transaction = null;
                                FragmentManager supportFragmentManager = lifecycleActivity != null ? lifecycleActivity.getSupportFragmentManager() : null;
                                if (supportFragmentManager != null) {
                                    transaction = supportFragmentManager.beginTransaction();
                                }
                                if (transaction != null) {
                                    transaction.replace(R.id.frameLayoutfindastro, otpFragment);
                                }
                                if (transaction != null) {
                                    // commitAllowingStateLoss lets the swap run even when the
                                    // response arrives after the activity has saved its state,
                                    // where commit would throw. A swap made at that point can be
                                    // lost if the activity is recreated.
                                    transaction.commitAllowingStateLoss();
                                    return;
                                }
                                return;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("usercode");
                            throw null;
                        }
                    });
                    return;
                }
                // Reached when the phone text is shorter than 10 characters; no request is sent.
                Toast.makeText(requireContext(), "Please enter valid phone number", Toast.LENGTH_SHORT).show();
            } catch (Exception unused) {
            }
        } else if (AppUtils.isNetworkConnected(requireContext())) {
            // The marker that onActivityResult compares against. The Google result is handled only
            // while cachedHoroscope holds this exact value.
            AppConstants.cachedHoroscope = "Findastrologin";
            HandleAnonymousLogin handleAnonymousLogin = new HandleAnonymousLogin(requireContext());
            // The dialog goes into the static AppUtils.progressDialog so that onActivityResult can
            // reuse it or dismiss it later. Back can cancel it, but a touch outside cannot.
            AppUtils.progressDialog = new ProgressDialog(requireContext());
            AppUtils.progressDialog.setCanceledOnTouchOutside(false);
            AppUtils.progressDialog.setCancelable(true);
            AppUtils.progressDialog.setMessage(requireContext().getString(R.string.please_wait_google_sync));
            // The dialog is handed to getGoogleAccount unshown, together with the context.
            handleAnonymousLogin.getGoogleAccount(requireContext(), AppUtils.progressDialog);
        } else {
            AppUtils.showNoInternetSnackbar(requireContext(), LauncherActivity.internetErrorView);
        }
    }

    // Handles the Google sign-in result used to link the anonymous account
    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        LoginScreenState.getDialog();
        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(requireContext());
        Intrinsics.checkNotNullExpressionValue(instance, "FirebaseAnalytics.getInstance(mActivity)");
        // Only request code 9001 combined with the marker from requestOtp is handled. The result
        // code i2 is never read; success is taken from the sign-in result instead.
        if (i == 9001 && Intrinsics.areEqual(AppConstants.cachedHoroscope, "Findastrologin")) {
            GoogleSignInResult signInResultFromIntent = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
            // Throws a NullPointerException if the intent yields no sign-in result.
            Intrinsics.checkNotNull(signInResultFromIntent);
            Intrinsics.checkNotNullExpressionValue(signInResultFromIntent, "Auth.GoogleSignInApi.get…nResultFromIntent(data)!!");
            if (signInResultFromIntent.isSuccess()) {
                GoogleSignInAccount signInAccount = signInResultFromIntent.getSignInAccount();
                Bundle convertedBundle = CommonHelper.bundleOf("item_name", "Anonymous converted to Google Account");
                // The conversion event is logged before the account is checked, so it is also
                // logged when the account is null.
                instance.logEvent("anonymous_to_google_converted", convertedBundle);
                if (signInAccount != null) {
                    // initProgressDialog(null) is asked to create the shared dialog when none
                    // exists. The check on the next line throws if it is still null.
                    if (AppUtils.progressDialog == null) {
                        AppUtils.initProgressDialog(null);
                    }
                    ProgressDialog progressDialog = AppUtils.progressDialog;
                    Intrinsics.checkNotNullExpressionValue(progressDialog, "StaticMethods.progressDialogGoogleLink");
                    if (!progressDialog.isShowing()) {
                        // This second dialog is only shown when the shared one is hidden. It
                        // becomes the shared dialog, which is passed to signInWithGoogle.
                        ProgressDialog show = ProgressDialog.show(requireContext(), null, requireContext().getResources().getString(R.string.please_wait), false, true);
                        Intrinsics.checkNotNullExpressionValue(show, "ProgressDialog.show(requ…lease_wait), false, true)");
                        show.setCancelable(true);
                        show.setCanceledOnTouchOutside(false);
                        show.show();
                        AppUtils.progressDialog = show;
                    }
                    // SignInHelper receives the account and the shared dialog. When its callback
                    // fires, the container is replaced with a fresh OtpLoginFragment, so the login
                    // screen is rebuilt after the link. The string passed to onResult is not read.
                    new SignInHelper(new SignInHelper.AuthCallback() {
                        @Override
                        public void onResult(String str) {
                            FragmentActivity lifecycleActivity = OtpLoginFragment.this.getActivity();
                            FragmentTransaction transaction = null;
                            FragmentManager supportFragmentManager = lifecycleActivity != null ? lifecycleActivity.getSupportFragmentManager() : null;
                            if (supportFragmentManager != null) {
                                transaction = supportFragmentManager.beginTransaction();
                            }
                            if (transaction != null) {
                                transaction.replace(R.id.frameLayoutfindastro, new OtpLoginFragment());
                            }
                            if (transaction != null) {
                                // A plain commit throws IllegalStateException if the callback
                                // arrives after the activity has saved its state.
                                transaction.commit();
                            }
                        }
                    }, (AppCompatActivity) requireActivity()).signInWithGoogle(signInAccount, AppUtils.progressDialog);
                    return;
                }
                // A successful result without an account returns here, leaving the dialog as it is
                // and logging no link outcome.
                return;
            }
            // Failure path: the shared dialog is dismissed only when it exists and is showing, and
            // then the failed-link event is logged.
            ProgressDialog progressDialog2 = AppUtils.progressDialog;
            if (progressDialog2 != null) {
                Intrinsics.checkNotNullExpressionValue(progressDialog2, "StaticMethods.progressDialogGoogleLink");
                if (progressDialog2.isShowing()) {
                    AppUtils.progressDialog.dismiss();
                }
            }
            Bundle failedBundle = CommonHelper.bundleOf("item_name", "link with google failed");
            instance.logEvent("anonymous_login_linking_failed", failedBundle);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.fragment_login_find_astro, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Only checks that outState is non-null and writes nothing into it.
        Intrinsics.checkNotNullParameter(bundle, "outState");
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // requestOtp reads the phone input and the progress bar back through LoginScreenState
        // getters. All four fields are assigned before the listeners are attached, so no tap can
        // reach requestOtp before they are set.
        View findViewById = view.findViewById(R.id.signupbtn);
        Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.signupbtn)");
        LoginScreenState.loginText = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.btn_continue_login);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.btn_continue_login)");
        LoginScreenState.loginButton = (Button) findViewById2;
        View findViewById3 = view.findViewById(R.id.phonenumberlogin);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "view.findViewById(R.id.phonenumberlogin)");
        LoginScreenState.phone = (EditText) findViewById3;
        View findViewById4 = view.findViewById(R.id.loginprogressfindastro);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "view.findViewById(R.id.loginprogressfindastro)");
        LoginScreenState.progressloginfindastro = (ProgressBar) findViewById4;
        try {
            TextView textView = LoginScreenState.loginText;
            // These names are passed to throwUninitializedPropertyAccessException when a field read back
            // is null.
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("signupnowtxt");
                throw null;
            }
            // Tapping the sign-up text records an analytics action and then replaces the container
            // with a RegisterFragment.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view2) {
                    Context requireContext = requireContext();
                    Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
                    AnalyticsTracker.trackButtonAction(requireContext, "SignUp Text", "Login Screen", "SignUp Screen", "NA");
                    FragmentActivity lifecycleActivity = getActivity();
                    FragmentTransaction transaction = null;
                    if (lifecycleActivity != null) {
                        FragmentManager supportFragmentManager = lifecycleActivity.getSupportFragmentManager();
                        if (supportFragmentManager != null) {
                            transaction = supportFragmentManager.beginTransaction();
                        }
                    }
                    // Without an activity there is no transaction, so the tap only records the
                    // analytics action.
                    if (transaction != null) {
                        transaction.replace(R.id.frameLayoutfindastro, new RegisterFragment());
                        transaction.commit();
                    }
                }
            });
            Button button = LoginScreenState.loginButton;
            if (button == null) {
                Intrinsics.throwUninitializedPropertyAccessException("continuebtn");
                throw null;
            }
            // Each tap calls requestOtp again, so repeated taps with a valid number each enqueue a
            // separate OTP request.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view2) {
                    requestOtp();
                }
            });
            Context requireContext = requireContext();
            Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
            // The page-view event is logged on each view creation, only after both listeners have
            // been attached.
            AnalyticsTracker.trackEvent(requireContext, "LOGIN_PAGE_VIEWED", "https://api.backend.example/api/v1/user/otp");
        } catch (Exception unused) {
        }
    }

    /**
     * Declares nothing but a constructor, and that constructor ignores its marker argument.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker ignore) {
        }
    }
}
