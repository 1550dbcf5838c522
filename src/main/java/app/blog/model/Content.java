package app.blog.model;

public class Content {

    @b.h.f.y.b_2("rendered")
    public String rendered;
    /**
     * Named protectedFlag because protected is a Java keyword.
     */
    @b.h.f.y.b_2("protected")
    public Boolean protectedFlag;

}
