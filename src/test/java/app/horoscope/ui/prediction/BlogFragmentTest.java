/*
 * Checks the blog and celebrity lists against the server's posts. Both tests use one helper, which
 * adds the fragment, waits for the list to fill, lays it out and taps the first card. The helper
 * returns the intent for the post page. The blog test also caches the day's posts and builds the
 * detail page from that intent. The celebrity test checks that pausing and resuming the host does
 * not add the posts a second time.
 */
package app.horoscope.ui.prediction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.Prefs;

import com.alvorio.dailyhoroscope.blog.BlogDetailsPage;
import com.alvorio.horoscope.malayalam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The blog and celebrity lists against the backend stand-in (stubs/backend, started by start.sh). */
@RunWith(RobolectricTestRunner.class)
public class BlogFragmentTest {

    /** Opens the list as the blog tab does, waits for the posts and taps the first one. */
    private static Intent openFirstPost(AppCompatActivity activity, Fragment fragment, int recyclerId, int posts) throws Exception {
        // commitNow attaches the fragment synchronously, so its view exists for the findViewById
        // on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(recyclerId);
        // Waits up to 150 rounds of 100 ms, about 15 seconds; it checks both a missing adapter and
        // an empty one before counting items.
        for (int i = 0; i < 150 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals(posts, list.getAdapter().getItemCount());
        // A RecyclerView creates view holders only after measure and layout; without this,
        // findViewHolderForAdapterPosition(0) returns null and the click cannot happen.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardblog).performClick();
        // The shadow records the started intent instead of launching it, so the intent's extras
        // can be checked and passed on.
        Intent post = shadowOf(activity).getNextStartedActivity();
        assertNotNull(post);
        assertEquals(BlogDetailsPage.class.getName(), post.getComponent().getClassName());
        return post;
    }

    @Test
    public void blogListLoadsThePostsAndOpensThePostPage() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Intent post = openFirstPost(activity, new BlogFragment(), R.id.blogrecycler, 4);
        assertEquals("What your moon sign says", post.getStringExtra("title"));
        assertTrue(post.getStringExtra("img"), post.getStringExtra("img").endsWith("/img/media_501.png"));
        // the day's first page is kept for the next opening
        assertTrue(Prefs.getString(activity, "blogJsonData").contains("Dasa periods"));

        // Builds the detail page from the captured intent, so its title and body show what the
        // list put into the extras.
        BlogDetailsPage page = Robolectric.buildActivity(BlogDetailsPage.class, post).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("What your moon sign says", ((TextView) page.findViewById(R.id.titledetails)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.detailstext)).getText().toString().startsWith("The moon sign"));
    }

    @Test
    public void celebrityListShowsTheCelebritySitesPosts() throws Exception {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        Intent post = openFirstPost(host.get(), new CelebrityFragment(), R.id.blogrecyclerceleb, 2);
        assertEquals("A cricketer's chart", post.getStringExtra("title"));
        // coming back to the tab shows the day's posts once
        host.pause().resume();
        RecyclerView list = host.get().findViewById(R.id.blogrecyclerceleb);
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
