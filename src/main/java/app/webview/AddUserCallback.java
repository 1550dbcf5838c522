/*
 * Handles the reply to the add-user request made from the OTP screen. It hides the shared OTP
 * progress bar, stores the login state, phone and token in Prefs, logs analytics and swaps
 * FindAstroFragment into the frameLayoutfindastro container with the phone and token as arguments.
 * A confirmed success and every other HTTP reply both lead to that same navigation, and only the
 * non-confirmed path also logs a USERPROFILE_CREATED event. A transport failure only hides the
 * progress bar and shows a toast. The progress bar is read from OtpSession, so that field must be
 * set before the call completes.
 */
package app.webview;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.analytics.AnalyticsTracker;
import app.model.ApiResponse;
import app.model.UserProfileData;

import com.alvorio.horoscope.malayalam.R;

import app.prefs.Prefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.jvm.internal.Ref;

public final class AddUserCallback implements Callback<ApiResponse> {
    public final OtpFragment fragment;
    /**
     * Its element is cast to UserProfileData to read the phone number and date of birth, so it
     * must hold that type by the time a reply arrives.
     */
    public final Ref.ObjectRef addUserRequest;
    /**
     * Token written to Prefs under the key token and passed to FindAstroFragment as its token
     * argument.
     */
    public final String token;

    public AddUserCallback(OtpFragment fragment, Ref.ObjectRef addUserRequest, String token) {
        this.fragment = fragment;
        this.addUserRequest = addUserRequest;
        this.token = token;
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {
        // The progress bar is hidden before the isAdded check, so it is cleared even when no toast
        // can be shown.
        OtpSession.getProgressOtpScreen().setVisibility(View.GONE);
        if (fragment.isAdded()) {
            Toast.makeText(fragment.requireContext(), "Please check your internet connection and try again", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        // A detached fragment has no context, and requireContext would throw, so only the progress
        // bar is reset.
        if (!fragment.isAdded()) {
            OtpSession.getProgressOtpScreen().setVisibility(View.GONE);
            return;
        }
        // Only an HTTP 200 whose body has success set takes this branch; any other status, or
        // success false, falls through to the block below.
        if (response.code() == 200) {
            ApiResponse body = response.body();
            if (body.success) {
                OtpSession.getProgressOtpScreen().setVisibility(View.GONE);
                new Date();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                try {
                    simpleDateFormat.parse(((UserProfileData) addUserRequest.element).dateOfBirth);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Prefs.putBoolean(fragment.requireContext(), "loadwebview", true);
                // The phone number is saved under the key email, and the same value goes into the
                // fragment's email argument.
                Prefs.putString(fragment.requireContext(), "email", ((UserProfileData) addUserRequest.element).phone);
                Prefs.putString(fragment.requireContext(), "token", token);
                Prefs.putBoolean(fragment.requireContext(), "useradded", true);
                Context requireContext = fragment.requireContext();
                AnalyticsTracker.trackButtonAction(requireContext, "Add User Button", "Add User Activity", "WebView Screen", "NA");
                Fragment findAstroFragment = new FindAstroFragment();
                Bundle bundle = new Bundle();
                bundle.putString("email", ((UserProfileData) addUserRequest.element).phone.toString());
                bundle.putString("token", token);
                findAstroFragment.setArguments(bundle);
                FragmentActivity lifecycleActivity = fragment.getActivity();
                FragmentTransaction fragmentTransaction = null;
                // Without an activity or fragment manager there is no transaction, so the method
                // returns without navigating even though the prefs above are already written.
                FragmentManager supportFragmentManager = lifecycleActivity != null ? lifecycleActivity.getSupportFragmentManager() : null;
                if (supportFragmentManager != null) {
                    fragmentTransaction = supportFragmentManager.beginTransaction();
                }
                if (fragmentTransaction != null) {
                    fragmentTransaction.replace(R.id.frameLayoutfindastro, findAstroFragment);
                    // commitAllowingStateLoss lets the replacement go through even after the
                    // activity state has been saved, at the cost that the change may be lost on
                    // restore.
                    fragmentTransaction.commitAllowingStateLoss();
                    return;
                }
                return;
            }
        }
        // Without a confirmed success the user is still taken on to the web view
        OtpSession.getProgressOtpScreen().setVisibility(View.GONE);
        Prefs.putBoolean(fragment.requireContext(), "loadwebview", true);
        Prefs.putString(fragment.requireContext(), "email", ((UserProfileData) addUserRequest.element).phone);
        Prefs.putString(fragment.requireContext(), "token", token);
        Prefs.putBoolean(fragment.requireContext(), "useradded", true);
        new Date();
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        try {
            simpleDateFormat2.parse(((UserProfileData) addUserRequest.element).dateOfBirth);
        } catch (ParseException e2) {
            e2.printStackTrace();
        }
        Context requireContext2 = fragment.requireContext();
        AnalyticsTracker.trackButtonAction(requireContext2, "Add User Button", "Add User Activity", "WebView Screen", "NA");
        Fragment findAstroFragment2 = new FindAstroFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("email", ((UserProfileData) addUserRequest.element).phone.toString());
        bundle2.putString("token", token);
        findAstroFragment2.setArguments(bundle2);
        FragmentActivity lifecycleActivity2 = fragment.getActivity();
        FragmentTransaction fragmentTransaction2 = null;
        FragmentManager supportFragmentManager2 = lifecycleActivity2 != null ? lifecycleActivity2.getSupportFragmentManager() : null;
        if (supportFragmentManager2 != null) {
            fragmentTransaction2 = supportFragmentManager2.beginTransaction();
        }
        if (fragmentTransaction2 != null) {
            fragmentTransaction2.replace(R.id.frameLayoutfindastro, findAstroFragment2);
            fragmentTransaction2.commitAllowingStateLoss();
        }
        // This event is logged only on the non-confirmed path, after the navigation attempt.
        Context requireContext3 = fragment.requireContext();
        AnalyticsTracker.trackEvent(requireContext3, "USERPROFILE_CREATED", "https://api.service.example/api/v1/profile/user/edit");
    }
}
