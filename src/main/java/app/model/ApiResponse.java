/*
 * Gson model of a reply carrying a success flag and a message; keys absent from the JSON leave
 * fields null.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class ApiResponse {

    @SerializedName("success")
    public Boolean success;
    @SerializedName("message")
    public String message;

}
