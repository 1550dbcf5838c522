/*
 * Receives the date picked in the dialog opened by RasiChartFragment and writes it into that
 * fragment's date label in day-month-year form.
 */
package app.calculation.detail;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class RasiDateListener implements DatePickerDialog.OnDateSetListener {
    public final RasiChartFragment owner;

    public RasiDateListener(RasiChartFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar cal = Calendar.getInstance();
        // DatePicker and Calendar both count months from zero, so for 2000, 0, 5 the result is
        // "05-01-2000" with English digits.
        cal.set(year, monthOfYear, dayOfMonth);
        SimpleDateFormat datePattern = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        String dateStr = datePattern.format(cal.getTime());
        this.owner.dateView.setText(dateStr);
    }
}
