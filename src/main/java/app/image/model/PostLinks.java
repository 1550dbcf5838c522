/*
 * Gson model of Post's "_links" object. Each relation is kept as a list of untyped Objects and is
 * null when the relation is absent.
 */
package app.image.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PostLinks {

    @SerializedName("self")
    public List<Object> self = null;
    @SerializedName("collection")
    public List<Object> collection = null;
    @SerializedName("about")
    public List<Object> about = null;
    @SerializedName("author")
    public List<Object> author = null;
    @SerializedName("replies")
    public List<Object> replies = null;

}
