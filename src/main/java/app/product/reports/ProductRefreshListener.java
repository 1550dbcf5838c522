/*
 * Swipe-to-refresh handler that calls refresh on the held TransitReportsFragment, then clears its
 * swipeRefresh indicator as soon as that call returns.
 */
package app.product.reports;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class ProductRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final TransitReportsFragment fragment;

    public ProductRefreshListener(TransitReportsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        TransitReportsFragment.refresh(fragment);
        fragment.swipeRefresh.setRefreshing(false);
    }
}
