package app.blog.model;

/**
 * Wrapper holding the rendered guid value of a post.
 */
public class Guid {

    @b.h.f.y.b_2("rendered")
    public String rendered;

}
