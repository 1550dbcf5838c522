/*
 * Gson model holding the rendered string of a post's guid.
 */
package app.blog.model;

import com.google.gson.annotations.SerializedName;

public class Guid {

    @SerializedName("rendered")
    public String rendered;

}
