/*
 * Click listener that passes every click on its view to TransitReportsFragment's static refresh
 * for the held fragment.
 */
package app.product.reports;

import android.view.View;

public class ProductReloadListener implements View.OnClickListener {
    public final TransitReportsFragment fragment;

    public ProductReloadListener(TransitReportsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        TransitReportsFragment.refresh(fragment);
    }
}
