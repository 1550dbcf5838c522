/*
 * Base of the in-app actions. It holds the action type, set once; subclasses pass their own fixed
 * type to this constructor.
 */
package app.sdk.inapp.model.actions;

import app.sdk.inapp.model.enums.ActionType;

/** An action of an in-app widget. */
public class InAppAction {
    public final ActionType actionType;

    public InAppAction(ActionType actionType) {
        this.actionType = actionType;
    }

    @Override
    public String toString() {
        return "{actionType: " + actionType + "}";
    }
}
