package app.image.model;

/**
 * Dimensions are boxed Integers that may be null; check before unboxing to int.
 */
public class MediaDetails {

    @b.h.f.y.b_2("width")
    public Integer width;
    @b.h.f.y.b_2("height")
    public Integer height;
    @b.h.f.y.b_2("file")
    public String file;
    @b.h.f.y.b_2("sizes")
    public ImageSizes sizes;
    @b.h.f.y.b_2("image_meta")
    public ImageMeta imageMeta;

}
