package app.image.model;

import java.util.List;

/**
 * Several field names differ from their annotated keys: postId for "id", postType for "type",
 * authorId for "author", parentPostId for "post". Search by the key, not the field name.
 */
public class Post {

    @com.google.gson.annotations.SerializedName("id")
    public Integer postId;
    @com.google.gson.annotations.SerializedName("date")
    public String date;
    @com.google.gson.annotations.SerializedName("date_gmt")
    public String dateGmt;
    @com.google.gson.annotations.SerializedName("guid")
    public RenderedGuid guid;
    @com.google.gson.annotations.SerializedName("modified")
    public String modified;
    @com.google.gson.annotations.SerializedName("modified_gmt")
    public String modifiedGmt;
    @com.google.gson.annotations.SerializedName("slug")
    public String slug;
    @com.google.gson.annotations.SerializedName("status")
    public String status;
    @com.google.gson.annotations.SerializedName("type")
    public String postType;
    @com.google.gson.annotations.SerializedName("link")
    public String link;
    @com.google.gson.annotations.SerializedName("title")
    public RenderedTitle title;
    @com.google.gson.annotations.SerializedName("author")
    public Integer authorId;
    @com.google.gson.annotations.SerializedName("comment_status")
    public String commentStatus;
    @com.google.gson.annotations.SerializedName("ping_status")
    public String pingStatus;
    @com.google.gson.annotations.SerializedName("template")
    public String template;
    @com.google.gson.annotations.SerializedName("description")
    public RenderedDescription description;
    @com.google.gson.annotations.SerializedName("caption")
    public RenderedCaption caption;
    @com.google.gson.annotations.SerializedName("alt_text")
    public String altText;
    @com.google.gson.annotations.SerializedName("media_type")
    public String mediaType;
    @com.google.gson.annotations.SerializedName("mime_type")
    public String mimeType;
    @com.google.gson.annotations.SerializedName("media_details")
    public MediaDetails mediaDetails;
    @com.google.gson.annotations.SerializedName("post")
    public Integer parentPostId;
    @com.google.gson.annotations.SerializedName("source_url")
    public String sourceUrl;
    @com.google.gson.annotations.SerializedName("_links")
    public PostLinks links;
    /**
     * Starts null rather than empty, like the lists in PostLinks; null-check before iterating.
     */
    @com.google.gson.annotations.SerializedName("meta")
    public List<Object> meta = null;

}
