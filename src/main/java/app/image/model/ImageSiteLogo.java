/*
 * Gson model for the "rowling_site_logo" size: one rendition's file name, width, height, MIME type
 * and URL.
 */
package app.image.model;

import com.google.gson.annotations.SerializedName;

public class ImageSiteLogo {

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
