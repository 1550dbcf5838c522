/*
 * Holds Post's description as the single "rendered" string Gson reads.
 */
package app.image.model;

import com.google.gson.annotations.SerializedName;

public class RenderedDescription {

    @SerializedName("rendered")
    public String rendered;

}
