/*
 * An in-app action whose type is always SMS. It carries the recipient number and the message body,
 * both stored as given with no checks.
 */
package app.sdk.inapp.model.actions;


import app.sdk.inapp.model.enums.ActionType;

/** Sends a text message: number and body. */
public class SmsAction extends InAppAction {
    public final String phoneNumber;
    public final String body;

    public SmsAction(String phoneNumber, String body) {
        super(ActionType.SMS);
        this.phoneNumber = phoneNumber;
        this.body = body;
    }

    @Override
    public String toString() {
        return "{actionType: " + actionType + ", phoneNumber: " + phoneNumber + ", body: " + body + "}";
    }
}
