package app.blog.model;

/**
 * Wrapper for the rendered title; PostLoader reads only rendered.
 */
public class Title {

    @com.google.gson.annotations.SerializedName("rendered")
    public String rendered;

}
