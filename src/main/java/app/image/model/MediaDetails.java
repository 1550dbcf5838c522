/*
 * Gson model of "media_details" inside Post: the original width, height and file, plus the
 * per-size renditions and the photo metadata.
 */
package app.image.model;

import com.google.gson.annotations.SerializedName;

public class MediaDetails {

    @SerializedName("width")
    public Integer width;
    @SerializedName("height")
    public Integer height;
    @SerializedName("file")
    public String file;
    @SerializedName("sizes")
    public ImageSizes sizes;
    @SerializedName("image_meta")
    public ImageMeta imageMeta;

}
