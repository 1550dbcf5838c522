/*
 * An in-app action whose type is always CUSTOM and which carries arbitrary key-values. The
 * constructor stores the caller's map itself, so later changes to it show through.
 */
package app.sdk.inapp.model.actions;

import java.util.Map;

import app.sdk.inapp.model.enums.ActionType;

/** Hands key-values to the app's in-app listener. */
public class CustomAction extends InAppAction {
    public final Map<String, Object> keyValuePairs;

    public CustomAction(Map<String, Object> keyValuePairs) {
        super(ActionType.CUSTOM);
        this.keyValuePairs = keyValuePairs;
    }

    @Override
    public String toString() {
        return "{actionType: " + actionType + ", keyValuePairs: " + keyValuePairs + "}";
    }
}
