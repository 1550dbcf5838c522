/*
 * Receives the time picked in the dialog opened by RasiChartFragment and writes it into that
 * fragment's time label as a 12-hour clock time.
 */
package app.calculation.detail;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class RasiTimeListener implements TimePickerDialog.OnTimeSetListener {
    public final RasiChartFragment owner;

    public RasiTimeListener(RasiChartFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minutes) {
        Calendar datetime = Calendar.getInstance();
        // Only the hour and minute matter, because the pattern prints no date. For example, 14 and
        // 5 give "02:05 PM".
        datetime.set(1, 1, 1, hourOfDay, minutes);
        SimpleDateFormat pattern = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        this.owner.timeView.setText(pattern.format(datetime.getTime()));
    }
}
