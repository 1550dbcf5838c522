package app.blog.model;

/**
 * One featured-media link; PostLoader uses only href of entry 0.
 */
public class EmbeddedLink {
    @com.google.gson.annotations.SerializedName("embeddable")
    public Boolean embeddable;
    @com.google.gson.annotations.SerializedName("href")
    public String href;
}
