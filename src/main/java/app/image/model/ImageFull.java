/*
 * Gson mapping for the "full" entry of ImageSizes: the rendition's file name, pixel width and
 * height, MIME type and URL.
 */
package app.image.model;

import com.google.gson.annotations.SerializedName;

public class ImageFull {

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
