/*
 * Handles the reply to the language update sent after OTP login. On an HTTP 200 with success it
 * hides the OTP progress bar and sends a LANGUAGE_PAGE_SUBMIT event with device and selection
 * details through MoEHelper. It then marks languageSelected in Prefs and asks
 * OtpFragment.updateProfile to continue with the stored name, phone, user code and email. Any
 * other reply, or a network failure, hides the progress bar and shows a toast. The fields only
 * carry values forward to that next profile call.
 */
package app.webview;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import app.analytics.AnalyticsTracker;
import app.model.StatusResponse;
import app.util.AppUtils;

import app.dispatch.EventPayload;

import com.moe.pushlibrary.MoEHelper;

import app.prefs.Prefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class LanguageUpdateCallback implements Callback<StatusResponse> {
    public final OtpFragment fragment;
    public final String name;
    public final String phoneNumber;
    public final String userCode;
    public final String email;

    public LanguageUpdateCallback(OtpFragment fragment, String name, String phoneNumber, String userCode, String email) {
        this.fragment = fragment;
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.userCode = userCode;
        this.email = email;
    }

    @Override
    public void onFailure(Call<StatusResponse> call, Throwable t) {
        OtpSession.getProgressOtpScreen().setVisibility(View.GONE);
        Context context = fragment.getContext();
        // A detached fragment has no context, so the toast is skipped and only the progress bar is
        // hidden.
        if (context == null) {
            return;
        }
        Toast.makeText(context, "Please check your internet connection and try again", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
        // getContext is null once the fragment is detached, and the requireContext calls below
        // would then throw, so the method stops after hiding the progress bar.
        if (fragment.getContext() == null) {
            OtpSession.getProgressOtpScreen().setVisibility(View.GONE);
            return;
        }
        if (response.code() == 200) {
            StatusResponse body = response.body();
            if (body.success) {
                OtpSession.getProgressOtpScreen().setVisibility(View.GONE);
                Context requireContext = fragment.requireContext();
                // Only the count of selected languages is sent, not their values; with the default
                // one-entry list this gives 1.
                String languages = String.valueOf(OtpSession.languageList.size());
                SharedPreferences sharedPreferences = requireContext.getSharedPreferences("FindAstroSharedPref", 0);
                // isfirstlaunch defaults to true when it has never been written, and the same
                // value feeds both the logged-in status and the first-visit attributes.
                boolean firstLaunch = sharedPreferences.getBoolean("isfirstlaunch", true);
                EventPayload properties = new EventPayload();
                properties.addAttribute("Event Time", AppUtils.getCurrentTime12Hour());
                properties.addAttribute("SDK Version", String.valueOf(Build.VERSION.SDK_INT));
                properties.addAttribute("App Version", "");
                properties.addAttribute("URL", "https://api.service.example/api/v1/profile/user/language");
                properties.addAttribute("moe_logged_in_status", String.valueOf(firstLaunch));
                properties.addAttribute("moe_first_visit", String.valueOf(firstLaunch));
                properties.addAttribute("languages", languages);
                MoEHelper.getInstance(requireContext).trackEvent("LANGUAGE_PAGE_SUBMIT", properties);
                Prefs.putBoolean(fragment.requireContext(), "languageSelected", true);
                Context requireContext2 = fragment.requireContext();
                AnalyticsTracker.trackButtonAction(requireContext2, "Select Language", "Language Activity", "User Add", "NA");
                // The profile update is started only after the language update succeeds, which
                // keeps the onboarding calls in that order.
                OtpFragment.updateProfile(fragment, this.name, this.phoneNumber, this.userCode, this.email);
                return;
            }
        }
        OtpSession.getProgressOtpScreen().setVisibility(View.GONE);
        Toast.makeText(fragment.requireContext(), "Unable to update languages, please try again", Toast.LENGTH_SHORT).show();
    }
}
