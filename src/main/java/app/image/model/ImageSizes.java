package app.image.model;

/**
 * One field per named size; any of them may be null.
 */
public class ImageSizes {

    @com.google.gson.annotations.SerializedName("thumbnail")
    public ImageThumbnail thumbnail;
    @com.google.gson.annotations.SerializedName("medium")
    public ImageMedium medium;
    @com.google.gson.annotations.SerializedName("medium_large")
    public ImageMediumLarge mediumLarge;
    /**
     * Annotated keys mix hyphens and underscores; copy them exactly when adding a size.
     */
    @com.google.gson.annotations.SerializedName("post-thumbnail")
    public ImagePostThumbnail postThumbnail;
    @com.google.gson.annotations.SerializedName("rowling-post-image-thumb")
    public ImageRowlingThumbnail rowlingPostImageThumb;
    @com.google.gson.annotations.SerializedName("rowling_site_logo")
    public ImageSiteLogo rowlingSiteLogo;
    @com.google.gson.annotations.SerializedName("full")
    public ImageFull full;

}
