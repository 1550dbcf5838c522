/*
 * Gson envelope whose data key holds the OtpResponse.
 */
package app.model.otp;

import com.google.gson.annotations.SerializedName;

public class OtpWrapper {

    @SerializedName("data")
    public OtpResponse data;

}
