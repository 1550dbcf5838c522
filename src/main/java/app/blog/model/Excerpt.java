package app.blog.model;

public class Excerpt {

    @com.google.gson.annotations.SerializedName("rendered")
    public String rendered;
    /**
     * Named protectedFlag because protected is a Java keyword.
     */
    @com.google.gson.annotations.SerializedName("protected")
    public Boolean protectedFlag;

}
