package app.blog.model;

import java.util.List;

/**
 * Link lists of a post keyed by relation; only featuredMedia is typed, the rest stay raw objects.
 */
public class Links {

    @com.google.gson.annotations.SerializedName("self")
    public List<Object> self = null;
    @com.google.gson.annotations.SerializedName("collection")
    public List<Object> collection = null;
    @com.google.gson.annotations.SerializedName("about")
    public List<Object> about = null;
    @com.google.gson.annotations.SerializedName("author")
    public List<Object> author = null;
    @com.google.gson.annotations.SerializedName("replies")
    public List<Object> replies = null;
    @com.google.gson.annotations.SerializedName("version-history")
    public List<Object> versionHistory = null;
    @com.google.gson.annotations.SerializedName("predecessor-version")
    public List<Object> predecessorVersion = null;
    /**
     * PostLoader reads entry 0, so an empty list ends the load in onFailure.
     */
    @com.google.gson.annotations.SerializedName("wp:featuredmedia")
    public List<EmbeddedLink> featuredMedia = null;
    @com.google.gson.annotations.SerializedName("wp:attachment")
    public List<Object> attachment = null;
    @com.google.gson.annotations.SerializedName("wp:term")
    public List<Object> term = null;
    @com.google.gson.annotations.SerializedName("curies")
    public List<Object> curies = null;

}
