package app.webview;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.analytics.AnalyticsTracker;
import app.model.ApiResponse;
import app.model.UserProfileData;

import com.alvorio.horoscope.malayalam.R;

import e.b0.u;
import e.n.d.x;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class AddUserCallback implements Callback<ApiResponse> {
    public final OtpFragment fragment;
    public final k.i.b.g_2 addUserRequest;
    public final String token;

    public AddUserCallback(OtpFragment fragment, k.i.b.g_2 addUserRequest, String token) {
        this.fragment = fragment;
        this.addUserRequest = addUserRequest;
        this.token = token;
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {
        OtpSession.getProgressOtpScreen().setVisibility(View.GONE);
        Toast.makeText(fragment.requireContext(), "Please check your internet connection and try again", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        if (response.code() == 200) {
            ApiResponse body = response.body();
            if (body.success) {
                OtpSession.getProgressOtpScreen().setVisibility(View.GONE);
                new Date();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                try {
                    simpleDateFormat.parse(((UserProfileData) addUserRequest.j).dateOfBirth);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                u.R1(fragment.requireContext(), "loadwebview", true);
                u.U1(fragment.requireContext(), "email", ((UserProfileData) addUserRequest.j).phone);
                u.U1(fragment.requireContext(), "token", token);
                u.R1(fragment.requireContext(), "useradded", true);
                Context requireContext = fragment.requireContext();
                AnalyticsTracker.trackButtonAction(requireContext, "Add User Button", "Add User Activity", "WebView Screen", "NA");
                Fragment findAstroFragment = new FindAstroFragment();
                Bundle bundle = new Bundle();
                bundle.putString("email", ((UserProfileData) addUserRequest.j).phone.toString());
                bundle.putString("token", token);
                findAstroFragment.setArguments(bundle);
                e.n.d.c_2 lifecycleActivity = fragment.getLifecycleActivity();
                x fragmentTransaction = null;
                e.n.d.p_2 supportFragmentManager = lifecycleActivity != null ? lifecycleActivity.getSupportFragmentManager() : null;
                if (supportFragmentManager != null) {
                    fragmentTransaction = new e.n.d.a(supportFragmentManager);
                }
                if (fragmentTransaction != null) {
                    fragmentTransaction.i(R.id.frameLayoutfindastro, findAstroFragment);
                    fragmentTransaction.d();
                    return;
                }
                return;
            }
        }
        // Without a confirmed success the user is still taken on to the web view
        OtpSession.getProgressOtpScreen().setVisibility(View.GONE);
        u.R1(fragment.requireContext(), "loadwebview", true);
        u.U1(fragment.requireContext(), "email", ((UserProfileData) addUserRequest.j).phone);
        u.U1(fragment.requireContext(), "token", token);
        u.R1(fragment.requireContext(), "useradded", true);
        new Date();
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        try {
            simpleDateFormat2.parse(((UserProfileData) addUserRequest.j).dateOfBirth);
        } catch (ParseException e2) {
            e2.printStackTrace();
        }
        Context requireContext2 = fragment.requireContext();
        AnalyticsTracker.trackButtonAction(requireContext2, "Add User Button", "Add User Activity", "WebView Screen", "NA");
        Fragment findAstroFragment2 = new FindAstroFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("email", ((UserProfileData) addUserRequest.j).phone.toString());
        bundle2.putString("token", token);
        findAstroFragment2.setArguments(bundle2);
        e.n.d.c_2 lifecycleActivity2 = fragment.getLifecycleActivity();
        x fragmentTransaction2 = null;
        e.n.d.p_2 supportFragmentManager2 = lifecycleActivity2 != null ? lifecycleActivity2.getSupportFragmentManager() : null;
        if (supportFragmentManager2 != null) {
            fragmentTransaction2 = new e.n.d.a(supportFragmentManager2);
        }
        if (fragmentTransaction2 != null) {
            fragmentTransaction2.i(R.id.frameLayoutfindastro, findAstroFragment2);
            fragmentTransaction2.d();
        }
        Context requireContext3 = fragment.requireContext();
        AnalyticsTracker.trackEvent(requireContext3, "USERPROFILE_CREATED", "https://api.service.example/api/v1/profile/user/edit");
    }
}
