/*
 * Tests the custom time and date picker dialogs. The time picker runs in 12-hour mode, and the
 * tests drive its spinners and AM/PM button through listeners called directly. They then check the
 * 24-hour time that is reported or stored. The date test moves 31 January into February and checks
 * that the day is cut back to the end of that month.
 */
package app.picker;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;

import com.alvorio.dailyhoroscope.data.customDatePicker.DatePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The birth-time and birth-date pickers of the add-profile form (UserAddNew.showPicker / onDateSet). */
@RunWith(RobolectricTestRunner.class)
public class TimePickerDialog2Test {

    /**
     * JUnit creates a new test instance for each test, so each one gets a fresh activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void twelveHourPickerReportsTwentyFourHourTime() {
        int[] got = new int[3];
        // The lambda cannot assign locals, so it writes into the array; false selects 12-hour
        // display.
        TimePickerDialog2 dialog = new TimePickerDialog2(activity, (view, h, m, s) -> {
            got[0] = h; got[1] = m; got[2] = s;
        }, 9, 5, 0, false);
        // 9 AM: the hour spinner shows 9; choosing 3 on it keeps AM, the AM/PM button turns it into 3 PM.
        assertEquals(9, dialog.timePicker.hourPicker.getValue());
        new HourChangeListener(dialog.timePicker).onValueChange(dialog.timePicker.hourPicker, 9, 3);
        assertEquals(3, dialog.timePicker.currentHour);
        dialog.timePicker.amPmButton.performClick();
        new MinuteChangeListener(dialog.timePicker).onValueChange(dialog.timePicker.minutePicker, 5, 40);
        // Pressing the positive button is what reports the time to the callback.
        dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(15, got[0]);
        assertEquals(40, got[1]);
        assertEquals(0, got[2]);
    }

    @Test
    public void twelveOnTheSpinnerIsMidnightOrNoon() {
        TimePickerDialog2 dialog = new TimePickerDialog2(activity, (view, h, m, s) -> { }, 0, 0, 0, false);
        // Hour 0 shows as 12 AM.
        assertEquals(12, dialog.timePicker.hourPicker.getValue());
        new HourChangeListener(dialog.timePicker).onValueChange(dialog.timePicker.hourPicker, 11, 12);
        assertEquals(0, dialog.timePicker.currentHour);
        // At 14:00 the dialog is in PM, so choosing 12 on the spinner means noon, hour 12.
        dialog.updateTime(14, 0, 0);
        new HourChangeListener(dialog.timePicker).onValueChange(dialog.timePicker.hourPicker, 2, 12);
        assertEquals(12, dialog.timePicker.currentHour);
        // Back to AM subtracts the 12 again.
        dialog.timePicker.amPmButton.performClick();
        assertEquals(0, dialog.timePicker.currentHour);
    }

    @Test
    public void dateKeepsTheDayInsideTheChosenMonth() {
        int[] got = new int[3];
        DatePickerSpinnerDialog dialog = new DatePickerSpinnerDialog(activity, (view, y, m, d) -> {
            got[0] = y; got[1] = m; got[2] = d;
        }, 2024, 0, 31);
        DatePicker picker = dialog.datePicker;
        // The new month is set first, then the change listener is called by hand with old value 0
        // and new value 1.
        picker.monthPicker.setValue(1);
        picker.onValueChange(picker.monthPicker, 0, 1);
        dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        // 31 January moved to February of a leap year ends on the 29th; the month stays zero-based.
        assertEquals(2024, got[0]);
        assertEquals(1, got[1]);
        assertEquals(29, got[2]);
    }
}
