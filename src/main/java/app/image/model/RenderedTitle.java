package app.image.model;

/**
 * Wrapper for the rendered title text; rendered has no default and may be null.
 */
public class RenderedTitle {

    @com.google.gson.annotations.SerializedName("rendered")
    public String rendered;

}
