/*
 * Gson model of a login reply with a success flag, bearer and token strings, and a user profile.
 * isLoginElapse is a primitive, so a missing key reads as false.
 */
package app.model.login;

import com.google.gson.annotations.SerializedName;

public class LoginResponse {

    @SerializedName("success")
    public Boolean success;
    @SerializedName("bearer")
    public String bearer;
    @SerializedName("token")
    public String token;
    @SerializedName("isLoginElapse")
    public boolean isLoginElapse;
    @SerializedName("userProfile")
    public LoginUserProfile userProfile;

}
