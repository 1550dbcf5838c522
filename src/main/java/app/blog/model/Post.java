package app.blog.model;

import java.util.List;

/**
 * One post from the blog API. Object fields stay null when absent; PostLoader null-checks id,
 * title, date, content, excerpt and links before use.
 */
public class Post {

    @com.google.gson.annotations.SerializedName("id")
    public Integer id;
    @com.google.gson.annotations.SerializedName("date")
    public String date;
    @com.google.gson.annotations.SerializedName("date_gmt")
    public String dateGmt;
    @com.google.gson.annotations.SerializedName("guid")
    public Guid guid;
    @com.google.gson.annotations.SerializedName("modified")
    public String modified;
    @com.google.gson.annotations.SerializedName("modified_gmt")
    public String modifiedGmt;
    @com.google.gson.annotations.SerializedName("slug")
    public String slug;
    @com.google.gson.annotations.SerializedName("status")
    public String status;
    @com.google.gson.annotations.SerializedName("type")
    public String type;
    @com.google.gson.annotations.SerializedName("link")
    public String link;
    @com.google.gson.annotations.SerializedName("title")
    public Title title;
    @com.google.gson.annotations.SerializedName("content")
    public Content content;
    @com.google.gson.annotations.SerializedName("excerpt")
    public Excerpt excerpt;
    @com.google.gson.annotations.SerializedName("author")
    public Integer author;
    @com.google.gson.annotations.SerializedName("featured_media")
    public Integer featuredMedia;
    @com.google.gson.annotations.SerializedName("comment_status")
    public String commentStatus;
    @com.google.gson.annotations.SerializedName("ping_status")
    public String pingStatus;
    @com.google.gson.annotations.SerializedName("sticky")
    public Boolean sticky;
    @com.google.gson.annotations.SerializedName("template")
    public String template;
    @com.google.gson.annotations.SerializedName("format")
    public String format;
    @com.google.gson.annotations.SerializedName("meta")
    public List<Object> meta = null;
    @com.google.gson.annotations.SerializedName("categories")
    public List<Integer> categories = null;
    @com.google.gson.annotations.SerializedName("tags")
    public List<Integer> tags = null;
    /**
     * PostLoader takes featured media from these links, not from featuredMedia.
     */
    @com.google.gson.annotations.SerializedName("_links")
    public Links links;


}
