/*
 * Callback for a time dialog: either a cancel or a picked time.
 */
package push.inbox.dialog;

public interface TimeSelectionListener {
    void onTimeDialogCancelled();

    void onTimeSelected(int hourOfDay, int minute);
}
