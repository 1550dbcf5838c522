/*
 * The constructor builds the whole dialog, and the picker starts at the given date. Only the
 * positive button has this as its listener; the negative button has a null listener, so it just
 * closes the dialog without a report.
 */
package app.picker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.alvorio.dailyhoroscope.data.customDatePicker.DatePicker;

/**
 * Dialog around a spinner DatePicker; OK reports the date (month zero-based) to the listener.
 */
public class DatePickerSpinnerDialog extends AlertDialog implements DialogInterface.OnClickListener {

    public interface DatePickerListener {
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    public final DatePicker datePicker;
    public final DatePickerListener listener;

    public DatePickerSpinnerDialog(Context context, DatePickerListener listener, int year, int monthOfYear, int dayOfMonth) {
        super(context);
        this.listener = listener;
        datePicker = new DatePicker(context, year, monthOfYear, dayOfMonth);
        setView(datePicker);
        // This dialog is registered only on the positive button, so onClick means OK was pressed.
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), this);
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Clearing focus before reading commits any value still being typed into a spinner, so the
        // date reported is the one shown.
        datePicker.clearFocus();
        listener.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
    }
}
