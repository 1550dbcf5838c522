/*
 * Gson model of a post's _links object, where each key holds a list of link entries. Only
 * featuredMedia is typed as EmbeddedLink, because PostLoader reads the href of its first entry.
 * The other lists stay as plain Objects and are not read by PostLoader.
 */
package app.blog.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Links {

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
    /**
     * Hyphenated and prefixed JSON keys need SerializedName because they are not valid Java
     * identifiers.
     */
    @SerializedName("version-history")
    public List<Object> versionHistory = null;
    @SerializedName("predecessor-version")
    public List<Object> predecessorVersion = null;
    /**
     * PostLoader reads entry 0, so an empty list ends the load in onFailure.
     */
    @SerializedName("wp:featuredmedia")
    public List<EmbeddedLink> featuredMedia = null;
    @SerializedName("wp:attachment")
    public List<Object> attachment = null;
    @SerializedName("wp:term")
    public List<Object> term = null;
    @SerializedName("curies")
    public List<Object> curies = null;

}
