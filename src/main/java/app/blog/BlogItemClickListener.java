/*
 * Opens BlogDetailsPage for one list item and passes that post's full text, image URL and title as
 * intent extras.
 */
package app.blog;

import android.content.Intent;
import android.view.View;

import com.alvorio.dailyhoroscope.blog.BlogDetailsPage;

public class BlogItemClickListener implements View.OnClickListener {

    public final PostItem blogItem;
    public final BlogListAdapter adapter;

    public BlogItemClickListener(BlogListAdapter adapter, PostItem blogItem) {
        this.adapter = adapter;
        this.blogItem = blogItem;
    }

    @Override
    public void onClick(final View v) {
        Intent intent = new Intent(adapter.context, BlogDetailsPage.class);
        // The adapter's context may not be an Activity, and starting an activity from a context
        // that is not an Activity requires FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("longtext", blogItem.fullcontnet);
        intent.putExtra("img", blogItem.img);
        intent.putExtra("title", blogItem.title);
        adapter.context.startActivity(intent);
    }
}
