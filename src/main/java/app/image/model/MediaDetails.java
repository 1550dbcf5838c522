package app.image.model;

/**
 * Dimensions are boxed Integers that may be null; check before unboxing to int.
 */
public class MediaDetails {

    @com.google.gson.annotations.SerializedName("width")
    public Integer width;
    @com.google.gson.annotations.SerializedName("height")
    public Integer height;
    @com.google.gson.annotations.SerializedName("file")
    public String file;
    @com.google.gson.annotations.SerializedName("sizes")
    public ImageSizes sizes;
    @com.google.gson.annotations.SerializedName("image_meta")
    public ImageMeta imageMeta;

}
