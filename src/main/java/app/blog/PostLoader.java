package app.blog;

/**
 * Loads celebrity posts: BlogRepository's fetch against the celebrity site. Results reach
 * callback on the background thread, like BlogRepository's.
 */
public class PostLoader extends BlogRepository {

    public interface Callback extends BlogRepository.BlogCallback {

    }


    public PostLoader(PostLoader.Callback callback) {
        super(callback);
        baseUrl = "https://www.blog-api.example/";
        celebrity = true;
    }
}
