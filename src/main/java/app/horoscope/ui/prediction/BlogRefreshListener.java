/*
 * Handles a swipe refresh of BlogFragment: emptying blogList and resetting page to 1 make the next
 * showBlogs replace the list, and the spinner stops as soon as loadBlogs returns.
 */
package app.horoscope.ui.prediction;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class BlogRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final BlogFragment fragment;

    public BlogRefreshListener(BlogFragment blogFragment) {
        fragment = blogFragment;
    }

    @Override
    public void onRefresh() {
        fragment.blogList.clear();
        fragment.page = 1;
        fragment.loadBlogs();
        fragment.swipeRefresh.setRefreshing(false);
    }
}
