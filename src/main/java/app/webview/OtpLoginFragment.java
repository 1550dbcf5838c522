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

import androidx.fragment.app.Fragment;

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

import common.CommonHelper;

import e.n.d.x;

import java.util.Objects;

import k.i.b.d_2;

import p.b0;
import p.c0;

/**
 * Login screen for phone-number OTP. Signed users request an OTP; other users are sent through
 * Google sign-in to link their anonymous account. The views live in static LoginScreenState
 * fields, so requestOtp depends on onViewCreated having stored them first.
 */
public final class OtpLoginFragment extends Fragment {
    public static final Companion companion = new Companion(null);

    /**
     * Takes one of three paths. A signed user gets an OTP request. An unsigned user who is online
     * starts the Google account flow. An unsigned user who is offline sees the no-internet view.
     */
    public final void requestOtp() {
        Boolean isSigned = AppUtils.isSignedUser();
        d_2.d(isSigned, "StaticMethods.isSignedUser()");
        if (isSigned.booleanValue()) {
            try {
                // Only the length is checked. Nine characters gets the "valid phone number" toast;
                // ten or more sends the request.
                if (!LoginScreenState.getPhoneEditText().getText().equals("") && LoginScreenState.getPhoneEditText().getText().length() >= 10) {
                    // 0 is View.VISIBLE; 8 (used below) is View.GONE.
                    LoginScreenState.getProgressBar().setVisibility(0);
                    // A new builder and converter are created for every OTP request.
                    c0.b_2 builder = new c0.b_2();
                    builder.a("https://api.backend.example/api/v1/");
                    p.h0.a.a converterFactory = p.h0.a.a.c();
                    Objects.requireNonNull(converterFactory, "factory == null");
                    builder.d.add(converterFactory);
                    // The raw field text is sent. The callback runs after requestOtp has already
                    // returned.
                    builder.b().b(OtpApi.class).sendOtp(LoginScreenState.getPhoneEditText().getText().toString()).z(new p.f_2<OtpWrapper>() {
                        @Override
                        public void a(p.d_2<OtpWrapper> call, Throwable t) {
                            d_2.e(call, "call");
                            d_2.e(t, "t");
                            LoginScreenState.getProgressBar().setVisibility(8);
                            Toast.makeText(OtpLoginFragment.this.requireContext(), "Unable to Generate OTP. Please try again", 0).show();
                        }

                        @Override
                        public void b(p.d_2<OtpWrapper> call, b0<OtpWrapper> response) {
                            d_2.e(call, "call");
                            d_2.e(response, "response");
                            OtpWrapper otpWrapper = response.b;
                            // The request counts as a success only with status 200 or 201 and a
                            // non-null body. Any other status, or an empty body, hides the spinner
                            // and shows response.c() as a toast.
                            if (response.a() != 200 || otpWrapper == null) {
                                OtpWrapper otpWrapper2 = response.b;
                                if (response.a() != 201 || otpWrapper2 == null) {
                                    LoginScreenState.getProgressBar().setVisibility(8);
                                    Toast.makeText(OtpLoginFragment.this.requireContext(), "" + response.c(), 0).show();
                                    return;
                                }
                            }
                            LoginScreenState.getProgressBar().setVisibility(8);
                            Context requireContext = OtpLoginFragment.this.requireContext();
                            d_2.d(requireContext, "requireContext()");
                            AnalyticsTracker.trackEvent(requireContext, "Request OTP Login", "Login Screen", "OTP Screen", "NA");
                            // otpWrapper and otpWrapper2 both read response.b, so on the 201 path
                            // otpWrapper is non-null here as well.
                            OtpResponse otpResponse = otpWrapper.data;
                            d_2.d(otpResponse, "response.body()!!.data");
                            // The server's id is stored here as a decimal string, not the phone
                            // number. For example, id 4521 is stored as "4521". A null id throws
                            // inside intValue().
                            LoginScreenState.loginPhoneNumber = String.valueOf(otpResponse.id.intValue());
                            OtpFragment otpFragment = new OtpFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("phone", LoginScreenState.getPhoneEditText().getText().toString());
                            bundle.putString("activity", "login");
                            String str = LoginScreenState.loginPhoneNumber;
                            if (str != null) {
                                bundle.putString("id", str);
                                otpFragment.setArguments(bundle);
                                // By the time the callback runs, the activity may be gone. In that
                                // case no transaction is built and the navigation is skipped.
                                e.n.d.c_2 lifecycleActivity = OtpLoginFragment.this.getLifecycleActivity();
                                x transaction = null;
                                e.n.d.p_2 supportFragmentManager = lifecycleActivity != null ? lifecycleActivity.getSupportFragmentManager() : null;
                                if (supportFragmentManager != null) {
                                    transaction = new e.n.d.a(supportFragmentManager);
                                }
                                if (transaction != null) {
                                    transaction.i(R.id.frameLayoutfindastro, otpFragment);
                                }
                                if (transaction != null) {
                                    transaction.d();
                                    return;
                                }
                                return;
                            }
                            d_2.j("usercode");
                            throw null;
                        }
                    });
                    return;
                }
                Toast.makeText(requireContext(), "Please enter valid phone number", 0).show();
            } catch (Exception unused) {
            }
        } else if (AppUtils.isNetworkAvailable(requireContext())) {
            // This marker value is what onActivityResult checks before handling a Google result.
            AppConstants.cachedHoroscope = "Findastrologin";
            HandleAnonymousLogin handleAnonymousLogin = new HandleAnonymousLogin(requireContext());
            // The dialog goes into a static field that onActivityResult reads later. Back can
            // cancel it, but a touch outside cannot.
            AppUtils.progressDialog = new ProgressDialog(requireContext());
            AppUtils.progressDialog.setCanceledOnTouchOutside(false);
            AppUtils.progressDialog.setCancelable(true);
            AppUtils.progressDialog.setMessage(requireContext().getString(R.string.please_wait_google_sync));
            handleAnonymousLogin.getGoogleAccount(requireContext(), AppUtils.progressDialog);
        } else {
            AppUtils.showNoInternet(requireContext(), LauncherActivity.internetErrorView);
        }
    }

    // Handles the Google sign-in result used to link the anonymous account
    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        LoginScreenState.getDialog();
        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(null);
        d_2.d(instance, "FirebaseAnalytics.getInstance(mActivity)");
        // Only request code 9001 is handled, and only when requestOtp set the marker. Every other
        // result is ignored.
        if (i == 9001 && d_2.a(AppConstants.cachedHoroscope, "Findastrologin")) {
            GoogleSignInResult signInResultFromIntent = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
            d_2.c(signInResultFromIntent);
            d_2.d(signInResultFromIntent, "Auth.GoogleSignInApi.get…nResultFromIntent(data)!!");
            if (signInResultFromIntent.isSuccess()) {
                GoogleSignInAccount signInAccount = signInResultFromIntent.getSignInAccount();
                // The conversion event is logged before the account is checked for null.
                Bundle convertedBundle = CommonHelper.bundleOf("item_name", "Anonymous converted to Google Account");
                instance.a.zzg("anonymous_to_google_converted", convertedBundle);
                if (signInAccount != null) {
                    // If no dialog has been stored yet, one is initialised so the isShowing check
                    // below has something to test.
                    if (AppUtils.progressDialog == null) {
                        AppUtils.initProgressDialog(null);
                    }
                    ProgressDialog progressDialog = AppUtils.progressDialog;
                    d_2.d(progressDialog, "StaticMethods.progressDialogGoogleLink");
                    if (!progressDialog.isShowing()) {
                        // This second dialog is only shown when the shared one is hidden. It is
                        // not stored anywhere, so only the shared dialog is passed to
                        // signInWithGoogle.
                        ProgressDialog show = ProgressDialog.show(requireContext(), null, requireContext().getResources().getString(R.string.please_wait), false, true);
                        d_2.d(show, "ProgressDialog.show(requ…lease_wait), false, true)");
                        show.setCancelable(true);
                        show.setCanceledOnTouchOutside(false);
                        show.show();
                    }
                    new SignInHelper(new SignInHelper.AuthCallback() {
                        @Override
                        public void onResult(String str) {
                            // The result string is ignored. The container is always replaced with
                            // a fresh OtpLoginFragment.
                            e.n.d.c_2 lifecycleActivity = OtpLoginFragment.this.getLifecycleActivity();
                            x transaction = null;
                            e.n.d.p_2 supportFragmentManager = lifecycleActivity != null ? lifecycleActivity.getSupportFragmentManager() : null;
                            if (supportFragmentManager != null) {
                                transaction = new e.n.d.a(supportFragmentManager);
                            }
                            if (transaction != null) {
                                transaction.i(R.id.frameLayoutfindastro, new OtpLoginFragment());
                            }
                            if (transaction != null) {
                                transaction.d();
                            }
                        }
                    }, null).signInWithGoogle(signInAccount, AppUtils.progressDialog);
                    return;
                }
                return;
            }
            // Failed sign-in: close the shared dialog if it is open, then log the linking failure.
            ProgressDialog progressDialog2 = AppUtils.progressDialog;
            if (progressDialog2 != null) {
                d_2.d(progressDialog2, "StaticMethods.progressDialogGoogleLink");
                if (progressDialog2.isShowing()) {
                    AppUtils.progressDialog.dismiss();
                }
            }
            Bundle failedBundle = CommonHelper.bundleOf("item_name", "link with google failed");
            instance.a.zzg("anonymous_login_linking_failed", failedBundle);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        d_2.e(layoutInflater, "inflater");
        // attachToRoot is false because the fragment manager attaches the view itself.
        return layoutInflater.inflate(R.layout.fragment_login_find_astro, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        d_2.e(bundle, "outState");
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        d_2.e(view, "view");
        super.onViewCreated(view, bundle);
        // Each stored view replaces the previous one, so the static fields always point at the
        // most recently created view.
        View findViewById = view.findViewById(R.id.signupbtn);
        d_2.d(findViewById, "view.findViewById(R.id.signupbtn)");
        LoginScreenState.loginTextView = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.btn_continue_login);
        d_2.d(findViewById2, "view.findViewById(R.id.btn_continue_login)");
        LoginScreenState.loginButton = (Button) findViewById2;
        View findViewById3 = view.findViewById(R.id.phonenumberlogin);
        d_2.d(findViewById3, "view.findViewById(R.id.phonenumberlogin)");
        LoginScreenState.loginPhoneEditText = (EditText) findViewById3;
        View findViewById4 = view.findViewById(R.id.loginprogressfindastro);
        d_2.d(findViewById4, "view.findViewById(R.id.loginprogressfindastro)");
        LoginScreenState.loginProgressBar = (ProgressBar) findViewById4;
        try {
            TextView textView = LoginScreenState.loginTextView;
            // These names are passed to d_2.j when a field read back is null.
            if (textView == null) {
                d_2.j("signupnowtxt");
                throw null;
            }
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view2) {
                    Context requireContext = requireContext();
                    d_2.d(requireContext, "requireContext()");
                    AnalyticsTracker.trackEvent(requireContext, "SignUp Text", "Login Screen", "SignUp Screen", "NA");
                    e.n.d.c_2 lifecycleActivity = getLifecycleActivity();
                    x transaction = null;
                    if (lifecycleActivity != null) {
                        e.n.d.p_2 supportFragmentManager = lifecycleActivity.getSupportFragmentManager();
                        if (supportFragmentManager != null) {
                            transaction = new e.n.d.a(supportFragmentManager);
                        }
                    }
                    if (transaction != null) {
                        // Replaces the same container that the OTP and sign-in flows use.
                        transaction.i(R.id.frameLayoutfindastro, new RegisterFragment());
                        transaction.d();
                    }
                }
            });
            Button button = LoginScreenState.loginButton;
            if (button == null) {
                d_2.j("continuebtn");
                throw null;
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view2) {
                    requestOtp();
                }
            });
            Context requireContext = requireContext();
            d_2.d(requireContext, "requireContext()");
            // Logged once every time the view is created.
            AnalyticsTracker.trackPageView(requireContext, "LOGIN_PAGE_VIEWED", "https://api.backend.example/api/v1/user/otp");
        } catch (Exception unused) {
        }
    }

    public static final class Companion {
        /**
         * The parameter is ignored; Companion has no state.
         */
        public Companion(k.i.b.c_2 ignore) {
        }
    }
}
