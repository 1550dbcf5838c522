/*
 * Gson wrapper whose only field is the guid's "rendered" string.
 */
package app.image.model;

import com.google.gson.annotations.SerializedName;

public class RenderedGuid {

    @SerializedName("rendered")
    public String rendered;

}
