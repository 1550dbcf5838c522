/*
 * Converts the hour picked in a NumberPicker into the TimePicker's 24-hour currentHour and then
 * notifies the picker.
 */
package app.picker;

import android.widget.NumberPicker;

import com.alvorio.dailyhoroscope.data.customDatePicker.TimePicker;

public class HourChangeListener implements NumberPicker.OnValueChangeListener {
    public final TimePicker picker;

    public HourChangeListener(TimePicker instance) {
        picker = instance;
    }

    @Override
    public void onValueChange(NumberPicker picker1, int oldVal, int newVal) {
        picker.currentHour = newVal;
        // In 12-hour mode, 12 maps to 0 before the PM offset is added. So 12 AM gives 0, 12 PM
        // gives 12 and 3 PM gives 15.
        if (!picker.is24HourView) {
            if (picker.currentHour == 12)
                picker.currentHour = 0;

            if (!picker.isAm)
                picker.currentHour += 12;
        }

        picker.onTimeChanged();
    }
}
