/*
 * Gson model of one media record's JSON and the root of the image model tree: media_details leads
 * to MediaDetails, then to ImageSizes and one class per rendition. Several keys are renamed on the
 * way in: id becomes postId, type becomes postType, author becomes authorId and post becomes
 * parentPostId. Dates stay as raw strings, rendered HTML sits in single-field wrapper objects, and
 * boxed Integers stay null when a key is missing. The meta list and the _links relations keep
 * untyped values.
 */
package app.image.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Post {

    @SerializedName("id")
    public Integer postId;
    @SerializedName("date")
    public String date;
    @SerializedName("date_gmt")
    public String dateGmt;
    @SerializedName("guid")
    public RenderedGuid guid;
    @SerializedName("modified")
    public String modified;
    @SerializedName("modified_gmt")
    public String modifiedGmt;
    @SerializedName("slug")
    public String slug;
    @SerializedName("status")
    public String status;
    @SerializedName("type")
    public String postType;
    @SerializedName("link")
    public String link;
    @SerializedName("title")
    public RenderedTitle title;
    @SerializedName("author")
    public Integer authorId;
    @SerializedName("comment_status")
    public String commentStatus;
    @SerializedName("ping_status")
    public String pingStatus;
    @SerializedName("template")
    public String template;
    @SerializedName("description")
    public RenderedDescription description;
    @SerializedName("caption")
    public RenderedCaption caption;
    @SerializedName("alt_text")
    public String altText;
    @SerializedName("media_type")
    public String mediaType;
    @SerializedName("mime_type")
    public String mimeType;
    @SerializedName("media_details")
    public MediaDetails mediaDetails;
    @SerializedName("post")
    public Integer parentPostId;
    @SerializedName("source_url")
    public String sourceUrl;
    @SerializedName("_links")
    public PostLinks links;
    @SerializedName("meta")
    public List<Object> meta = null;

}
