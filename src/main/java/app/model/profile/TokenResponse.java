/*
 * Gson model of a token reply with a success flag, bearer and token strings, and a WalletProfile.
 */
package app.model.profile;

import com.google.gson.annotations.SerializedName;

public class TokenResponse {

    @SerializedName("success")
    public Boolean success;
    @SerializedName("bearer")
    public String bearer;
    @SerializedName("token")
    public String token;
    @SerializedName("userProfile")
    public WalletProfile userProfile;

}
