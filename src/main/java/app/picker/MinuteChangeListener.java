/*
 * Copies the NumberPicker's new minute into the TimePicker's currentMinute, then calls
 * onTimeChanged so the picker reacts to it.
 */
package app.picker;

import android.widget.NumberPicker;

import com.alvorio.dailyhoroscope.data.customDatePicker.TimePicker;

public class MinuteChangeListener implements NumberPicker.OnValueChangeListener {
    public final TimePicker picker;

    public MinuteChangeListener(TimePicker instance) {
        picker = instance;
    }

    @Override
    public void onValueChange(NumberPicker picker1, int oldVal, int newVal) {
        picker.currentMinute = newVal;

        picker.onTimeChanged();
    }
}
