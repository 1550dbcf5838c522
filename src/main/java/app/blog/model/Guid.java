package app.blog.model;

/**
 * Wrapper holding the rendered guid value of a post.
 */
public class Guid {

    @com.google.gson.annotations.SerializedName("rendered")
    public String rendered;

}
