/*
 * Gson model of an OTP reply holding success, id, expiry, to, via, otpLength and resendAfter. The
 * snake_case keys otp_length and resend_after map to camelCase fields.
 */
package app.model.otp;

import com.google.gson.annotations.SerializedName;

public class OtpResponse {

    @SerializedName("success")
    public Boolean success;
    @SerializedName("id")
    public Integer id;
    @SerializedName("expiry")
    public String expiry;
    @SerializedName("to")
    public String to;
    @SerializedName("via")
    public String via;
    @SerializedName("otp_length")
    public Integer otpLength;
    @SerializedName("resend_after")
    public Integer resendAfter;

}
