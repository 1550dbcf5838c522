/*
 * Gson model of one link entry; PostLoader reads its href.
 */
package app.blog.model;

import com.google.gson.annotations.SerializedName;

public class EmbeddedLink {
    @SerializedName("embeddable")
    public Boolean embeddable;
    @SerializedName("href")
    public String href;
}
