package app.image.model;

/**
 * Wrapper for the rendered title text; rendered has no default and may be null.
 */
public class RenderedTitle {

    @b.h.f.y.b_2("rendered")
    public String rendered;

}
