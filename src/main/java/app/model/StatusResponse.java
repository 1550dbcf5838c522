/*
 * Gson model of a status reply with a success flag and a message, shaped like ApiResponse.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class StatusResponse {

    @SerializedName("success")
    public Boolean success;
    @SerializedName("message")
    public String message;

}
