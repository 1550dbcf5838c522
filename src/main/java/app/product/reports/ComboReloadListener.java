/*
 * Click listener, set on the combo tab's no-data view, that reruns the fragment's loadData through
 * reload.
 */
package app.product.reports;

import android.view.View;

public class ComboReloadListener implements View.OnClickListener {
    public final ComboReportsFragment fragment;

    public ComboReloadListener(ComboReportsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ComboReportsFragment.reload(fragment);
    }
}
