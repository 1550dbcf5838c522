package app.blog;

import android.os.AsyncTask;

import app.blog.model.Post;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Loads blog posts on an AsyncTask and reports through callback on the background thread.
 */
public class PostLoader {
    public String title;
    public String date;
    public String excerpt;
    public String mediaUrl;
    public String content;
    public PostLoader.Callback callback;
    /**
     * Post fetched when FetchTask runs in mode 1.
     */
    public String postId="";
    public String query = "";
    public ArrayList<PostItem> posts;
    /**
     * Page number and page size for the list request in any other mode; perPage is sent as a
     * string.
     */
    public int page=1;
    public String perPage="10";


    public interface Callback extends BlogRepository.BlogCallback {

    }


    public PostLoader(PostLoader.Callback callback) {
        this.callback = callback;

    }

    /**
     * Copies one post into the shared fields, then fetches its featured media. The post is
     * reported through onPostLoaded, failure through onFailure.
     */
    private void applySinglePost(Post post, Retrofit builder) {
        try {
            String id = post.id != null ? post.id.toString() : "";
            if (post.title != null) title = post.title.rendered;
            if (post.date != null) date = post.date;
            if (post.content != null) content = post.content.rendered;
            if (post.excerpt != null) excerpt = post.excerpt.rendered;
            // Reads entry 0 and keeps the href from character 27 on; an empty list or shorter href
            // throws and ends in onFailure. A post without featured media has no image.
            if (post.links != null) mediaUrl = post.links.featuredMedia != null ? post.links.featuredMedia.get(0).href.substring(27) : null;
            MediaService service= builder.create(MediaService.class);
            Call<app.image.model.Post> mediaCall= service.getImage(mediaUrl);

            // The featured media URL goes into the reported item
            String featuredUrl = mediaUrl != null ? mediaCall.execute().body().guid.rendered : null;
            callback.onPostLoaded(new PostItem(id, title, date, excerpt, content, featuredUrl, post.link));
        } catch (Exception e){
            callback.onFailure("failed");

        }
    }


    /**
     * Builds a fresh posts list, one PostItem per entry, then passes it to onPostsLoaded. An exception
     * on any entry drops the whole page and calls onFailure instead.
     */
    private void applyPostList(List<Post> postList, Retrofit builder){
        posts = new ArrayList<>();
        String id = "";
        try {
            for (int i = 0; i < postList.size(); i++) {
                // Fields are overwritten only when non-null, so a missing field keeps the previous
                // entry's value.
                if (postList.get(i).id != null) id = postList.get(i).id.toString();
                if (postList.get(i).title != null) title = postList.get(i).title.rendered;
                if (postList.get(i).date != null) date = postList.get(i).date;
                if (postList.get(i).content != null) content = postList.get(i).content.rendered;
                if (postList.get(i).excerpt != null) excerpt = postList.get(i).excerpt.rendered;
                if (postList.get(i).links != null){
                    mediaUrl = postList.get(i).links.featuredMedia != null ? postList.get(i).links.featuredMedia.get(0).href.substring(27) : null;
                }

                // One blocking media request per post with featured media, in sequence; a page of 10
                // costs up to 10 extra round trips.
                MediaService service= builder.create(MediaService.class);
                Call<app.image.model.Post> mediaCall= service.getImage(mediaUrl);
                String featuredUrl = mediaUrl != null ? mediaCall.execute().body().guid.rendered : null;




                PostItem item = new PostItem(id, title, date, excerpt, content,featuredUrl, postList.get(i).link);

                posts.add(item);

            }
            callback.onPostsLoaded(posts);
        } catch (Exception e){
            callback.onFailure("failed");

        }
    }





    /**
     * Mode 1 loads the single post postId; any other mode loads page number page, with perPage
     * posts per page.
     */
    public class FetchTask extends AsyncTask<String, String, Boolean> {

        public int mode;

        public FetchTask(int mode){
            this.mode = mode;
        }

        @Override
        public Boolean doInBackground(String... key) {
            // Each request may wait up to 30 s to connect and 30 s per read.
            OkHttpClient.Builder okhttpClientBuilder =
                    new OkHttpClient.Builder()
                            .readTimeout(30, TimeUnit.SECONDS)
                            .connectTimeout(30, TimeUnit.SECONDS);
            // A new client and builder are made on every run and configured before build() is called.
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.client(okhttpClientBuilder.build());
            GsonConverterFactory factory = GsonConverterFactory.create();
            retrofitBuilder.addConverterFactory(Objects.requireNonNull(factory, "factory == null"));

            retrofitBuilder.baseUrl("https://www.blog-api.example/");
            Retrofit builder = retrofitBuilder.build();


            BlogApi blogApi =builder.create(BlogApi.class);

            // Both branches call onFailure on a null body or an exception.
            if(mode ==1) {
                try {
                    Call<Post> blogCall = blogApi.getCelebrityPost(postId);
                    Post post = blogCall.execute().body();
                    if (post != null)
                        applySinglePost(post, builder);
                    else
                        callback.onFailure("failed");

                } catch (Exception e) {
                    callback.onFailure("failed");
                }
            } else  {
                try {
                    Call<List<Post>>  blogListCall = blogApi.getCelebrityPosts(perPage, page);
                    List<Post> postList = blogListCall.execute().body();
                    if (postList != null)
                        applyPostList(postList, builder);
                    else
                        callback.onFailure("failed");

                } catch (Exception e) {
                    callback.onFailure("failed");
                }
            }
            // Always true, and onPostExecute ignores it; all reporting goes through callback on
            // the background thread.
            return true;
        }

        @Override
        public void onPostExecute(Boolean result) {

        }
    }
}
