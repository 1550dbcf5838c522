package app.blog.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a post title; PostLoader keeps its rendered text.
 */
public class Title {

    @SerializedName("rendered")
    public String rendered;

}
