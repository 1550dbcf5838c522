/*
 * Gson model of a login profile. name, email and profileUrl are typed Object, so Gson fills them
 * with whatever JSON type arrives.
 */
package app.model.login;

import com.google.gson.annotations.SerializedName;

public class LoginUserProfile {

    @SerializedName("name")
    public Object name;
    @SerializedName("email")
    public Object email;
    @SerializedName("phone")
    public String phone;
    @SerializedName("profileUrl")
    public Object profileUrl;

}
