/*
 * Exercises BlogRepository's two fetch modes by calling FetchTask.doInBackground directly on the
 * test thread, so each callback has already fired when the assertions run. Mode 0 loads a page of
 * posts, with its size set by perPage and its position by page. Mode 1 loads one post by postId. A
 * shared Result records whichever callback fired, and the tests check the parsed fields, the image
 * URLs and the "failed" message.
 */
package app.blog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Blog loading against the backend stand-in (stubs/backend, started by start.sh). */
@RunWith(RobolectricTestRunner.class)
public class BlogRepositoryTest {

    /**
     * Keeps the last value each callback delivered; a field still null shows that callback never
     * fired, which the assertNull checks rely on.
     */
    static class Result implements PostLoader.Callback {
        ArrayList<PostItem> posts;
        PostItem post;
        String failure;

        @Override public void onPostsLoaded(ArrayList<PostItem> blogData) { posts = blogData; }
        @Override public void onPostLoaded(PostItem blogData) { post = blogData; }
        @Override public void onFailure(String s) { failure = s; }
    }

    @Test
    public void blogPageLoadsPostsWithTheirImages() {
        Result result = new Result();
        BlogRepository repository = new BlogRepository(result);
        repository.perPage = "2";
        // Running doInBackground synchronously skips any executor or looper, and the 0 picks the
        // list path that reads page and perPage.
        repository.new FetchTask(0).doInBackground();

        assertNull(result.failure);
        assertEquals(2, result.posts.size());
        PostItem first = result.posts.get(0);
        assertEquals("What your moon sign says", first.title);
        assertEquals("2024-01-10T09:00:00", first.date);
        assertTrue(first.fullcontnet.startsWith("<p>The moon sign"));
        // the image comes from a second request for the post's featured media, on the href's path under the blog's base
        assertTrue(first.img, first.img.endsWith("/img/media_501.png"));
        // The two posts on the page carry different image URLs, so each post's own media is
        // resolved rather than one being reused.
        assertTrue(!result.posts.get(1).img.equals(first.img));

        // a post without featured media is listed without an image, beside one with its image
        Result second = new Result();
        BlogRepository next = new BlogRepository(second);
        next.perPage = "2";
        // With perPage 2, page 2 holds the third and fourth posts; here the second of them has no
        // featured media.
        next.page = 2;
        next.new FetchTask(0).doInBackground();
        assertEquals("Choosing a muhurtha", second.posts.get(1).title);
        assertNull(second.posts.get(1).img);
        assertTrue(second.posts.get(0).img.endsWith("/img/media_503.png"));
    }

    @Test
    public void blogPostIsLoadedByIdAndUnknownIdFails() {
        Result result = new Result();
        BlogRepository repository = new BlogRepository(result);
        repository.postId = "102";
        // Mode 1 reads postId and ignores page and perPage.
        repository.new FetchTask(1).doInBackground();
        assertEquals("Dasa periods", result.post.title);
        assertTrue(result.post.img.endsWith("/img/media_502.png"));

        // an id that the blog has no post for fails
        Result missing = new Result();
        BlogRepository other = new BlogRepository(missing);
        other.postId = "201";
        other.new FetchTask(1).doInBackground();
        assertNull(missing.post);
        assertEquals("failed", missing.failure);
    }

    @Test
    public void pageBeyondTheLastFails() {
        Result result = new Result();
        BlogRepository repository = new BlogRepository(result);
        // perPage is left at its default here; page 9 lies past the last post, so onFailure fires
        // and onPostsLoaded never does.
        repository.page = 9;
        repository.new FetchTask(0).doInBackground();
        assertNull(result.posts);
        assertEquals("failed", result.failure);
    }
}
