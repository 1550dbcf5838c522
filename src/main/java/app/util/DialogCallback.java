/*
 * Callback pair a dialog uses to report accept or reject.
 */
package app.util;

public interface DialogCallback {
    void onAccepted();

    void onRejected();
}
