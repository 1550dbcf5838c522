/*
 * Gson request body holding language ids; a null list is left out by Gson's default serialization.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LanguageRequest {

    @SerializedName("languageIds")
    public List<String> languageIds = null;

}
