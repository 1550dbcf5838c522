package app.image.model;

import java.util.List;

/**
 * Several field names differ from their annotated keys: postId for "id", postType for "type",
 * authorId for "author", parentPostId for "post". Search by the key, not the field name.
 */
public class Post {

    @b.h.f.y.b_2("id")
    public Integer postId;
    @b.h.f.y.b_2("date")
    public String date;
    @b.h.f.y.b_2("date_gmt")
    public String dateGmt;
    @b.h.f.y.b_2("guid")
    public RenderedGuid guid;
    @b.h.f.y.b_2("modified")
    public String modified;
    @b.h.f.y.b_2("modified_gmt")
    public String modifiedGmt;
    @b.h.f.y.b_2("slug")
    public String slug;
    @b.h.f.y.b_2("status")
    public String status;
    @b.h.f.y.b_2("type")
    public String postType;
    @b.h.f.y.b_2("link")
    public String link;
    @b.h.f.y.b_2("title")
    public RenderedTitle title;
    @b.h.f.y.b_2("author")
    public Integer authorId;
    @b.h.f.y.b_2("comment_status")
    public String commentStatus;
    @b.h.f.y.b_2("ping_status")
    public String pingStatus;
    @b.h.f.y.b_2("template")
    public String template;
    @b.h.f.y.b_2("description")
    public RenderedDescription description;
    @b.h.f.y.b_2("caption")
    public RenderedCaption caption;
    @b.h.f.y.b_2("alt_text")
    public String altText;
    @b.h.f.y.b_2("media_type")
    public String mediaType;
    @b.h.f.y.b_2("mime_type")
    public String mimeType;
    @b.h.f.y.b_2("media_details")
    public MediaDetails mediaDetails;
    @b.h.f.y.b_2("post")
    public Integer parentPostId;
    @b.h.f.y.b_2("source_url")
    public String sourceUrl;
    @b.h.f.y.b_2("_links")
    public PostLinks links;
    /**
     * Starts null rather than empty, like the lists in PostLinks; null-check before iterating.
     */
    @b.h.f.y.b_2("meta")
    public List<Object> meta = null;

}
