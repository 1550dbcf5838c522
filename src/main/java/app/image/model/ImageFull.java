package app.image.model;

/**
 * Same five fields as ImageThumbnail and the other size classes; width and height are boxed and
 * may be null.
 */
public class ImageFull {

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
