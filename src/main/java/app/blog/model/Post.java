/*
 * Gson model of one post from the blog API, filled by the Gson converter for both the single-post
 * call and the post-list call in PostLoader. PostLoader reads id, title, date, content, excerpt,
 * link and links. Nested objects stay null when their key is absent, which is why PostLoader
 * checks each one before use.
 */
package app.blog.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Post {

    /**
     * Boxed so that an absent id stays null; applySinglePost then uses an empty string for the id.
     */
    @SerializedName("id")
    public Integer id;
    @SerializedName("date")
    public String date;
    @SerializedName("date_gmt")
    public String dateGmt;
    @SerializedName("guid")
    public Guid guid;
    @SerializedName("modified")
    public String modified;
    @SerializedName("modified_gmt")
    public String modifiedGmt;
    @SerializedName("slug")
    public String slug;
    @SerializedName("status")
    public String status;
    @SerializedName("type")
    public String type;
    @SerializedName("link")
    public String link;
    @SerializedName("title")
    public Title title;
    @SerializedName("content")
    public Content content;
    @SerializedName("excerpt")
    public Excerpt excerpt;
    @SerializedName("author")
    public Integer author;
    /**
     * Numeric media id; PostLoader follows the href in links.featuredMedia instead.
     */
    @SerializedName("featured_media")
    public Integer featuredMedia;
    @SerializedName("comment_status")
    public String commentStatus;
    @SerializedName("ping_status")
    public String pingStatus;
    @SerializedName("sticky")
    public Boolean sticky;
    @SerializedName("template")
    public String template;
    @SerializedName("format")
    public String format;
    @SerializedName("meta")
    public List<Object> meta = null;
    @SerializedName("categories")
    public List<Integer> categories = null;
    @SerializedName("tags")
    public List<Integer> tags = null;
    /**
     * Maps the _links key; PostLoader takes the featured media href from here.
     */
    @SerializedName("_links")
    public Links links;


}
