/*
 * This maps the chosen spinner position to a string code and stores it in the static
 * ConfirmProfileActivity.chartStyle. It sets needsUpdate when that code differs from the
 * activity's timeOrZeroValue.
 */
package app.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.alvorio.dailyhoroscope.view.prediction.activity.ConfirmProfileActivity;

public class OptionSelectedListener implements AdapterView.OnItemSelectedListener {
    public final ConfirmProfileActivity activity;

    public OptionSelectedListener(ConfirmProfileActivity confirmProfileActivity) {
        this.activity = confirmProfileActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        // Positions 0 to 3 map to the same digit as a string. For example, position 2 stores "2".
        String str = new String[]{"0", "1", "2", "3"}[i];
        ConfirmProfileActivity.chartStyle = str;
        if (!this.activity.timeOrZeroValue.equals(str)) {
            this.activity.needsUpdate = true;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
