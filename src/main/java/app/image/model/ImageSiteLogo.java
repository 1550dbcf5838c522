package app.image.model;

/**
 * Same shape as the other size classes; width and height may be null.
 */
public class ImageSiteLogo {

    @com.google.gson.annotations.SerializedName("file")
    public String file;
    @com.google.gson.annotations.SerializedName("width")
    public Integer width;
    @com.google.gson.annotations.SerializedName("height")
    public Integer height;
    @com.google.gson.annotations.SerializedName("mime_type")
    public String mimeType;
    @com.google.gson.annotations.SerializedName("source_url")
    public String sourceUrl;

}
