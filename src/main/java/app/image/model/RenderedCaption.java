/*
 * Wraps the "rendered" string of Post's caption object, as Gson reads it.
 */
package app.image.model;

import com.google.gson.annotations.SerializedName;

public class RenderedCaption {

    @SerializedName("rendered")
    public String rendered;

}
