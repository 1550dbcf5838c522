package app.image.model;

/**
 * One field per named size; any of them may be null.
 */
public class ImageSizes {

    @b.h.f.y.b_2("thumbnail")
    public ImageThumbnail thumbnail;
    @b.h.f.y.b_2("medium")
    public ImageMedium medium;
    @b.h.f.y.b_2("medium_large")
    public ImageMediumLarge mediumLarge;
    /**
     * Annotated keys mix hyphens and underscores; copy them exactly when adding a size.
     */
    @b.h.f.y.b_2("post-thumbnail")
    public ImagePostThumbnail postThumbnail;
    @b.h.f.y.b_2("rowling-post-image-thumb")
    public ImageRowlingThumbnail rowlingPostImageThumb;
    @b.h.f.y.b_2("rowling_site_logo")
    public ImageSiteLogo rowlingSiteLogo;
    @b.h.f.y.b_2("full")
    public ImageFull full;

}
