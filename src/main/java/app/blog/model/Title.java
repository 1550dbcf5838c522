package app.blog.model;

/**
 * Wrapper for the rendered title; PostLoader reads only rendered.
 */
public class Title {

    @b.h.f.y.b_2("rendered")
    public String rendered;

}
