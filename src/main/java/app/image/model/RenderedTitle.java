/*
 * Carries the "rendered" string from Post's title object.
 */
package app.image.model;

import com.google.gson.annotations.SerializedName;

public class RenderedTitle {

    @SerializedName("rendered")
    public String rendered;

}
