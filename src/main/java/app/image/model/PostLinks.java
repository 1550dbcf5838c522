package app.image.model;

import java.util.List;

/**
 * Each list starts null rather than empty; null-check before iterating any of them.
 */
public class PostLinks {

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

}
