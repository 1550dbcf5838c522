/*
 * Retrofit endpoint that GETs the given URL, resolved against the base URL.
 */
package app.blog;

import app.image.model.Post;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface MediaService {
    @GET
    Call<Post> getImage(@Url String mediaId);
}
