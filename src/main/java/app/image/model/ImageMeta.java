package app.image.model;

import java.util.List;

/**
 * Every value is a String, even numeric ones such as iso and focal_length, so parse before doing
 * arithmetic.
 */
public class ImageMeta {

    @com.google.gson.annotations.SerializedName("aperture")
    public String aperture;
    @com.google.gson.annotations.SerializedName("credit")
    public String credit;
    @com.google.gson.annotations.SerializedName("camera")
    public String camera;
    @com.google.gson.annotations.SerializedName("caption")
    public String caption;
    @com.google.gson.annotations.SerializedName("created_timestamp")
    public String createdTimestamp;
    @com.google.gson.annotations.SerializedName("copyright")
    public String copyright;
    @com.google.gson.annotations.SerializedName("focal_length")
    public String focalLength;
    @com.google.gson.annotations.SerializedName("iso")
    public String iso;
    @com.google.gson.annotations.SerializedName("shutter_speed")
    public String shutterSpeed;
    @com.google.gson.annotations.SerializedName("title")
    public String title;
    @com.google.gson.annotations.SerializedName("orientation")
    public String orientation;
    /**
     * Starts null rather than empty; null-check before iterating.
     */
    @com.google.gson.annotations.SerializedName("keywords")
    public List<Object> keywords = null;

}
