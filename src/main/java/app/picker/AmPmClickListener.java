/*
 * Flips a TimePicker between AM and PM on each tap. It shifts currentHour by 12 so that it stays
 * on a 24-hour scale, relabels the button and notifies the picker.
 */
package app.picker;

import android.view.View;

import com.alvorio.dailyhoroscope.data.customDatePicker.TimePicker;

public class AmPmClickListener implements View.OnClickListener {
    public final TimePicker picker;

    public AmPmClickListener(TimePicker instance) {
        picker = instance;
    }

    @Override
    public void onClick(View v) {
        picker.requestFocus();
        // Leaving AM adds 12, e.g. 9 becomes 21, and leaving PM subtracts 12, e.g. 21 becomes 9.
        if (picker.isAm) {
            if (picker.currentHour < 12)
                picker.currentHour += 12;
        } else {
            if (picker.currentHour >= 12)
                picker.currentHour -= 12;
        }

        picker.isAm = !picker.isAm;
        picker.amPmButton.setText(picker.isAm ? picker.amText : picker.pmText);

        picker.onTimeChanged();
    }
}
