/*
 * Click listener, set on the premium tab's no-data view, that reruns the fragment's loadData
 * through reload.
 */
package app.product.reports;

import android.view.View;

public class PremiumReloadListener implements View.OnClickListener {
    public final PremiumReportsFragment fragment;

    public PremiumReloadListener(PremiumReportsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PremiumReportsFragment.reload(fragment);
    }
}
