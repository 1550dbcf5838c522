package app.image.model;

import java.util.List;

/**
 * Every value is a String, even numeric ones such as iso and focal_length, so parse before doing
 * arithmetic.
 */
public class ImageMeta {

    @b.h.f.y.b_2("aperture")
    public String aperture;
    @b.h.f.y.b_2("credit")
    public String credit;
    @b.h.f.y.b_2("camera")
    public String camera;
    @b.h.f.y.b_2("caption")
    public String caption;
    @b.h.f.y.b_2("created_timestamp")
    public String createdTimestamp;
    @b.h.f.y.b_2("copyright")
    public String copyright;
    @b.h.f.y.b_2("focal_length")
    public String focalLength;
    @b.h.f.y.b_2("iso")
    public String iso;
    @b.h.f.y.b_2("shutter_speed")
    public String shutterSpeed;
    @b.h.f.y.b_2("title")
    public String title;
    @b.h.f.y.b_2("orientation")
    public String orientation;
    /**
     * Starts null rather than empty; null-check before iterating.
     */
    @b.h.f.y.b_2("keywords")
    public List<Object> keywords = null;

}
