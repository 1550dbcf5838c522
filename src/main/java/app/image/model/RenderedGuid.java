package app.image.model;

/**
 * Wrapper for the rendered guid text; rendered has no default, so it may be null.
 */
public class RenderedGuid {

    @com.google.gson.annotations.SerializedName("rendered")
    public String rendered;

}
