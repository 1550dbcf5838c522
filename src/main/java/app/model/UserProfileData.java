/*
 * Gson model of a user profile holding contact details, horoscope style and birth data. Every
 * field is a String, including lat and lon, so coordinates must be parsed before numeric use. Any
 * key missing from the JSON leaves its field null.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class UserProfileData {

    @SerializedName("name")
    public String name;
    @SerializedName("gender")
    public String gender;
    @SerializedName("email")
    public String email;
    @SerializedName("phone")
    public String phone;
    @SerializedName("horoscopeStyle")
    public String horoscopeStyle;
    @SerializedName("dateOfBirth")
    public String dateOfBirth;
    @SerializedName("placeOfBirth")
    public String placeOfBirth;
    @SerializedName("timeOfBirth")
    public String timeOfBirth;
    @SerializedName("profileUrl")
    public String profileUrl;
    @SerializedName("lat")
    public String lat;
    @SerializedName("lon")
    public String lon;
    @SerializedName("country")
    public String country;

}
