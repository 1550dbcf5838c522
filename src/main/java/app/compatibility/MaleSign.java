/*
 * Gson-mapped name, element, ruler, quality and symbol for the male sign, which CompatibilityPopup
 * shows in the man-side text views.
 */
package app.compatibility;

import com.google.gson.annotations.SerializedName;

public class MaleSign {

    @SerializedName("name")
    public String name;

    @SerializedName("element")
    public String element;


    @SerializedName("ruler")
    public String ruler;


    @SerializedName("quality")
    public String quality;


    @SerializedName("symbol")
    public String symbol;

}
