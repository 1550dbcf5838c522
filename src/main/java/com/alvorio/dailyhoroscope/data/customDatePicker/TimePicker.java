/*
 * Hour, minute and second NumberPickers plus an AM/PM button are added to the row in that order.
 * updateTime sets both the current fields and the shown values. Changes made on the pickers go to
 * the listener objects, which each receive this picker. The seconds listener stores its value
 * directly and announces the change through onTimeChanged.
 */
package com.alvorio.dailyhoroscope.data.customDatePicker;

import android.content.Context;
import android.view.Gravity;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;

import app.picker.AmPmClickListener;
import app.picker.HourChangeListener;
import app.picker.MinuteChangeListener;
import app.picker.ZeroPaddedFormatter;

/**
 * Time picker with hour, minute and second spinners, and an AM/PM button in 12-hour mode.
 * currentHour is always 0 to 23.
 */
public class TimePicker extends LinearLayout {
    public final NumberPicker hourPicker, minutePicker, secondPicker;
    public final Button amPmButton;
    public final String amText, pmText;
    public final boolean is24HourView;
    public boolean isAm;
    public int currentHour, currentMinute, currentSeconds;

    public TimePicker(Context context, int hourOfDay, int minute, int seconds, boolean is24HourView) {
        super(context);
        this.is24HourView = is24HourView;
        setGravity(Gravity.CENTER);
        // getAmPmStrings gives the default locale's markers, with AM at index 0 and PM at index 1.
        String[] amPm = new DateFormatSymbols().getAmPmStrings();
        amText = amPm[0];
        pmText = amPm[1];
        // In 12-hour mode the hour spinner runs from 1 to 12, so the shown hour differs from
        // currentHour and the AM/PM flag supplies the rest.
        hourPicker = addPicker(is24HourView ? 0 : 1, is24HourView ? 23 : 12, new HourChangeListener(this));
        minutePicker = addPicker(0, 59, new MinuteChangeListener(this));
        secondPicker = addPicker(0, 59, (picker, oldVal, newVal) -> {
            currentSeconds = newVal;
            onTimeChanged();
        });
        amPmButton = new Button(context);
        amPmButton.setOnClickListener(new AmPmClickListener(this));
        // The button exists in 24-hour mode too, so updateTime can set its text in either mode.
        amPmButton.setVisibility(is24HourView ? GONE : VISIBLE);
        addView(amPmButton);
        updateTime(hourOfDay, minute, seconds);
    }

    public final NumberPicker addPicker(int min, int max, NumberPicker.OnValueChangeListener listener) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setFormatter(new ZeroPaddedFormatter());
        picker.setOnValueChangedListener(listener);
        addView(picker);
        return picker;
    }

    // In 12-hour mode 0 shows as 12 AM and 13 as 1 PM
    public void updateTime(int hourOfDay, int minute, int seconds) {
        // The fields are set here because the setValue calls below do not fire the pickers' change
        // listeners.
        currentHour = hourOfDay;
        currentMinute = minute;
        currentSeconds = seconds;
        // Hours 0 to 11 count as AM and hours 12 to 23 as PM.
        isAm = hourOfDay < 12;
        int hour = is24HourView ? hourOfDay : hourOfDay % 12;
        // A 12-hour range has no 0, so midnight and noon both show as 12, and isAm tells them
        // apart.
        hourPicker.setValue(!is24HourView && hour == 0 ? 12 : hour);
        minutePicker.setValue(minute);
        secondPicker.setValue(seconds);
        amPmButton.setText(isAm ? amText : pmText);
    }

    public void onTimeChanged() {
        // Only an accessibility selection event is sent, and updateTime does not call this method.
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
    }
}
