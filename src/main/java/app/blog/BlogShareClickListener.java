/*
 * Logs a share to analytics and then opens the system share sheet with the post's title, excerpt
 * and link as plain text.
 */
package app.blog;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;

import app.analytics.AnalyticsTracker;

public class BlogShareClickListener implements View.OnClickListener {

    public final PostItem blogItem;
    public final BlogListAdapter adapter;

    public BlogShareClickListener(BlogListAdapter adapter, PostItem blogItem) {
        this.adapter = adapter;
        this.blogItem = blogItem;
    }

    @Override
    public void onClick(View view) {
        AnalyticsTracker.trackBlogView(
                (Context) adapter.context,
                adapter.context.getApplicationInfo().className.toString(),
                blogItem.title
        );
        // Html.fromHtml flattens the title and excerpt together, dropping tags and turning the
        // newline between them into whitespace. A plain "Read more" line with the post link
        // follows.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT,
                Html.fromHtml(blogItem.title + "\n" + blogItem.excerpt) +
                        "\nRead more at : " + blogItem.link);
        sendIntent.setType("text/plain");
        adapter.context.startActivity(sendIntent);
    }
}
