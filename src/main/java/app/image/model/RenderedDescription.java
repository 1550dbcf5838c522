package app.image.model;

/**
 * Wrapper for the rendered description text; rendered has no default and may be null.
 */
public class RenderedDescription {

    @b.h.f.y.b_2("rendered")
    public String rendered;

}
