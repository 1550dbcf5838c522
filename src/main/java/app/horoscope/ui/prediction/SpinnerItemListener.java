/*
 * Maps a spinner position to CouplesMatchingFragment's reportPorutham and matchPorutham.
 */
package app.horoscope.ui.prediction;

import android.view.View;
import android.widget.AdapterView;

public class SpinnerItemListener implements AdapterView.OnItemSelectedListener {
    public final CouplesMatchingFragment fragment;

    public SpinnerItemListener(CouplesMatchingFragment couplesMatchingFragment) {
        fragment = couplesMatchingFragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        String[] reportValues = {"0", "1", "2", "3"};
        // Only positions 0 to 3 are valid; position 2 sets reportPorutham to 2 and matchPorutham
        // to the parsed styleCodeC, which must be an integer string.
        fragment.reportPorutham = Integer.parseInt(reportValues[position]);
        String[] styleCodes = {fragment.styleCodeA, fragment.styleCodeB, fragment.styleCodeC, fragment.styleCodeD};
        fragment.matchPorutham = Integer.parseInt(styleCodes[position]);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
