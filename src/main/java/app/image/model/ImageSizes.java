/*
 * Binds each named rendition under the "sizes" key of MediaDetails to its own class. The
 * annotations cover hyphenated keys that no Java name can spell, and a rendition missing from the
 * JSON leaves its field null.
 */
package app.image.model;

import com.google.gson.annotations.SerializedName;

public class ImageSizes {

    @SerializedName("thumbnail")
    public ImageThumbnail thumbnail;
    @SerializedName("medium")
    public ImageMedium medium;
    @SerializedName("medium_large")
    public ImageMediumLarge mediumLarge;
    @SerializedName("post-thumbnail")
    public ImagePostThumbnail postThumbnail;
    @SerializedName("rowling-post-image-thumb")
    public ImageRowlingThumbnail rowlingPostImageThumb;
    @SerializedName("rowling_site_logo")
    public ImageSiteLogo rowlingSiteLogo;
    @SerializedName("full")
    public ImageFull full;

}
