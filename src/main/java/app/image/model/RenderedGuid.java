package app.image.model;

/**
 * Wrapper for the rendered guid text; rendered has no default, so it may be null.
 */
public class RenderedGuid {

    @b.h.f.y.b_2("rendered")
    public String rendered;

}
