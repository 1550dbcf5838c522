/*
 * The constructor builds the whole dialog with a TimePicker for hours, minutes and seconds. Only
 * OK reports back, through onClick; Cancel has a null listener and just closes the dialog.
 * updateTime lets a caller move the shown time before or while the dialog is open.
 */
package app.picker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.alvorio.dailyhoroscope.data.customDatePicker.TimePicker;

/**
 * Dialog around a TimePicker (hours, minutes, seconds); OK reports the time to the listener.
 */
public class TimePickerDialog2 extends AlertDialog implements DialogInterface.OnClickListener {

    public interface TimePickerListener {
        void onTimeSet(TimePicker view, int hourOfDay, int minute, int seconds);
    }

    public final TimePicker timePicker;
    public final TimePickerListener listener;

    public TimePickerDialog2(Context context, TimePickerListener listener, int hourOfDay, int minute, int seconds, boolean is24HourView) {
        super(context);
        this.listener = listener;
        // is24HourView is passed to the picker, which decides how hours are shown.
        timePicker = new TimePicker(context, hourOfDay, minute, seconds, is24HourView);
        setView(timePicker);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), this);
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
    }

    /**
     * Passes the three values straight to the picker; no range checks are done here.
     */
    public void updateTime(int hourOfDay, int minute, int seconds) {
        timePicker.updateTime(hourOfDay, minute, seconds);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Typed values are committed when the spinners lose focus
        timePicker.clearFocus();
        // The time is read from the picker's public current fields after the focus is cleared, so
        // edits still being typed are included.
        listener.onTimeSet(timePicker, timePicker.currentHour, timePicker.currentMinute, timePicker.currentSeconds);
    }
}
