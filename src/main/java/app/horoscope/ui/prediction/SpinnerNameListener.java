/*
 * Copies the selected spinner item's text into CouplesMatchingFragment.language.
 */
package app.horoscope.ui.prediction;

import android.view.View;
import android.widget.AdapterView;

public class SpinnerNameListener implements AdapterView.OnItemSelectedListener {
    public final CouplesMatchingFragment fragment;

    public SpinnerNameListener(CouplesMatchingFragment couplesMatchingFragment) {
        fragment = couplesMatchingFragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        fragment.language = adapterView.getItemAtPosition(position).toString();
    }

    /**
     * An empty selection leaves language at its previous value.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
