package app.image.model;

/**
 * Single-field wrapper; rendered has no default, so it may be null.
 */
public class RenderedCaption {

    @b.h.f.y.b_2("rendered")
    public String rendered;

}
