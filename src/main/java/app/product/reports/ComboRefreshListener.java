/*
 * Swipe-to-refresh handler for the combo tab: it reruns the fragment's reload, then clears the
 * refreshing indicator as soon as reload returns.
 */
package app.product.reports;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class ComboRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final ComboReportsFragment fragment;

    public ComboRefreshListener(ComboReportsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        ComboReportsFragment.reload(fragment);
        fragment.refreshLayout.setRefreshing(false);
    }
}
