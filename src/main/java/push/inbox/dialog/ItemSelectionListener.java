/*
 * Callback for a selection dialog: either a cancel or an item id.
 */
package push.inbox.dialog;

public interface ItemSelectionListener {
    void onDialogCancelled();

    void onItemSelected(long itemId);
}
