/*
 * An in-app action whose type the constructor always fixes to CALL; its only own data is the
 * number to call.
 */
package app.sdk.inapp.model.actions;


import app.sdk.inapp.model.enums.ActionType;

/** Calls a phone number. */
public class CallAction extends InAppAction {
    public final String phoneNumber;

    public CallAction(String phoneNumber) {
        super(ActionType.CALL);
        this.phoneNumber = phoneNumber;
    }

    @Override
    public String toString() {
        return "{actionType: " + actionType + ", phoneNumber: " + phoneNumber + "}";
    }
}
