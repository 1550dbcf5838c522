/*
 * Gson model of an image's "image_meta" object, reached through MediaDetails. Every scalar is kept
 * as the raw JSON string, including numeric-looking ones such as aperture, iso or focal_length, so
 * nothing is parsed here. Keywords are untyped Objects, and any key missing from the JSON leaves
 * its field null.
 */
package app.image.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ImageMeta {

    @SerializedName("aperture")
    public String aperture;
    @SerializedName("credit")
    public String credit;
    @SerializedName("camera")
    public String camera;
    @SerializedName("caption")
    public String caption;
    @SerializedName("created_timestamp")
    public String createdTimestamp;
    @SerializedName("copyright")
    public String copyright;
    @SerializedName("focal_length")
    public String focalLength;
    @SerializedName("iso")
    public String iso;
    @SerializedName("shutter_speed")
    public String shutterSpeed;
    @SerializedName("title")
    public String title;
    @SerializedName("orientation")
    public String orientation;
    @SerializedName("keywords")
    public List<Object> keywords = null;

}
