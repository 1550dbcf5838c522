/*
 * Gson target for the "post-thumbnail" entry. ImageSizes binds the hyphenated JSON key, and this
 * class only maps the five fields inside it.
 */
package app.image.model;

import com.google.gson.annotations.SerializedName;

public class ImagePostThumbnail {

    @SerializedName("file")
    public String file;
    @SerializedName("width")
    public Integer width;
    @SerializedName("height")
    public Integer height;
    @SerializedName("mime_type")
    public String mimeType;
    @SerializedName("source_url")
    public String sourceUrl;

}
