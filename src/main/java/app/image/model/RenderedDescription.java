package app.image.model;

/**
 * Wrapper for the rendered description text; rendered has no default and may be null.
 */
public class RenderedDescription {

    @com.google.gson.annotations.SerializedName("rendered")
    public String rendered;

}
