/*
 * Gson model of a profile with contact fields and a balance. balance is a String, so it must be
 * parsed before arithmetic.
 */
package app.model.profile;

import com.google.gson.annotations.SerializedName;

public class WalletProfile {

    @SerializedName("name")
    public String name;
    @SerializedName("email")
    public String email;
    @SerializedName("phone")
    public String phone;
    @SerializedName("profileUrl")
    public String profileUrl;
    @SerializedName("balance")
    public String balance;

}
