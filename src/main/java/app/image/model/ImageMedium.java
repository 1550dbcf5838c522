package app.image.model;

/**
 * Same five fields as ImageFull; a null width or height fails when unboxed.
 */
public class ImageMedium {

    @b.h.f.y.b_2("file")
    public String file;
    @b.h.f.y.b_2("width")
    public Integer width;
    @b.h.f.y.b_2("height")
    public Integer height;
    @b.h.f.y.b_2("mime_type")
    public String mimeType;
    @b.h.f.y.b_2("source_url")
    public String sourceUrl;

}
