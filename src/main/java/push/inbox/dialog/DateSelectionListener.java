/*
 * Callback for a date dialog: either a cancel or a picked date.
 */
package push.inbox.dialog;

public interface DateSelectionListener {
    void onDateDialogCancelled();

    void onDateSelected(int year, int month, int dayOfMonth);
}
