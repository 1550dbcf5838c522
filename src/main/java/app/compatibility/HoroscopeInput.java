/*
 * Gson model holding birth data for two people plus two request-wide settings. The B-prefixed and
 * G-prefixed fields form two parallel groups: name, birth date and time, birth place, latitude,
 * longitude, time zone and a correction value. Numbers are boxed Integer, so an unset field stays
 * null, and Gson leaves null fields out of the JSON by default. Each field is written under its
 * annotated key, so renaming a Java field does not change the JSON.
 */
package app.compatibility;

import com.google.gson.annotations.SerializedName;

public class HoroscopeInput {

    @SerializedName("BName")
    public String bName;

    @SerializedName("BBirthday")
    public Integer bBirthday;

    @SerializedName("BBirthMonth")
    public Integer bBirthMonth;

    @SerializedName("BBirthYear")
    public Integer bBirthYear;

    @SerializedName("BBirthHour")
    public Integer bBirthHour;

    @SerializedName("BBirthMinute")
    public Integer bBirthMinute;

    @SerializedName("BBirthPlace")
    public String bBirthPlace;

    /**
     * Latitude is split into whole degrees, minutes and a direction string rather than a single
     * decimal value. The longitude and time zone groups that follow use the same degree-or-hour,
     * minute and direction pattern.
     */
    @SerializedName("BLatDegree")
    public Integer bLatDegree;

    @SerializedName("BLatMinute")
    public Integer bLatMinute;

    @SerializedName("BLatDir")
    public String bLatDir;

    @SerializedName("BLongDegree")
    public Integer bLongDegree;

    @SerializedName("BLongMinute")
    public Integer bLongMinute;

    @SerializedName("BLongDir")
    public String bLongDir;

    @SerializedName("BTZHour")
    public Integer bTzHour;

    @SerializedName("BTZMinute")
    public Integer bTzMinute;

    @SerializedName("BTZDir")
    public String bTzDir;

    @SerializedName("BCorrection")
    public Integer bCorrection;

    @SerializedName("GName")
    public String gName;

    /**
     * The G group repeats the B group's keys and types field for field, so any change to one group
     * normally needs a matching change to the other.
     */
    @SerializedName("GBirthday")
    public Integer gBirthday;

    @SerializedName("GBirthMonth")
    public Integer gBirthMonth;

    @SerializedName("GBirthYear")
    public Integer gBirthYear;

    @SerializedName("GBirthHour")
    public Integer gBirthHour;

    @SerializedName("GBirthMinute")
    public Integer gBirthMinute;

    @SerializedName("GBirthPlace")
    public String gBirthPlace;

    @SerializedName("GLatDegree")
    public Integer gLatDegree;

    @SerializedName("GLatMinute")
    public Integer gLatMinute;

    @SerializedName("GLatDir")
    public String gLatDir;

    @SerializedName("GLongDegree")
    public Integer gLongDegree;

    @SerializedName("GLongMinute")
    public Integer gLongMinute;

    @SerializedName("GLongDir")
    public String gLongDir;

    @SerializedName("GTZHour")
    public Integer gTzHour;

    @SerializedName("GTZMinute")
    public Integer gTzMinute;

    @SerializedName("GTZDir")
    public String gTzDir;

    @SerializedName("GCorrection")
    public Integer gCorrection;

    /**
     * Unlike the two groups above, language and poruthamType carry no B or G prefix.
     */
    @SerializedName("language")

    public String language;

    @SerializedName("poruthamType")

    public Integer poruthamType;
}
