package app.blog.model;

import java.util.List;

/**
 * One post from the blog API. Object fields stay null when absent; PostLoader null-checks id,
 * title, date, content, excerpt and links before use.
 */
public class Post {

    @b.h.f.y.b_2("id")
    public Integer id;
    @b.h.f.y.b_2("date")
    public String date;
    @b.h.f.y.b_2("date_gmt")
    public String dateGmt;
    @b.h.f.y.b_2("guid")
    public Guid guid;
    @b.h.f.y.b_2("modified")
    public String modified;
    @b.h.f.y.b_2("modified_gmt")
    public String modifiedGmt;
    @b.h.f.y.b_2("slug")
    public String slug;
    @b.h.f.y.b_2("status")
    public String status;
    @b.h.f.y.b_2("type")
    public String type;
    @b.h.f.y.b_2("link")
    public String link;
    @b.h.f.y.b_2("title")
    public Title title;
    @b.h.f.y.b_2("content")
    public Content content;
    @b.h.f.y.b_2("excerpt")
    public Excerpt excerpt;
    @b.h.f.y.b_2("author")
    public Integer author;
    @b.h.f.y.b_2("featured_media")
    public Integer featuredMedia;
    @b.h.f.y.b_2("comment_status")
    public String commentStatus;
    @b.h.f.y.b_2("ping_status")
    public String pingStatus;
    @b.h.f.y.b_2("sticky")
    public Boolean sticky;
    @b.h.f.y.b_2("template")
    public String template;
    @b.h.f.y.b_2("format")
    public String format;
    @b.h.f.y.b_2("meta")
    public List<Object> meta = null;
    @b.h.f.y.b_2("categories")
    public List<Integer> categories = null;
    @b.h.f.y.b_2("tags")
    public List<Integer> tags = null;
    /**
     * PostLoader takes featured media from these links, not from featuredMedia.
     */
    @b.h.f.y.b_2("_links")
    public Links links;


}
