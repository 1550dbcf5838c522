package app.webview;

import app.model.ApiResponse;
import app.model.LanguageRequest;
import app.model.StatusResponse;
import app.model.UserProfileData;
import app.model.login.LoginResponse;
import app.model.otp.OtpWrapper;
import app.model.profile.TokenResponse;

/**
 * Endpoint paths are relative to the base URL given where the service is built. registerUser and
 * loginUser take the same six values in the same order, and callers pass the user code as id.
 */
public interface OtpApi {
    @p.i0.l_2("user/otp")
    p.d_2<OtpWrapper> sendOtp(@p.i0.q("phone") String phone);

    /**
     * Only editProfile and updateLanguage take authorization and token values.
     */
    @p.i0.l_2("profile/user/edit")
    p.d_2<ApiResponse> editProfile(@p.i0.h_2("Authorization") String authorization, @p.i0.h_2("token") String token, @p.i0.a UserProfileData userProfileData);

    @p.i0.l_2("user/otp/register/{id}")
    p.d_2<LoginResponse> registerUser(@p.i0.p_2("id") String id, @p.i0.q("phone") String phone, @p.i0.q("otp") String otp, @p.i0.q("is_trai") String isTrai, @p.i0.q("is_whatsapp") String isWhatsapp, @p.i0.q("data_dom") String dataDom);

    @p.i0.l_2("user/otp/{id}")
    p.d_2<OtpWrapper> resendOtp(@p.i0.p_2("id") String id, @p.i0.q("phone") String phone);

    @p.i0.l_2("user/otp/login/{id}")
    p.d_2<TokenResponse> loginUser(@p.i0.p_2("id") String id, @p.i0.q("phone") String phone, @p.i0.q("otp") String otp, @p.i0.q("is_trai") String isTrai, @p.i0.q("is_whatsapp") String isWhatsapp, @p.i0.q("data_dom") String dataDom);

    @p.i0.l_2("profile/user/language")
    p.d_2<StatusResponse> updateLanguage(@p.i0.h_2("Authorization") String authorization, @p.i0.h_2("token") String token, @p.i0.a LanguageRequest languageRequest);
}
