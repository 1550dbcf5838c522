/*
 * Declares the Retrofit endpoints for OTP login and registration and for profile and language
 * updates. Callers build a Retrofit instance with a base URL and converters, create this interface
 * and enqueue the returned Call.
 */
package app.webview;

import app.model.ApiResponse;
import app.model.LanguageRequest;
import app.model.StatusResponse;
import app.model.UserProfileData;
import app.model.login.LoginResponse;
import app.model.otp.OtpWrapper;
import app.model.profile.TokenResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface OtpApi {
    @POST("user/otp")
    Call<OtpWrapper> sendOtp(@Query("phone") String phone);

    /**
     * The profile goes as the request body, serialized by whichever converter the Retrofit
     * instance was built with, and both credentials go as headers.
     */
    @POST("profile/user/edit")
    Call<ApiResponse> editProfile(@Header("Authorization") String authorization, @Header("token") String token, @Body UserProfileData userProfileData);

    @POST("user/otp/register/{id}")
    Call<LoginResponse> registerUser(@Path("id") String id, @Query("phone") String phone, @Query("otp") String otp, @Query("is_trai") String isTrai, @Query("is_whatsapp") String isWhatsapp, @Query("data_dom") String dataDom);

    @POST("user/otp/{id}")
    Call<OtpWrapper> resendOtp(@Path("id") String id, @Query("phone") String phone);

    @POST("user/otp/login/{id}")
    Call<TokenResponse> loginUser(@Path("id") String id, @Query("phone") String phone, @Query("otp") String otp, @Query("is_trai") String isTrai, @Query("is_whatsapp") String isWhatsapp, @Query("data_dom") String dataDom);

    @POST("profile/user/language")
    Call<StatusResponse> updateLanguage(@Header("Authorization") String authorization, @Header("token") String token, @Body LanguageRequest languageRequest);
}
