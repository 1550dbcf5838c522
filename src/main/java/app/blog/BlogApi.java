/*
 * Declares Retrofit endpoints for two WordPress REST post collections, each with a paged list call
 * and a call for one post by id. The paths are relative, so they resolve against the base URL of
 * whichever Retrofit instance creates this interface.
 */
package app.blog;

import app.blog.model.Post;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface BlogApi {

    /**
     * per_page goes out as a String query value, and page goes out as an int.
     */
    @GET("blog/wp-json/wp/v2/posts")
    Call<List<Post>> getBlogPosts(
            @Query("per_page") final String perPage,
            @Query("page") final int page
    );

    @GET("blog/wp-json/wp/v2/posts/{id}")
    Call<Post> getBlogPost(
            @Path("id") final String id
    );

    @GET("celebrity-horoscopes/wp-json/wp/v2/posts")
    Call<List<Post>> getCelebrityPosts(
            @Query("per_page") final String perPage,
            @Query("page") final int page
    );

    @GET("celebrity-horoscopes/wp-json/wp/v2/posts/{id}")
    Call<Post> getCelebrityPost(
            @Path("id") final String id
    );
}
