/*
 * Handles the login reply after the OTP is entered. A 200 reply that is not marked isLoginElapse
 * and has success set hides the progress bar. It then hands a Bearer-prefixed auth value, the
 * token and the session phone and user code to OtpFragment.updateLanguage. Any other reply whose
 * body is present with success set goes straight to FindAstroFragment with the profile phone and
 * token. Every remaining case, and a network failure, shows an invalid-OTP toast.
 */
package app.webview;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.analytics.AnalyticsTracker;
import app.model.login.LoginResponse;
import app.model.login.LoginUserProfile;

import com.alvorio.horoscope.malayalam.R;


import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class LoginOtpCallback implements Callback<LoginResponse> {
    public final OtpFragment fragment;
    /**
     * Progress bar supplied by the caller; every outcome in this callback hides it.
     */
    public final ProgressBar progressBar;

    public LoginOtpCallback(OtpFragment fragment, ProgressBar progressBar) {
        this.fragment = fragment;
        this.progressBar = progressBar;
    }

    @Override
    public void onFailure(Call<LoginResponse> call, Throwable t) {
        progressBar.setVisibility(View.GONE);
        if (fragment.isAdded()) {
            Toast.makeText(fragment.requireContext(), "OTP is invalid. Please try again", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
        if (response.code() == 200) {
            LoginResponse body = response.body();
            if (!body.isLoginElapse) {
                if (body.success) {
                    progressBar.setVisibility(View.GONE);
                    // A detached fragment cannot reach a context, so the chain stops here with the
                    // progress bar already hidden.
                    if (!fragment.isAdded()) {
                        return;
                    }
                    Context requireContext = fragment.requireContext();
                    AnalyticsTracker.trackButtonAction(requireContext, "Verify OTP", "OTP Screen", "Language Screen", "NA");
                    OtpFragment otpFragment = fragment;
                    // Example: a bearer value abc becomes the auth value Bearer abc.
                    StringBuilder builder = new StringBuilder("Bearer ");
                    builder.append(body.bearer);
                    String sb = builder.toString();
                    OtpFragment.updateLanguage(otpFragment, sb, body.token, OtpSession.getPhoneNumber(), OtpSession.getUserCode());
                    return;
                }
            }
        }
        progressBar.setVisibility(View.GONE);
        LoginResponse body5 = response.body();
        // A null body, as Retrofit gives for an error status, skips navigation and falls through
        // to the toast.
        if (body5 != null && body5.success) {
            Fragment findAstroFragment = new FindAstroFragment();
            Bundle bundle = new Bundle();
            LoginUserProfile loginUserProfile = body5.userProfile;
            // The profile phone is stored under the email argument key, matching what the other
            // callbacks pass to FindAstroFragment.
            bundle.putString("email", loginUserProfile.phone.toString());
            bundle.putString("token", body5.token);
            findAstroFragment.setArguments(bundle);
            FragmentActivity lifecycleActivity = fragment.getActivity();
            FragmentTransaction fragmentTransaction = null;
            FragmentManager supportFragmentManager = lifecycleActivity != null ? lifecycleActivity.getSupportFragmentManager() : null;
            if (supportFragmentManager != null) {
                fragmentTransaction = supportFragmentManager.beginTransaction();
            }
            if (fragmentTransaction != null) {
                fragmentTransaction.replace(R.id.frameLayoutfindastro, findAstroFragment);
                fragmentTransaction.commitAllowingStateLoss();
                return;
            }
            return;
        }
        // The toast is shown only while attached, because requireContext would otherwise throw.
        if (fragment.isAdded()) {
            Toast.makeText(fragment.requireContext(), "Invalid OTP. Please enter a valid OTP", Toast.LENGTH_SHORT).show();
        }
    }
}
