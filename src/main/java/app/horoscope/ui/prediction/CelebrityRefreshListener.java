/*
 * Handles a swipe refresh of CelebrityFragment: the list is emptied and page reset to 1 before
 * loadCelebrities, and the spinner is switched off as soon as that call returns.
 */
package app.horoscope.ui.prediction;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class CelebrityRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final CelebrityFragment fragment;

    public CelebrityRefreshListener(CelebrityFragment celebrityFragment) {
        fragment = celebrityFragment;
    }

    @Override
    public void onRefresh() {
        fragment.blogList.clear();
        fragment.page = 1;
        fragment.loadCelebrities();
        fragment.swipeRefresh.setRefreshing(false);
    }
}
