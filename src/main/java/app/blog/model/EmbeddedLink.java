package app.blog.model;

/**
 * One featured-media link; PostLoader uses only href of entry 0.
 */
public class EmbeddedLink {
    @b.h.f.y.b_2("embeddable")
    public Boolean embeddable;
    @b.h.f.y.b_2("href")
    public String href;
}
