/*
 * Handles the OTP verification reply. On an HTTP 200 with success it hides the progress bar,
 * records the session phone number with AnalyticsTracker, and then branches on the returned
 * profile. Without an email it marks the user registered and continues to
 * OtpFragment.updateLanguage with a Bearer value and the token. Otherwise it goes straight to
 * FindAstroFragment with the profile phone and token. Any other reply shows a not-registered or
 * invalid-OTP toast, and a network failure shows a connection toast.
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
import app.model.profile.TokenResponse;
import app.model.profile.WalletProfile;

import com.alvorio.horoscope.malayalam.R;

import app.prefs.Prefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class VerifyOtpCallback implements Callback<TokenResponse> {
    public final OtpFragment fragment;
    public final ProgressBar progressBar;

    public VerifyOtpCallback(OtpFragment fragment, ProgressBar progressBar) {
        this.fragment = fragment;
        this.progressBar = progressBar;
    }

    @Override
    public void onFailure(Call<TokenResponse> call, Throwable t) {
        progressBar.setVisibility(View.GONE);
        if (fragment.isAdded()) {
            Toast.makeText(fragment.requireContext(), "Please check your internet connection and try again", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
        // Stops early when detached, because the prefs and toast below call requireContext.
        if (!fragment.isAdded()) {
            progressBar.setVisibility(View.GONE);
            return;
        }
        if (response.code() == 200) {
            TokenResponse body = response.body();
            if (body.success) {
                progressBar.setVisibility(View.GONE);
                String phoneNumber = OtpSession.getPhoneNumber();
                // The context here comes from OtpSession rather than from the fragment.
                Context context = OtpSession.appContext;
                AnalyticsTracker.setMobileNumber(phoneNumber, context, true);
                WalletProfile walletProfile = body.userProfile;
                // A profile without an e-mail still has to go through language selection
                if (walletProfile.email == null) {
                    Prefs.putBoolean(fragment.requireContext(), "isRegistered", true);
                    Context requireContext = fragment.requireContext();
                    AnalyticsTracker.trackButtonAction(requireContext, "Verify OTP", "OTP Screen", "Language Screen", "NA");
                    OtpFragment otpFragment = fragment;
                    StringBuilder builder = new StringBuilder("Bearer ");
                    builder.append(body.bearer);
                    String sb = builder.toString();
                    OtpFragment.updateLanguage(otpFragment, sb, body.token, OtpSession.getPhoneNumber(), OtpSession.getUserCode());
                    return;
                }
                Fragment findAstroFragment = new FindAstroFragment();
                Bundle bundle = new Bundle();
                WalletProfile walletProfile2 = body.userProfile;
                // The phone value, not the email, goes under the email argument, as in the other
                // callbacks that open FindAstroFragment.
                bundle.putString("email", walletProfile2.phone.toString());
                bundle.putString("token", body.token);
                findAstroFragment.setArguments(bundle);
                FragmentActivity lifecycleActivity = fragment.getActivity();
                FragmentTransaction fragmentTransaction = null;
                // With no activity or fragment manager nothing is committed, and the method
                // returns without a toast.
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
        }
        progressBar.setVisibility(View.GONE);
        // Reached for any status other than 200 or a body with success false; the check at the top
        // ensures the fragment is attached here.
        Toast.makeText(fragment.requireContext(), "User is not registered / Invalid OTP. Please try again", Toast.LENGTH_SHORT).show();
    }
}
