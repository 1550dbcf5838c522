/*
 * Three NumberPickers laid out in a row hold the day, month and year. A change of month or year
 * recomputes the last valid day, and the getters read the pickers directly.
 */
package com.alvorio.dailyhoroscope.data.customDatePicker;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Date picker with day, month and year spinners. The month is zero-based, as in Calendar.
 */
public class DatePicker extends LinearLayout implements NumberPicker.OnValueChangeListener {
    public final NumberPicker dayPicker, monthPicker, yearPicker;

    public DatePicker(Context context, int year, int monthOfYear, int dayOfMonth) {
        super(context);
        setGravity(Gravity.CENTER);
        dayPicker = addPicker(1, 31);
        monthPicker = addPicker(0, 11);
        // The labels are the default locale's short month names, indexed 0 to 11 to match the
        // month range.
        monthPicker.setDisplayedValues(new DateFormatSymbols().getShortMonths());
        monthPicker.setOnValueChangedListener(this);
        yearPicker = addPicker(1900, 2100);
        yearPicker.setOnValueChangedListener(this);
        updateDate(year, monthOfYear, dayOfMonth);
    }

    public final NumberPicker addPicker(int min, int max) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        addView(picker);
        return picker;
    }

    public void updateDate(int year, int monthOfYear, int dayOfMonth) {
        yearPicker.setValue(year);
        monthPicker.setValue(monthOfYear);
        // setValue does not fire change listeners, so the day limit is recomputed by hand. This
        // happens after year and month are set and before the day, so the day is checked against
        // the new month's length.
        onValueChange(monthPicker, monthOfYear, monthOfYear);
        dayPicker.setValue(dayOfMonth);
    }

    // Keeps the day inside the chosen month, so 31 March becomes 30 April
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // The first of the chosen month gives the month's length: year 2024, month 1 yields 29.
        dayPicker.setMaxValue(new GregorianCalendar(getYear(), getMonth(), 1).getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public int getYear() {
        return yearPicker.getValue();
    }

    public int getMonth() {
        return monthPicker.getValue();
    }

    public int getDayOfMonth() {
        return dayPicker.getValue();
    }
}
