package app.blog.model;

import java.util.List;

/**
 * Link lists of a post keyed by relation; only featuredMedia is typed, the rest stay raw objects.
 */
public class Links {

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
    @b.h.f.y.b_2("version-history")
    public List<Object> versionHistory = null;
    @b.h.f.y.b_2("predecessor-version")
    public List<Object> predecessorVersion = null;
    /**
     * PostLoader reads entry 0, so an empty list ends the load in finishLoad.
     */
    @b.h.f.y.b_2("wp:featuredmedia")
    public List<EmbeddedLink> featuredMedia = null;
    @b.h.f.y.b_2("wp:attachment")
    public List<Object> attachment = null;
    @b.h.f.y.b_2("wp:term")
    public List<Object> term = null;
    @b.h.f.y.b_2("curies")
    public List<Object> curies = null;

}
