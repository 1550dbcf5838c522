/*
 * Fetches blog posts from a WordPress REST API on an AsyncTask thread and turns them into PostItem
 * values for a BlogCallback. FetchTask reads postId, page and perPage from the repository when it
 * runs, so they must be set before it executes. Its mode chooses between one post and a page of
 * posts. Each post's image URL comes from a second, blocking media request. Parsed values pass
 * through shared instance fields before each PostItem is built, and results and failures reach the
 * callback from the background thread.
 */
package app.blog;

import android.os.AsyncTask;

import app.blog.model.Post;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BlogRepository {

    /**
     * Read by FetchTask in mode 1 as the path id for getBlogPost.
     */
    public String postId = "";
    public String query = "";
    /**
     * Page number and page size for the list request, which by default asks for page 1 with 10
     * posts. perPage is sent as a string query value.
     */
    public int page = 1;
    public String perPage = "10";
    /**
     * Replaced by a new list on each deliverPosts call, so a callback that kept an earlier list
     * does not see it change.
     */
    public ArrayList<PostItem> posts;
    /**
     * Scratch fields written while each post is parsed and read when its PostItem is built. They
     * are shared by every post and every FetchTask run.
     */
    public String author, excerpt, content, date, mediaId;
    public BlogCallback callback;

    /**
     * Receives FetchTask results, and each of its methods is invoked on the AsyncTask background
     * thread.
     */
    public interface BlogCallback {
        void onPostsLoaded(ArrayList<PostItem> blogData);
        void onPostLoaded(PostItem blogData);
        void onFailure(String s);
    }

    /**
     * Runs one request in doInBackground. The Boolean result is always true and onPostExecute
     * ignores it, so outcomes reach the caller only through callback.
     */
    public class FetchTask extends AsyncTask<String, String, Boolean> {

        public int mode;
        public FetchTask(int fetchMode) {
            mode = fetchMode;
        }

        @Override
        public Boolean doInBackground(String... strings) {
            // Every task run builds a new client and Retrofit instance, with 30-second read and
            // connect timeouts.
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                    .readTimeout(30, TimeUnit.SECONDS)
                    .connectTimeout(30, TimeUnit.SECONDS);
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.client(httpClient.build());
            final GsonConverterFactory converterFactory = GsonConverterFactory.create();
            builder.addConverterFactory(converterFactory);

            // All BlogApi and MediaService paths resolve against this base URL, which ends in a
            // slash as Retrofit requires.
            builder.baseUrl("https://www.app-vendor.example/");
            final Retrofit retrofit = builder.build();
            final BlogApi blog = retrofit.create(BlogApi.class);

            // mode 1 loads the single post postId, any other mode loads a page of posts
            if (mode == 1) {
                try {
                    final Call<Post> call = blog.getBlogPost(postId);
                    // execute() blocks this background thread. body() is null for a response that
                    // is not successful, and that case is reported as a failure.
                    final Post postData = call.execute().body();
                    if (postData != null) {
                        deliverPost(postData, retrofit);
                    } else {
                        callback.onFailure("failed");
                    }
                } catch (Exception e) {
                    // Network and conversion errors are reported with the same "failed" message as
                    // an empty body.
                    callback.onFailure("failed");
                }
            } else {
                try {
                    // For example, page 2 with perPage 10 asks for the 11th to 20th posts.
                    final Call<List<Post>> response = blog.getBlogPosts(perPage, page);
                    final List<Post> postsResponse = response.execute().body();
                    if (postsResponse != null) {
                        deliverPosts(postsResponse, retrofit);
                    } else {
                        callback.onFailure("failed");
                    }
                } catch (Exception e) {
                    callback.onFailure("failed");
                }
            }
            return true;
        }

        @Override
        public void onPostExecute(Boolean result) {
            //Do Nothing
        }
    }

    /**
     * Each post with featured media needs a second, blocking request for it, so a page of 10 posts
     * costs up to 11 calls. Any exception, including a missing media body, fails the whole page,
     * and no partial list is delivered.
     */
    private void deliverPosts(final List<Post> reponse, final Retrofit retrofit) {
        String postId = "", img;
        posts = new ArrayList<>();
        try {
            for (int i = 0; i < reponse.size(); i++) {
                // postId here is a local that shadows the field, so listing posts leaves the
                // repository's postId unchanged.
                if (reponse.get(i).id != null) postId = reponse.get(i).id.toString();
                if (reponse.get(i).title != null) author = reponse.get(i).title.rendered;
                if (reponse.get(i).date != null) excerpt = reponse.get(i).date;
                if (reponse.get(i).content != null) content = reponse.get(i).content.rendered;
                if (reponse.get(i).excerpt != null) date = reponse.get(i).excerpt.rendered;
                if (reponse.get(i).links != null) {
                    // The media id is the href with its first 27 characters removed. A post whose
                    // links have no featuredMedia gets a null id.
                    mediaId = reponse.get(i).links.featuredMedia != null ? reponse.get(i).links.featuredMedia.get(0).href.substring(27) : null;
                }
                // The media call is created even when mediaId is null, but it is only executed
                // when mediaId is set.
                final MediaService mediaService = retrofit.create(MediaService.class);
                final Call<app.image.model.Post> mediaCall = mediaService.getImage(mediaId);
                // a post without featured media is listed without an image
                img = mediaId != null ? mediaCall.execute().body().sourceUrl : null;
                final PostItem item = new PostItem(postId, author, excerpt, date, content, img,
                        reponse.get(i).link);
                posts.add(item);
            }
            callback.onPostsLoaded(posts);
        } catch (Exception e) {
            callback.onFailure("failed");
        }
    }

    /**
     * Stores the callback that every FetchTask started from this repository reports to.
     */
    public BlogRepository(BlogCallback callback) {
        this.callback = callback;
    }

    /**
     * Maps one post with the same field assignments as deliverPosts and reports the item through
     * onPostLoaded.
     */
    private void deliverPost(final Post reponse, final Retrofit retrofit) {
        String postId = "", img;
        try {
            if (reponse.id != null) postId = reponse.id.toString();
            if (reponse.title != null) author = reponse.title.rendered;
            if (reponse.date != null) excerpt = reponse.date;
            if (reponse.content != null) content = reponse.content.rendered;
            if (reponse.excerpt != null) date = reponse.excerpt.rendered;

            if (reponse.links != null) {
                mediaId = reponse.links.featuredMedia != null ? reponse.links.featuredMedia.get(0).href.substring(27) : null;
            }
            final MediaService mediaService = retrofit.create(MediaService.class);
            final Call<app.image.model.Post> mediaCall = mediaService.getImage(mediaId);
            // A null media body makes the sourceUrl read throw, and the catch reports that as a
            // failure of the whole post.
            img = mediaId != null ? mediaCall.execute().body().sourceUrl : null;
            final PostItem item = new PostItem(postId, author, excerpt, date,
                    content, img, (reponse).link);
            callback.onPostLoaded(item);
        } catch (Exception e) {
            callback.onFailure("failed");
        }
    }
}
