package app.image.model;

/**
 * Single-field wrapper; rendered has no default, so it may be null.
 */
public class RenderedCaption {

    @com.google.gson.annotations.SerializedName("rendered")
    public String rendered;

}
