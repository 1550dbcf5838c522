/*
 * Gson model for a post's rendered content and protected flag.
 */
package app.blog.model;

import com.google.gson.annotations.SerializedName;

public class Content {

    @SerializedName("rendered")
    public String rendered;
    @SerializedName("protected")
    public Boolean protectedFlag;

}
