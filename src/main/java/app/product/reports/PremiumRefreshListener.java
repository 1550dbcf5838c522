/*
 * Swipe-to-refresh handler for the premium tab: it reruns the fragment's reload, then clears the
 * refreshing indicator as soon as reload returns.
 */
package app.product.reports;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class PremiumRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final PremiumReportsFragment fragment;

    public PremiumRefreshListener(PremiumReportsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        PremiumReportsFragment.reload(fragment);
        fragment.refreshLayout.setRefreshing(false);
    }
}
