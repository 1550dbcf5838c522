package app.image.model;

import java.util.List;

/**
 * Each list starts null rather than empty; null-check before iterating any of them.
 */
public class PostLinks {

    @b.h.f.y.b_2("self")
    public List<Object> self = null;
    @b.h.f.y.b_2("collection")
    public List<Object> collection = null;
    @b.h.f.y.b_2("about")
    public List<Object> about = null;
    @b.h.f.y.b_2("author")
    public List<Object> author = null;
    @b.h.f.y.b_2("replies")
    public List<Object> replies = null;

}
